package com.iflytek.inputmethod.plugin.type.gameassist;

import java.util.Map;

/** Gets 0 and the server configuration, or -1 and null. */
public interface OnOperaConfigResultListener {
    void onOperaConfigResult(int code, Map<String, String> result);
}
