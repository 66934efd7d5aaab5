/*
 * Backs up the user dictionary off the UI thread after DictionaryOperator.backupToLocal queues it
 * on TaskRunner. It makes three engine calls on fixed and given paths, waits half a second, then
 * posts message 1 with the success or failure text to the owner's handler. The handler closes the
 * progress dialog and shows that text.
 */
package com.iflytek.inputmethod.setting.view.tab.dict;

import android.content.Context;
import android.os.Environment;

import com.iflytek.inputmethod.smartisan.R;

import java.io.File;

/**
* 备份词库到本地
*
*/
final class BackupDictTask implements Runnable
{
    private final String dictPath;
    private final String backupPath;
    /**
     * Fixed at 1 by the constructor and passed as the mode of the first checkEntry call.
     */
    private final int backupMode;
    private final int saveFlag;
    private final Context context;

    final DictionaryOperator owner;

    public BackupDictTask(DictionaryOperator dictionaryOperator, Context mContext, String dictPath, String userAssBinPath)
    {
        owner = dictionaryOperator;
        this.dictPath = dictPath;
        this.context = mContext;
        this.backupMode = 1;
        this.backupPath = userAssBinPath;
        this.saveFlag = 1;
    }

    public final void run()
    {
        // Only this first call's result decides the message; the return values of the two calls
        // after it are not read.
        boolean result = owner.engine.checkEntry(dictPath, backupMode);
        owner.engine.matchKey(backupPath, saveFlag);
        // Built from the external storage root alone, independent of the constructor's paths.
        String binTempFile = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + "iFlyIME" + File.separator + "user_dict_bin.dic";
        owner.engine.checkEntry(binTempFile, 0);
        try
        {
            // 等待500ms
            Thread.sleep(500L);
        }
        catch (InterruptedException e)
        {
        }
        String text = result ? context.getString(R.string.success_backupToLocal) : context
                .getString(R.string.error_backupToLocal);
        // arg1 is 1 on success and 0 on failure; DictOperationHandler case 1 reads only obj.
        owner.handler.obtainMessage(1, result ? 1 : 0, 0, text)
                .sendToTarget();
    }

}
