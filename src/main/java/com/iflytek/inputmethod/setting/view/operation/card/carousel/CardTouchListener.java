/*
 * Records where a finger went down and came up on the banner into the owning card's downX/downY
 * and upX/upY fields.
 */
package com.iflytek.inputmethod.setting.view.operation.card.carousel;

import android.view.MotionEvent;
import android.view.View;

final class CardTouchListener implements View.OnTouchListener {

    final CardTwoView owner;

    CardTouchListener(CardTwoView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            owner.downX = (int)event.getX();
            owner.downY = (int)event.getY();
            break;
        case MotionEvent.ACTION_UP:
            owner.upX = (int)event.getX();
            owner.upY = (int)event.getY();
            break;
        default:
            break;
        }
        // Returning false leaves the event unconsumed, so the banner's click listener still fires
        // after the coordinates are stored.
        return false;
    }
}
