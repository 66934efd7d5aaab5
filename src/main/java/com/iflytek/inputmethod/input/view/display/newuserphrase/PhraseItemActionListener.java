/*
 * Row callbacks keyed by group position; onGroupClick gets true from the look button and false
 * from the row area.
 */
package com.iflytek.inputmethod.input.view.display.newuserphrase;

public abstract interface PhraseItemActionListener
{
    public abstract void onGroupClick(int index, boolean isExpanded);

    public abstract void onChildModify(int index);

    public abstract void onChildDelete(int index);

    public abstract void onChildSetTop(int index);
}
