package com.iflytek.inputmethod.plugin.type.clipboard;

import com.iflytek.inputmethod.plugin.interfaces.PluginBaseCallBack;

/** Callback of the clipboard plugin: opens the input method's screens. */
public interface IClipBoardPluginCallBack extends PluginBaseCallBack {
    boolean isSupportDefTool();

    void startStudyCurser();

    void startActvity(int action);

    void startActvity(int action, String id);

    void startCustomToolActvity();
}
