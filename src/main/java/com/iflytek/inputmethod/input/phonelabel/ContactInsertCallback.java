/*
 * Commits the contact detail the user picked in the contact select dialog, merging it with the
 * word already typed before the cursor.
 */
package com.iflytek.inputmethod.input.phonelabel;

import android.text.TextUtils;
import android.view.inputmethod.InputConnection;

import com.iflytek.common.util.graphics.ContactSelectCallback;

/**
 * call back for contact insert
 */
final class ContactInsertCallback implements ContactSelectCallback
{
    final boolean hyphenAdd;
    
    final String word;
    
    final ContactWordDialogs owner;
    
    ContactInsertCallback(ContactWordDialogs owner, boolean hyphenAdd, String word)
    {
        this.owner = owner;
        this.hyphenAdd = hyphenAdd;
        this.word = word;
    }

    /*
     * @see com.iflytek.common.util.graphics.ContactSelectCallback#onSelected(java.lang.String)
     */
    @Override
    public final void onSelected(String string)
    {
        // Input is reset even when the selection is empty and nothing is committed.
        owner.callback.resetInput();
        if(TextUtils.isEmpty(string))
        {
            return;
        }
        
        if (this.hyphenAdd)
        {
            string = this.word + " " + string;
        }
        
        // If the text before the cursor is a suffix of word and the result begins with word, that
        // prefix is dropped. For example, word ab, pick 123, hyphenAdd true and cursor text ab
        // give ab 123, which is committed as space 123.
        int length = this.word.length();
        InputConnection ic = owner.callback.getInputConnection();
        CharSequence s = null;
        if (null != ic)
        {
            s = ic.getTextBeforeCursor(length, 0);
        }
        // With no connection or no preceding text, the whole string is committed.
        if(TextUtils.isEmpty(s))
        {
            owner.callback.commitText(string);
            return;
        }
        
        if (this.word.endsWith(s.toString()))
        {
            boolean stringStartsWithWord = string.startsWith(this.word);
            if (stringStartsWithWord)
            {
                string = string.substring(length);
            }
            else
            {
                owner.callback.isKeyEnabled(length);
            }
        }
        
        owner.callback.commitText(string);
    }
}
