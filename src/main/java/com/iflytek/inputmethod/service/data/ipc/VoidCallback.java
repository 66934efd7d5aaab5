package com.iflytek.inputmethod.service.data.ipc;

public interface VoidCallback {
    void onChanged();
}
