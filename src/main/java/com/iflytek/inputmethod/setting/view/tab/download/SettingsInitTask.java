/*
 * Calls PluginSpeechView.installLibraries with the owner and the context captured at construction,
 * on whichever thread runs this task.
 */
package com.iflytek.inputmethod.setting.view.tab.download;

import android.content.Context;

/**
 * 设置项初始化
 */
final class SettingsInitTask implements Runnable
{
    final PluginSpeechView owner;
    final Context context;

    SettingsInitTask(PluginSpeechView owner, Context context)
    {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run()
    {
        PluginSpeechView.installLibraries(owner, context);
    }

}
