package com.iflytek.inputmethod.service.data.ipc;

public interface PhraseListener {
    void onResult(Object status, Object data);
}
