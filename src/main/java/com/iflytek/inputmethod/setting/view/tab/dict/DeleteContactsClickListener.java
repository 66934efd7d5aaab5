/*
 * Listens to the confirm dialog for clearing contact words. On the positive button only, it
 * replaces the operator's progress dialog with a new one and starts DeleteContactsTask on
 * TaskRunner. The task's message 3 later closes that dialog through the handler.
 */
package com.iflytek.inputmethod.setting.view.tab.dict;

import android.content.DialogInterface;

import com.iflytek.common.thread.TaskRunner;
import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.inputmethod.smartisan.R;

/**
* 删除通讯录监听器
*
*/
final class DeleteContactsClickListener implements DialogInterface.OnClickListener
{
    final DictionaryOperator owner;

    DeleteContactsClickListener(DictionaryOperator dictionaryOperator)
    {
        owner = dictionaryOperator;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        if (which == DialogInterface.BUTTON_POSITIVE)
        {
            // A showing dialog is dismissed before the field is overwritten, since dismissProgress
            // can only reach the dialog the field holds afterwards.
            if (owner.progressDialog != null && owner.progressDialog.isShowing())
            {
                owner.progressDialog.dismiss();
            }
            owner.progressDialog = DialogUtils.createProgressDialog(owner.context,
                    owner.context.getString(R.string.setting_delete_contacts_title),
                    owner.context.getString(R.string.setting_dictionary_delete_contacts_processing),
                    (DialogInterface.OnCancelListener)null /*cancelListener*/,
                    owner.context.getString(R.string.button_text_cancel));
            owner.progressDialog.show();
            // Started after show() so the progress dialog is already up when the result message
            // arrives.
            TaskRunner.execute(new DeleteContactsTask(owner));
        }
    }
}
