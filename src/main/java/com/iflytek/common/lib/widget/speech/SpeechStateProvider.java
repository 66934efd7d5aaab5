package com.iflytek.common.lib.widget.speech;

/** State the speech key shows: the recognition language and the current tip. */
public interface SpeechStateProvider {
    boolean isLanguageShown();

    String getLanguageName();

    String getTipMessage();

    int getTipState();
}
