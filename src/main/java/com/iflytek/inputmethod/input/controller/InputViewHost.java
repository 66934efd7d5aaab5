/*
 * Extends InputContext with setters for the session mode and candidate source, the display source
 * and the speech state provider, plus refresh.
 */
package com.iflytek.inputmethod.input.controller;

import com.iflytek.inputmethod.input.callback.InputContext;
import com.iflytek.inputmethod.input.view.display.tempfloating.SearchSugSource;
import com.iflytek.common.lib.widget.speech.SpeechStateProvider;
import com.iflytek.inputmethod.service.smart.candidate2.CandidateSource;

public interface InputViewHost extends InputContext {
    void setSession(int mode, CandidateSource callback);
    void setDisplay(SearchSugSource callback);
    void setCandidates(SpeechStateProvider info);
    void refresh();
}
