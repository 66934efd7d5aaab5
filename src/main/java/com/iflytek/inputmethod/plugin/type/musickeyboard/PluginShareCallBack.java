package com.iflytek.inputmethod.plugin.type.musickeyboard;

import android.content.Context;

import com.iflytek.inputmethod.plugin.interfaces.PluginBaseCallBack;

/** Callback of the music keyboard plugin: also opens the share module. */
public interface PluginShareCallBack extends PluginBaseCallBack {
    void lauchShareModule(Context context, String title, String content, String url, String thumbUrl, String extraContent);
}
