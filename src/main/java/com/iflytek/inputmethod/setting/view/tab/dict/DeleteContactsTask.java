/*
 * Deletes contact words in the background, with checkEngineResult(1) deciding the outcome. On
 * success it first calls enableFeature and sets flag 8211. In both cases it posts message 3 so the
 * handler closes the progress dialog and shows the text.
 */
package com.iflytek.inputmethod.setting.view.tab.dict;

import com.iflytek.inputmethod.smartisan.R;

/**
* 删除通讯录词库
*
*/
final class DeleteContactsTask implements Runnable
{
    final DictionaryOperator owner;

    DeleteContactsTask(DictionaryOperator dictionaryOperator)
    {
        owner = dictionaryOperator;
    }

    public final void run()
    {
        String text;
        if (owner.checkEngineResult(1))
        {
            owner.engine.enableFeature();
            owner.engine.setFlag(8211, true);//使开关打开
            text = owner.context.getString(R.string.message_delete_contacts_succeed);
        }
        else
        {
            text = owner.context.getString(R.string.message_delete_contacts_failed);
        }
        owner.handler.obtainMessage(3, text).sendToTarget();
    }
}
