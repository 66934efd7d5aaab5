package com.iflytek.inputmethod.plugin.interfaces;

/** A setup window that also takes the input method's callback. */
public interface CallBackPluginSetup extends PluginSetup {
    void setPluginCallBack(PluginBaseCallBack callBack);
}
