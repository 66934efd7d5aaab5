/*
 * Shared state for engine implementations: the context and session settings given at construction,
 * and a listener that stays null until setEngineListener is called.
 */
package com.iflytek.inputmethod.service.smart.local.keystroke.base;

import android.content.Context;

import com.iflytek.inputmethod.service.smart.candidate.SmartSessionState;
import com.iflytek.inputmethod.service.smart.candidate2.EngineSettings;
import com.iflytek.inputmethod.service.smart.local.keystroke.callback.InputEngineControl;

public abstract class SmartEngineBase {
    protected Context context;
    public InputEngineControl engineListener;
    public SmartSessionState settings;

    public boolean isAvailable() {
        return true;
    }

    public SmartEngineBase(Context context, SmartSessionState settings) {
        this.context = context;
        this.settings = settings;
    }

    public final void setEngineListener(InputEngineControl listener) {
        this.engineListener = listener;
    }

    /**
     * Does nothing by default; its parameter is an EngineSettings and does not replace the
     * settings field.
     */
    public void onEvent(EngineSettings settings) {
    }
}
