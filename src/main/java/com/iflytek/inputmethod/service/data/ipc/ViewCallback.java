package com.iflytek.inputmethod.service.data.ipc;

public interface ViewCallback {
    boolean isSupported(int type);

    String getResourceName(int type, int index);

    int getFlags();
}
