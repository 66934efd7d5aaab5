/*
 * Stores each dialog from ContactImporter in the operator's confirmDialog before showing it, so
 * onPause and onDestroy close it like the operator's own dialogs.
 */
package com.iflytek.inputmethod.setting.view.tab.dict;

import android.app.Dialog;

import com.iflytek.inputmethod.dialog.callback.DialogCallback;

/**
 * 对话框回调
 */
final class ImporterDialogCallback implements DialogCallback
{
    /**
     * 拥有者词库操作器
     */
    final DictionaryOperator owner;

    /**
     * 构造函数
     *
     * @param dictionaryOperator 目标操作器
     */
    ImporterDialogCallback(DictionaryOperator dictionaryOperator)
    {
        owner = dictionaryOperator;
    }

    @Override
    public final void showDialog(Dialog dialog)
    {
        owner.confirmDialog = dialog;
        owner.confirmDialog.show();
    }
}
