package com.iflytek.inputmethod.service.data.ipc;

import com.iflytek.inputmethod.input.view.drawable.CandidateView;

/** Loads an icon by key, at once or later, and hands it to the callback. */
public interface IconLoader {
    void load(String key, boolean flag, KeyedCallback<CandidateView> callback);
}
