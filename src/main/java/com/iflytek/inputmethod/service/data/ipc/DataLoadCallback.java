/*
 * Single-method callback that delivers a result code, a status flag and the loaded object.
 */
package com.iflytek.inputmethod.service.data.ipc;

public interface DataLoadCallback<T> {
    void onResult(int resultCode, boolean status, T obj);
}
