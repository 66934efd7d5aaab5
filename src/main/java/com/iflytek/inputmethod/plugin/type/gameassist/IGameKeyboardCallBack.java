package com.iflytek.inputmethod.plugin.type.gameassist;

import java.util.Map;

import com.iflytek.inputmethod.plugin.interfaces.PluginBaseCallBack;

/** Callback of the game keyboard plugin: logs and the server's per-device configuration. */
public interface IGameKeyboardCallBack extends PluginBaseCallBack {
    void collectStatLog(String logTag);

    void collectOpLog(Map<String, String> logOpInfo);

    void getOperationConfig(String phoneModel, String rom, OnOperaConfigResultListener listener);
}
