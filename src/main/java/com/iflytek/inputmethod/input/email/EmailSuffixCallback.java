/*
 * Completes an address from the data store's answer for the suffix saved in
 * EmailSuggester.emailSuffix, committing only what the answer adds beyond that suffix.
 */
package com.iflytek.inputmethod.input.email;

import com.iflytek.inputmethod.service.data.ipc.ValueCallback;

final class EmailSuffixCallback
    implements ValueCallback
{

    final EmailSuggester owner;
    final String originalText;

    EmailSuffixCallback(EmailSuggester suggester, String text)
    {
        owner = suggester;
        originalText = text;
    }

    @Override
    public final void onResult(Object result, Object tail)
    {
        String completion = (String)result;
        String suffix = owner.emailSuffix;
        boolean hasTail;
        // E.g. suffix "@gm" and answer "@gmail.com" give tail "ail.com" and pendingText "tom@gm" +
        // "ail.com"; a null or shorter answer commits nothing and clears pending.
        if(suffix != null && completion != null && owner.emailSuffix.length() <= completion.length())
            hasTail = true;
        else
            hasTail = false;
        if(hasTail)
            tail = completion.substring(owner.emailSuffix.length());
        else
            tail = null;
        if(tail == null)
            owner.pendingText = originalText;
        else
            owner.pendingText = (new StringBuilder()).append(originalText).append(((String) (tail))).toString();
        owner.commitText(((String) (tail)));
    }
}
