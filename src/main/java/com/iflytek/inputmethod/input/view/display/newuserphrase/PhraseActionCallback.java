/*
 * Host-side contract for a phrase page: the page forwards user actions (input, edit, add, delete)
 * and stats maps through it, and reads its three boolean queries once, when the page is
 * constructed.
 */
package com.iflytek.inputmethod.input.view.display.newuserphrase;

import com.iflytek.inputmethod.service.data.module.userphrase.PhraseEntry;

import java.util.Map;

public abstract interface PhraseActionCallback
{
    public abstract void reportStats(Map<String, String> params);

    public abstract void inputPhrase(String phrase);

    public abstract void openPhraseEditor(int groupIndex, int itemIndex);

    public abstract void onAddPhrase(int groupIndex);

    public abstract void onPhraseDeleted(PhraseEntry entry);

    public abstract boolean isFull();

    public abstract boolean hasGroups();

    public abstract boolean hasPhrases();
}
