/*
 * Cycles through an array of alternative strings on repeated presses. A call with the same array
 * advances to the next entry and commits it as composing text, while a new array restarts at the
 * first entry. A single-entry array is committed directly. Message 0 on cycleHandler is scheduled
 * 700 ms ahead after each multi-entry press, and is cancelled by the next press or by reset.
 */
package com.iflytek.inputmethod.input.handler;

import android.os.Handler;

import com.iflytek.inputmethod.input.controller2.ImeCallback;
import com.iflytek.inputmethod.service.smart.decoder.SmartEngineProxy;

public final class CandidateCycler {
    private ImeCallback inputConnection;
    private SmartEngineProxy smartSession;
    private Handler cycleHandler;
    private String[] candidates;
    private int candidateIndex;
    private String currentCandidate;

    public CandidateCycler() {
        cycleHandler = new MessageHandler(this);
    }

    public final void setInputConnection(ImeCallback callback) {
        inputConnection = callback;
    }

    public final void setSmartSession(SmartEngineProxy session) {
        smartSession = session;
    }

    /**
     * Only the same array reference advances (identity, not equality). With three entries, index 2
     * becomes (2+1)%3 = 0. A different array first runs stopCycling and then starts at 0.
     */
    public final void showCandidates(String[] values) {
        cycleHandler.removeMessages(0);
        if (candidates != values) {
            stopCycling();
            candidates = values;
            candidateIndex = 0;
        }
        else {
            candidateIndex = ++candidateIndex % candidates.length;
        }

        if (candidates.length == 1) {
            inputConnection.commitTextWithCursor(0, candidates[0], 0);
        } else {
            currentCandidate = candidates[candidateIndex];
            inputConnection.commitText(0, currentCandidate);
            cycleHandler.sendEmptyMessageDelayed(0, 700L);
        }
    }

    public final int getCandidateIndex() {
        return candidateIndex;
    }

    public final void reset() {
        currentCandidate = null;
        candidateIndex = -1;
        candidates = null;
        cycleHandler.removeMessages(0);
    }

    /**
     * Clears composing text and resets the engine only if a candidate was shown since the last
     * reset.
     */
    public final void stopCycling() {
        if (currentCandidate != null) {
            inputConnection.clearComposing();
            smartSession.onReset();
        }
        reset();
    }
}
