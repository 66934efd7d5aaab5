/*
 * Read access to an indexed list of phrases, plus a boolean availability flag.
 */
package com.iflytek.inputmethod.input.view.display.newuserphrase;

public abstract interface PhraseDataSource
{
    public abstract int getEntryCount();

    public abstract String getPhraseContent(int index);

    public abstract boolean isAvailable();
}
