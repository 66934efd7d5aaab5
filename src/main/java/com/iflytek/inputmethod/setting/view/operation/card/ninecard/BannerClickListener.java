/*
 * Handles taps on the card's banner image by recording a click-to-page stat through the owning
 * card and then forwarding the tap to the card's callback. It reads the owner's fields at the
 * moment of the tap.
 */
package com.iflytek.inputmethod.setting.view.operation.card.ninecard;

import android.view.View;

import java.util.TreeMap;

final class BannerClickListener implements View.OnClickListener
{
	final NineCardView owner;

    BannerClickListener(NineCardView owner) { this.owner = owner; }

	@Override
    public void onClick(View v)
    {
        TreeMap<String, String> stats = new TreeMap<String, String>();
        stats.put(NineCardView.OPCODE, NineCardView.OPCODE_CLICK_TO_PAGE);
        stats.put(NineCardView.TYPE_DISPLAY, NineCardView.TYPE_NATIVE);
        stats.put(NineCardView.SCENE, NineCardView.SCENE_SKIN);
        owner.reportStats(stats);

        // When entity data is present, the callback gets an entity action. Otherwise, as after the
        // default card, it gets an item action with the owner's fallback item and code "L010".
        if (owner.cardCallback != null)
        {
            if(owner.cardData != null)
            {
                owner.cardCallback.onEntityAction(owner.cardData, owner.cardContent.getLayout(),
                        owner.position);
            }
            else if(owner.cardContent != null)
            {
                owner.cardCallback.onItemActionAt(owner.position, "app",
                        "L010", owner.cardItem, 0);
            }
        }
    }
}
