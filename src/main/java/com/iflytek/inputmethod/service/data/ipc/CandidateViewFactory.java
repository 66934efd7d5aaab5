package com.iflytek.inputmethod.service.data.ipc;

import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.drawable.DrawableAttrs;

public interface CandidateViewFactory {
    CandidateView create(String type, DrawableAttrs attrs);
}
