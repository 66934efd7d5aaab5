package com.iflytek.inputmethod.input.view.display.newuserphrase;

/**
 * Callback with a single boolean state, attached to the menu view through setMenuListener.
 */
public abstract interface PhraseStateListener
{
    public abstract void onStateChanged(boolean isInEditMode);
}
