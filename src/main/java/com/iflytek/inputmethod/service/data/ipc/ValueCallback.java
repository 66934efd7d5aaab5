package com.iflytek.inputmethod.service.data.ipc;

public interface ValueCallback<T> {
    void onResult(T data, Object extra);
}
