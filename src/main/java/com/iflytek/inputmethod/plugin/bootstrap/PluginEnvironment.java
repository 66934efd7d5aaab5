/*
 * Holds a Context and the NotificationHelper instance fetched for that Context, both captured once
 * when the object is built.
 */
package com.iflytek.inputmethod.plugin.bootstrap;

import android.content.Context;

import com.iflytek.common.lib.notification.NotificationHelper;

/**
 * 插件内部运行环境的抽象<br/>
 */
public final class PluginEnvironment {

    private Context context;

    private NotificationHelper libHelper;

    /**
     * 构造方法
     */
    public PluginEnvironment(Context context) {
        this.context = context;
        this.libHelper = NotificationHelper.getInstance(this.context);
    }
}
