/*
 * Closes the owning GreetingsMenuView on any touch event, including the first down, and returns
 * true so the touch is consumed.
 */
package com.iflytek.inputmethod.input.view.display.greetings;

import android.view.MotionEvent;
import android.view.View;

final class BackgroundTouchListener implements View.OnTouchListener
{
    final GreetingsMenuView owner;

    BackgroundTouchListener(GreetingsMenuView owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        owner.close();
        return true;
    }
}
