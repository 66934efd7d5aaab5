/*
 * Operations the input method exposes to its helpers: committing, deleting and composing text,
 * showing or hiding candidates, and reading editor and connection state.
 */
package com.iflytek.inputmethod.input.controller2;

import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.iflytek.inputmethod.input.speech.callback.SpeechRecognizerControl;
import com.iflytek.inputmethod.service.smart.candidate2.Candidate;

import java.util.ArrayList;

public interface ImeCallback
{
    boolean commitText(int candidateId, int candidateIndex);

    EditorInfo getEditorInfo();

    void handleKeyCode(int code);

    void resetInput();

    Context getContext();

    boolean isCandidateIndexValid(int id);

    SpeechRecognizerControl getCandidateManager();

    void commitChar(char code);

    void showCandidates(ArrayList<Candidate> candidates, int action);

    void refreshCandidates();

    void hideCandidates();

    void clearComposing();

    boolean isPredictionOn();

    void finishComposing();

    boolean isComposing();

    String getComposingText();

    boolean isEnglishMode();

    void commitText(int type, String text);

    void deleteText(int count);

    String getStringFromIme(String text);

    /**
     * ReceiverManager commits pending broadcast text through this method with type 0 and position
     * 0.
     */
    void commitTextWithCursor(int type, String text, int pos);

    /**
     * EditStateChecker treats a null result as a field with no text around the cursor.
     */
    InputConnection getInputConnection();

    InputMethodService getInputMethodService();

    String getTextAt(int position);

    String getCandidateText(int id);
}
