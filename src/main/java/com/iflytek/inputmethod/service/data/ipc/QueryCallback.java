/*
 * Looks up string values by key through a ValueCallback and removes keys.
 */
package com.iflytek.inputmethod.service.data.ipc;

public interface QueryCallback {
    public void query(String key, ValueCallback<String> callback);

    void queryAsync(String key, ValueCallback<String> callback);

    void remove(String key);
}
