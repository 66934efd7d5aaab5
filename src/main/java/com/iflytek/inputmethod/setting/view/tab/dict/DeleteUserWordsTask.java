/*
 * Deletes user words in the background and reports the outcome to the handler as message 4.
 */
package com.iflytek.inputmethod.setting.view.tab.dict;

import com.iflytek.inputmethod.smartisan.R;

/**
* 删除个性化词库
*
*/
final class DeleteUserWordsTask implements Runnable
{
    final DictionaryOperator owner;

    DeleteUserWordsTask(DictionaryOperator dictionaryOperator)
    {
        owner = dictionaryOperator;
    }

    public final void run()
    {
        String text;
        // Success needs both checks; with && the isAvailable call is skipped when
        // checkEngineResult(-2) is false, and either failure gives the failed text.
        if (owner.checkEngineResult(-2) && owner.engine.isAvailable())
        {
            text = owner.context.getString(R.string.message_delete_user_word_succeed);
        }
        else
        {
            text = owner.context.getString(R.string.message_delete_user_word_failed);
        }
        owner.handler.obtainMessage(4, text).sendToTarget();
    }
}
