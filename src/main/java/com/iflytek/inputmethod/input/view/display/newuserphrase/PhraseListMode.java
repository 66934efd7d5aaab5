/*
 * Names two list contexts; the adapter uses the value only in debug logging.
 */
package com.iflytek.inputmethod.input.view.display.newuserphrase;

public enum PhraseListMode
{
    MENU, ACTIVITY;

    private PhraseListMode()
    {
    }
}
