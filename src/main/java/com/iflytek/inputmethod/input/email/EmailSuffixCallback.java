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
    public final void onResult(Object obj, Object obj1)
    {
        String s = (String)obj;
        String s1 = owner.emailSuffix;
        boolean flag;
        // With emailSuffix "@q" and result "@qq.com", the tail is "q.com". pendingText then
        // becomes originalText + "q.com".
        if(s1 != null && s != null && owner.emailSuffix.length() <= s.length())
            flag = true;
        else
            flag = false;
        if(flag)
            obj1 = s.substring(owner.emailSuffix.length());
        else
            obj1 = null;
        // A null tail keeps the typed text as pending, and commitText(null) clears pending.
        if(obj1 == null)
            owner.pendingText = originalText;
        else
            owner.pendingText = (new StringBuilder()).append(originalText).append(((String) (obj1))).toString();
        owner.commitText(((String) (obj1)));
    }
}
