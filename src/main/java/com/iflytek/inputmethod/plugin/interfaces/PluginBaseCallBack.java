package com.iflytek.inputmethod.plugin.interfaces;

import android.os.Bundle;

import com.iflytek.inputmethod.plugin.listener.OnBasePluginListener;

/** What the input method offers a plugin (ICallBackPlugin.setPluginCallBack). */
public interface PluginBaseCallBack {
    void release();

    Bundle getBundle();

    void loadImeData(OnBasePluginListener listener);
}
