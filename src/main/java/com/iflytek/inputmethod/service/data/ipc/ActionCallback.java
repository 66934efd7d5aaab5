package com.iflytek.inputmethod.service.data.ipc;

public interface ActionCallback {
    void onChanged();
}
