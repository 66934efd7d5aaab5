package com.iflytek.inputmethod.service.data.ipc;

public interface RemoteEventListener {
    void onEvent(String pluginId, int type);
}
