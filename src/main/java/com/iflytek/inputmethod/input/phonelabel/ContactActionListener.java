/*
 * Handles the choice made in the contact word item dialog.
 */
package com.iflytek.inputmethod.input.phonelabel;

import android.content.DialogInterface;
import android.os.Message;

import com.iflytek.inputmethod.input.handler.BitmapRegions;

/**
 * Listener to select delete, insert contacts
 */
final class ContactActionListener implements DialogInterface.OnClickListener
{
    final int position;
    final ContactWordDialogs owner;
    final String word;
    
    ContactActionListener(ContactWordDialogs contactWordDialogs,
            int topLevelPosition, String word)
    {
        this.owner = contactWordDialogs;
        this.position = topLevelPosition;
        this.word = word;
    }
    
    /*
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Index 1 deletes the word with the BitmapRegions.b command and then refreshes the engine.
        if(1 == which)
        {
            this.owner.callback.onWordAction(this.position, this.word, BitmapRegions.b);
            this.owner.callback.refreshInputState();
        }
        else if(0 == which)
        {                       
            // Index 0 posts a message with the position in arg1 and the word in obj. The handler
            // is created on first use and kept on the owner, and it calls
            // handleContactWordSelection about 50 ms later, after this click handler has returned.
            if (owner.dialogHandler == null)
            {
                owner.dialogHandler = new WeakDialogHandler(owner);
            }
            Message msg = owner.dialogHandler.obtainMessage(0, this.position, 0, this.word);
            owner.dialogHandler.sendMessageDelayed(msg, 50L);
        }        
    }

}
