/*
 * Handles the positive button of the overwrite prompt from backupToLocal by calling it again with
 * false, which skips the prompt and starts the backup. Other buttons do nothing here.
 */
package com.iflytek.inputmethod.setting.view.tab.dict;

import android.content.DialogInterface;

/**
* 覆盖备份监听器
*
*/
final class OverwriteBackupClickListener implements DialogInterface.OnClickListener
{
    final DictionaryOperator owner;

    OverwriteBackupClickListener(DictionaryOperator dictionaryOperator)
    {
        owner = dictionaryOperator;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        if (which == DialogInterface.BUTTON_POSITIVE)
        {
            owner.backupToLocal(false);
        }
    }
}
