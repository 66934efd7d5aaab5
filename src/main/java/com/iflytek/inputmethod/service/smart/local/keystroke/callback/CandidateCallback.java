/*
 * Receives a list of InputStateConfig candidates together with an int type that the receiver
 * interprets.
 */
package com.iflytek.inputmethod.service.smart.local.keystroke.callback;

import java.util.ArrayList;

import com.iflytek.inputmethod.service.smart.local.keystroke.result.entity.InputStateConfig;

public interface CandidateCallback {
    void onCandidates(ArrayList<InputStateConfig> candidates, int type);
}
