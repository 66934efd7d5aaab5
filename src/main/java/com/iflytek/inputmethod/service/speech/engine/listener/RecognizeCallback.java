/*
 * Declares recognition callbacks: AitalkResult lists with a status code, progress and state
 * updates, and a stop notice.
 */
package com.iflytek.inputmethod.service.speech.engine.listener;

import com.iflytek.aitalk.AitalkResult;

import java.util.ArrayList;

public interface RecognizeCallback {

    public void onResults(ArrayList<AitalkResult> results, int status);

    public void onProgressChanged(int progress);

    public void onStateChange(int state);

    public void onStop();

}
