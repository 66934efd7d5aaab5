package com.iflytek.inputmethod.plugin.interfaces;

import android.content.Context;

import com.iflytek.inputmethod.plugin.entity.data.PluginResource;

/**
 * Contract of a plugin package loaded by PluginDataImpl (plugins themselves are outside code).
 */
public interface IPlugin {
    boolean init(Context context, PluginResource resource);

    int getType();

    String getId();

    /** "name|version" */
    String getName();

    void recycle();
}
