/*
 * Handles the confirm dialog shown when no contact matches a contact word.
 */
package com.iflytek.inputmethod.input.phonelabel;

import android.content.DialogInterface;

import com.iflytek.inputmethod.input.handler.BitmapRegions;

/**
 * Listener to delete contactword
 */
final class DeleteContactWordListener implements DialogInterface.OnClickListener
{
    final int position;
    final ContactWordDialogs owner;
    final String word;
    
    DeleteContactWordListener(ContactWordDialogs contactWordDialogs,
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
        // Only the positive button acts: the word is passed on with BitmapRegions.b, the command
        // that also selects the delete prompt, and the engine is refreshed afterwards.
        if (DialogInterface.BUTTON_POSITIVE == which)
        {
            this.owner.callback.onWordAction(this.position, this.word, BitmapRegions.b);
            this.owner.callback.refreshInputState();
        }
    }

}
