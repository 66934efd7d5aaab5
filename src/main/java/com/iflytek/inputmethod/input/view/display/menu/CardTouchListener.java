/*
 * Turns touches on a notice card's close button into a selection callback. A press shows the
 * button's popup state, a release while it is still shown clears it and reports the card's
 * payload, and a cancel clears it without reporting.
 */
package com.iflytek.inputmethod.input.view.display.menu;

import android.view.MotionEvent;

import com.iflytek.inputmethod.input.view.display.candidate.KeyButton;
import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.adapter.TouchEventListener;
import com.iflytek.inputmethod.service.data.adapter.MessageHolder;

final class CardTouchListener implements TouchEventListener {
    final NoticeCardView owner;
    
    CardTouchListener(NoticeCardView holder) {
        owner = holder;
    }
    
    @Override
    public final boolean onTouchEvent(Grid grid, MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ((KeyButton)grid).setPopupVisible(true);
                return true;
    
            case MotionEvent.ACTION_UP:
                KeyButton button = (KeyButton) grid;
                // After a cancel has cleared the popup, a later release reports nothing.
                if (!button.isPopupVisible()) {
                    return true;
                }
                button.setPopupVisible(false);
                // Nothing is reported when no listener is set, no item is bound, or the item's
                // payload is null.
                if (owner.listener != null && owner.item != null) {
                    MessageHolder message = owner.item.getItem();
                    if (message != null) {
                        owner.listener.onItemSelected(0, owner.position, message);
                    }
                }
                return true;
    
            case MotionEvent.ACTION_CANCEL:
                ((KeyButton)grid).setPopupVisible(false); 
                return true;
            }
            
            // Every action is consumed, including those not handled above.
            return true;
    }
}
