/*
 * Handles a tap on a CardTwoView banner image. It first records a click stat through the owner,
 * then picks which listener callback to fire from the card type and whether an app entity is
 * bound. It reads the owner's package-private fields at click time.
 */
package com.iflytek.inputmethod.setting.view.operation.card.carousel;

import android.view.View;

import java.util.Map;
import java.util.TreeMap;

final class CardClickListener implements View.OnClickListener {

    final CardTwoView owner;

    CardClickListener(CardTwoView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Banner click
        Map<String, String> map = new TreeMap<String, String>();
        map.put("opcode", "FT18003");
        map.put("d_type", "native");
        map.put("d_scene", "1");
        owner.logStat(map);

        if (owner.listener != null) {
            // Card type 0 opens the item of the card content itself
            if (owner.cardType == 0) {
                owner.listener.onItemActionAt(owner.position, owner.cardContent.getBiz(),
                        owner.cardContent.getLayout(), owner.currentItem, 0);
            } else {
                if (owner.bannerEntity != null) {
                    owner.listener.onEntityAction(owner.bannerEntity, owner.cardContent.getLayout(), owner.position);
                } else {
                    owner.listener.onItemActionAt(owner.position, "app", "L002", owner.currentItem, 0);
                }
            }
        }
    }
}
