package com.iflytek.inputmethod.service.data.ipc;

import com.iflytek.inputmethod.service.data.source.DataSource;

public interface ResultCallback<T> {
    void onResult(int what, int arg, boolean primary, T data, DataSource source);
}
