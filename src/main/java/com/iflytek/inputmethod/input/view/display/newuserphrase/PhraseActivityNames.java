/*
 * Shared constant array holding three name strings, with two activity simple names first.
 */
package com.iflytek.inputmethod.input.view.display.newuserphrase;

public abstract interface PhraseActivityNames
{
    public static final String[] classNames = { "UserPhraseManagerActivity", "UserPhraseEditActivity", "com.iflytek.inputmethod.settings" };
}
