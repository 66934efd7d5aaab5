/*
 * Answers icon loads immediately with the notice handler's superscript drawable, whatever type is
 * asked for.
 */
package com.iflytek.inputmethod.input.controller;

import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.service.data.ipc.KeyedCallback;
import com.iflytek.inputmethod.service.data.ipc.IconLoader;

final class ResultForwarder implements IconLoader {
    final InputDataManager owner;

    ResultForwarder(InputDataManager owner) {
        this.owner = owner;
    }

    @Override
    public final void load(String type, boolean flag, KeyedCallback<CandidateView> callback) {
        // A null callback is skipped; otherwise type and flag are echoed back together with the
        // drawable.
        if (callback != null) {
            callback.onResult(type, flag, owner.noticeHandler.getSuperscriptDrawable());
        }
    }
}
