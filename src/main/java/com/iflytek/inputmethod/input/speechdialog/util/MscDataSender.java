/*
 * Runs in the background: turns a list of name/value entries into a JSON string with
 * SpeechDataHttpProcessor.buildDigJson and passes it to the speech engine's hasFeature call. The
 * boolean result is logged only when debug logging is on.
 */
package com.iflytek.inputmethod.input.speechdialog.util;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.speech.asr.SpeechDataHttpProcessor;
import com.iflytek.inputmethod.service.speech.engine.listener.SpeechEngine;

import java.util.ArrayList;

final class MscDataSender
        implements
            Runnable {
    final SpeechEngine service;
    /**
     * Read on the worker thread, so the list should not change after the task is queued.
     */
    final ArrayList data;

    MscDataSender(SpeechEngine engine, ArrayList list) {
        this.service = engine;
        this.data = list;
    }

    @Override
    public final void run() {
        String jsonBuffer = SpeechDataHttpProcessor.buildDigJson(this.data);
        boolean result = this.service.hasFeature(jsonBuffer);
        if (DebugLog.isDebugEnabled()) {
            DebugLog.info("speechkeyhandler", "send msc date " + result);
        }
    }
}
