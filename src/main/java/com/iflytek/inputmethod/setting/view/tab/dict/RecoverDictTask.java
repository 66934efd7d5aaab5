/*
 * Restores the user dictionary in the background after handleAction action 3 queues it. It hands
 * each backup file that exists to engine.getCountFor, the text file with mode 1 and the binary
 * with mode 0. It then waits half a second and posts message 2 with both results to the owner's
 * handler.
 */
package com.iflytek.inputmethod.setting.view.tab.dict;

import android.content.Context;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.smartisan.R;

import java.io.File;

/**
 * 恢复引擎的线程
 *
 */
final class RecoverDictTask implements Runnable
{
    private final String textDictPath;
    private final String binDictPath;
    private final Context context;

    final DictionaryOperator owner;

    public RecoverDictTask(DictionaryOperator dictionaryOperator, Context mContext, String binDictPath,
            String textDictPath)
    {
        owner = dictionaryOperator;
        this.context = mContext;
        this.textDictPath = textDictPath;
        this.binDictPath = binDictPath;
    }

    public final void run()
    {
        // -1 means not tried; a missing file leaves its value at -1.
        int resultText = -1;
        int resultBin = -1;
        if (new File(textDictPath).exists())
        {
            resultText = owner.engine.getCountFor(textDictPath, 1);
        }
        if (new File(binDictPath).exists())
        {
            resultBin = owner.engine.getCountFor(binDictPath, 0);
        }
        String text;
        // Success when either result is non-negative. For example, no text file (-1) and a binary
        // result of 0 counts as success, while two negative results fail.
        if (resultText < 0 && resultBin < 0)
        {
            text = context.getString(R.string.setting_dictionary_recover_local_fail);
        }
        else
        {
            text = context.getString(R.string.setting_dictionary_recover_local_successful);
        }
        try
        {
            // The outcome is already fixed, so this wait only delays the message.
            Thread.sleep(500L);
        }
        catch (InterruptedException e)
        {
            if (DebugLog.isDebugEnabled())
            {
                DebugLog.log("UserDictItemHandler", "execute InterruptedException", e);
            }
        }
        // arg1 and arg2 carry the two raw results, but the handler shows only the text.
        owner.handler.obtainMessage(2, resultText, resultBin, text)
                .sendToTarget();

    }

}
