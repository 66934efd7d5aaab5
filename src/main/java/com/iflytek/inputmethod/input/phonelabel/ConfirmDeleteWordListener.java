/*
 * Forwards the confirm press of a manage-word dialog to the owner's callback, with the position,
 * word and command it was built with.
 */
package com.iflytek.inputmethod.input.phonelabel;

import android.content.DialogInterface;

/**
 * Listener used to confirm the action on the specified user word.
 */
final class ConfirmDeleteWordListener implements DialogInterface.OnClickListener
{
    final ContactWordDialogs owner;
    
    final int position;
    
    final String word;
    
    final int command;
    
    ConfirmDeleteWordListener(ContactWordDialogs owner, int topLevelPosition,
            String initialWord, int initialcommand)
    {
        this.owner = owner;
        this.position = topLevelPosition;
        this.word = initialWord;
        this.command = initialcommand;
    }


    /*
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Any other button, such as cancel, does nothing.
        if (DialogInterface.BUTTON_POSITIVE == which)
        {
            this.owner.callback.onWordAction(this.position, this.word, this.command);
        }
    }
}
