package com.iflytek.inputmethod.input.phonelabel;

import android.app.Dialog;
import android.view.inputmethod.InputConnection;

import com.iflytek.inputmethod.contact.ContactSyncManager;

/**
 * interface for manage word dialogs
 */
public interface ManageWordCallback
{

    /**
     * show the dialog
     * 
     * @param dialog the dialog to show
     */
    public void showDialog(Dialog dialog);
    
    /**
     * refresh the input state
     */
    public void refreshInputState();
    
    
    /**
     * do action for word
     * 
     * @param index the index of the candidate
     * @param wordString the candidate string
     * @param action the action id
     */
    public void onWordAction(int index, String wordString, int action);
    
    /**
     * Get the input connection
     * 
     * @return the InputConnection
     */
    public InputConnection getInputConnection();
    
    /**
     * ManageWordCallbackImpl forwards this to isCandidateIndexValid. ContactInsertCallback calls
     * it with the length of the word being inserted.
     */
    public boolean isKeyEnabled(int index);
    
    /**
     * commit the text
     * 
     * @param text the content
     */
    public void commitText(String text);
    
    /**
     * reset the InputState
     */
    public void resetInput();
    
    /**
     * Get the ContactSyncManager
     * @return
     */
    public ContactSyncManager getContactCache();
    
    
}
