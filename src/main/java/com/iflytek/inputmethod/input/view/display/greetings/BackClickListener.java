/*
 * Closes the owning GreetingsMenuView on a click by calling its close method; the clicked view is
 * ignored.
 */
package com.iflytek.inputmethod.input.view.display.greetings;

import android.view.View;

final class BackClickListener implements View.OnClickListener
{
    final GreetingsMenuView owner;

    BackClickListener(GreetingsMenuView owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        owner.close();
    }
}
