package com.iflytek.inputmethod.input.phonelabel;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.inputmethod.InputConnection;

import com.iflytek.inputmethod.contact.ContactSyncManager;
import com.iflytek.inputmethod.input.controller.InputViewHost;
import com.iflytek.inputmethod.input.controller2.DialogHost;
import com.iflytek.inputmethod.input.controller2.ImeCallback;
import com.iflytek.inputmethod.service.smart.candidate2.CandidateSource;
import com.iflytek.inputmethod.service.smart.decoder.SmartEngineProxy;
import com.iflytek.inputmethod.service.smart.engine.entity.CandidateItem;
import com.iflytek.inputmethod.input.handler.BitmapRegions;

/**
 * Concrete implementation of call back interface used to handle user actions.
 */
public final class ManageWordCallbackImpl implements ManageWordCallback
{
    /**
     * Callback into the input method service.
     */
    private ImeCallback inputController;
    
    /**
     * Smart engine proxy.
     */
    private SmartEngineProxy smartEngine;
    
    /**
     * Host giving access to candidates and contacts.
     */
    private InputViewHost settings;
    
    /**
     * Dialog manager object.
     */
    private DialogHost dialogManager;
    
    /**
     * @param inputController Callback into the input method service.
     * @param dialogManager Dialog manager object.
     * @param smartEngine Smart engine proxy.
     * @param settings Host giving access to candidates and contacts.
     */
    public ManageWordCallbackImpl(ImeCallback inputController,
            DialogHost dialogManager, SmartEngineProxy smartEngine,
            InputViewHost settings)
    {
        this.inputController = inputController;
        this.dialogManager = dialogManager;
        this.smartEngine = smartEngine;
        this.settings = settings;
    }
    
    @Override
    public final void showDialog(Dialog dialog)
    {
        // Every dialog goes through the dialog manager with the cancel flag set to true.
        this.dialogManager.showDialogWithCancel(dialog, true);
    }
    
    @Override
    public final void refreshInputState()
    {
        this.smartEngine.onRefresh();
    }
    
    /**
     * Handle actual on word action.
     * @param position The index of the word to be managed.
     * @param word The word to be managed.
     * @param mode Predefined actions to be taken.
     */
    @Override
    public final void onWordAction(int position, String word, int mode)
    {
        // A negative position with a non-empty word updates that word without deleting composing
        // text, then resets input. This path ignores mode, so every command acts the same here.
        if (position < 0 && !TextUtils.isEmpty(word))
        {
            boolean deleteComposing = false;
            this.smartEngine.matchWithFlag(word.toCharArray(), deleteComposing);
            this.smartEngine.onReset();
        }
        else
        {
            CandidateSource source = this.settings.getSmartState();
            int candidateCount = source.getCandidateCount2();
            // An empty list or an out-of-range position does nothing. For example, with 3
            // candidates only positions 0..2 act.
            if (candidateCount == 0
                    || position < 0 || position >= candidateCount)
            
                return;
            
            // The engine receives the candidate's spelling, not the word passed in. Only
            // deleteAssociations uses the word.
            String text = ((CandidateItem)source.getCandidate(position)).getSpelling();
            boolean needRefresh = false;
            // Modes b and a make the same update, and c also deletes associations. Any other mode
            // changes nothing and skips the refresh.
            if (mode == BitmapRegions.b || mode == BitmapRegions.a)
            {
                boolean deleteComposing = true;
                this.smartEngine.matchWithFlag(text.toCharArray(), deleteComposing);
                needRefresh = true;
            }
            else if (mode == BitmapRegions.c)
            {
                boolean deleteComposing = true;
                this.smartEngine.matchWithFlag(text.toCharArray(), deleteComposing);
                this.smartEngine.isTextValid(word);
                needRefresh = true;
            }
            if (needRefresh)
            {
                this.smartEngine.onRefresh();
            }
        }
    }
    
    @Override
    public final InputConnection getInputConnection()
    {
        return this.inputController.getInputConnection();
    }
    
    @Override
    public final boolean isKeyEnabled(int index)
    {
        return this.inputController.isCandidateIndexValid(index);
    }
    
    @Override
    public final void commitText(String text)
    {
        this.inputController.commitTextWithCursor(0, text, 0);
    }
    
    @Override
    public final void resetInput()
    {
        this.smartEngine.onReset();
    }
    
    @Override
    public final ContactSyncManager getContactCache()
    {
        return this.settings.getInputStats();
    }
}
