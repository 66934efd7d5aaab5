package com.iflytek.inputmethod.input.view.display.newuserphrase;

public abstract interface PhraseItemActionListener
{
    /**
     * The int is the entry position. The boolean is true only for a look-button tap.
     */
    public abstract void onGroupClick(int paramInt, boolean paramBoolean);

    public abstract void onChildModify(int paramInt);

    public abstract void onChildDelete(int paramInt);

    public abstract void onChildSetTop(int paramInt);
}
