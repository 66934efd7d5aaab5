package com.iflytek.inputmethod.service.data.ipc;

public interface KeyedCallback<T> {
    void onResult(String key, boolean success, T data);
}
