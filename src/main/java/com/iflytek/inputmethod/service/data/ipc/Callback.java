package com.iflytek.inputmethod.service.data.ipc;

public interface Callback<T> {
    void onResult(T data);
}
