/*
 * Handles the card's close button. It logs a stat event, detaches the card from its parent view
 * group, then calls the listener's onUrlAction with the card content's layout string.
 */
package com.iflytek.inputmethod.setting.view.operation.card.carousel;

import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.TreeMap;

final class CardCloseListener implements View.OnClickListener {

    final CardTwoView owner;

    CardCloseListener(CardTwoView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> map = new TreeMap<String, String>();
        map.put("opcode", "FT18004");
        map.put("d_type", "native");
        map.put("d_scene", "1");
        owner.logStat(map);

        // If the card was already removed, a second click still logs and notifies but skips the
        // removal.
        if (owner.getParent() != null) {
            // Close button clicked
            ViewGroup parent = (ViewGroup)owner.getParent();
            parent.removeView(owner);
        }

        if (owner.listener != null && owner.cardContent != null) {
            owner.listener.onUrlAction(owner.cardContent.getLayout());
        }
    }
}
