/*
 * Shows the dialog it is handed as soon as it is created, and does nothing when it receives null.
 */
package com.iflytek.inputmethod.setting.view.tab.download;

import android.app.Dialog;

import com.iflytek.inputmethod.dialog.callback.DialogCallback;

/**
 * 对话框创建后显示
 */
final class DialogShowCallback implements DialogCallback
{
    final PluginSpeechView owner;

    DialogShowCallback(PluginSpeechView owner)
    {
        this.owner = owner;
    }

    @Override
    public void showDialog(Dialog dialog)
    {
        if (dialog != null)
        {
            dialog.show();
        }
    }
}
