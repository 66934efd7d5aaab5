/*
 * Answers StateQuery questions about the editing session from three sources: a flag set by the
 * owner, the composing-state reader, and the current candidate source together with the editor
 * text around the cursor. Each call reads live state, so results can change between calls.
 */
package com.iflytek.inputmethod.input.controller2;

import android.view.inputmethod.InputConnection;

import com.iflytek.inputmethod.input.callback.InputContext;
import com.iflytek.inputmethod.input.mode.InputStateReader;
import com.iflytek.inputmethod.input.view.callback.StateQuery;
import com.iflytek.inputmethod.service.smart.candidate2.CandidateSource;

/**
 * Implements StateQuery interface
 * 
 */
final class EditStateChecker implements StateQuery
{
    /**
     * Changes only through setStateFlag; isReady returns it unchanged, and it is false until first
     * set.
     */
    private boolean stateFlag;

    private ImeCallback imeCallback;
    private InputStateReader imeState;
    private InputContext inputModeManager;

    public EditStateChecker(ImeCallback callback, InputStateReader state, InputContext inputContext)
    {
        imeCallback = callback;
        imeState = state;
        inputModeManager = inputContext;
    }

    public final void setStateFlag(boolean flag)
    {
        stateFlag = flag;
    }

    @Override
    public final boolean isReady()
    {
        return stateFlag;
    }

    @Override
    public final boolean isBusy()
    {
        return imeState.isComposing();
    }
    
    /** {@inheritDoc} */
    @Override
    public final boolean isLocked()
    {
        CandidateSource smartState = inputModeManager.getSmartState();
        // A missing candidate source counts as locked.
        return smartState == null ? true : smartState.isFull();
    }

    @Override
    public final boolean isEmpty()
    {
        CandidateSource smartState = inputModeManager.getSmartState();
        // A missing source and a source with zero candidates both count as empty.
        return smartState == null || smartState.getCandidateCount2() == 0;
    }

    /**
     * @return true if there is no text around the cursor or no input connection
     */
    @Override
    public final boolean isFull()
    {
        boolean isEmpty = false;
        InputConnection ic = imeCallback.getInputConnection();
        if (ic != null) {
            // Reads one character on each side of the cursor. For "ab" with the cursor at the end,
            // before is "b", so the result is false. A null result counts as empty text.
            CharSequence before = ic.getTextBeforeCursor(1, 0);
            CharSequence after = ic.getTextAfterCursor(1, 0);
            if ((before == null || before.length() == 0)
                    && (after == null || after.length() == 0))
            {
                isEmpty = true;
            }
        } else {
            isEmpty = true;
        }
        return isEmpty;
    }
}
