/*
 * Input method interface that passes setSessionEnabled on to the framework implementation only
 * when the session is non-null, and drops null sessions without effect.
 */
package com.iflytek.inputmethod;

import android.inputmethodservice.InputMethodService;
import android.view.inputmethod.InputMethodSession;

/**
 * Wrapper for InputMethodService.InputMethodImpl that ignores null sessions.
 */
final class InputMethodWrapper extends
        InputMethodService.InputMethodImpl {
    final FlyIME flyIme;

    InputMethodWrapper(FlyIME flyIme) {
        // InputMethodImpl is an inner class, so it needs the service as its enclosing instance.
        flyIme.super();
        this.flyIme = flyIme;
    }

    @Override
    public final void setSessionEnabled(InputMethodSession session, boolean enabled) {
        if (session != null) {
            super.setSessionEnabled(session, enabled);
        }
    }
}
