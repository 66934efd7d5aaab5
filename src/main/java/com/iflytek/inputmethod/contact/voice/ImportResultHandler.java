/*
 * Runs on the importer's looper and turns posted codes into UI. A cancelled import, or one without
 * a dialog manager, only reports failure to the callback. Otherwise it dismisses the progress
 * dialog and dispatches code 2 to onImportFinished. Codes 0 and 1 show a "no contacts" or "no
 * usable names" dialog in normal mode and report failure.
 */
package com.iflytek.inputmethod.contact.voice;

import android.os.Handler;
import android.os.Message;

import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;

final class ImportResultHandler extends Handler
{
    final BaseContactImporter owner;

    ImportResultHandler(BaseContactImporter owner)
    {
        this.owner = owner;
    }


    @Override
    public final void handleMessage(final Message message)
    {
        // Checked first so a run cancelled after its message was posted never shows a result
        // dialog.
        if (owner.cancelled || owner.dialogManager == null)
        {
            if (owner.callback != null)
            {
                owner.callback.onImportFailed();
            }
            return;
        }
        // The progress dialog may be hidden here in update mode, hence the isShowing check.
        if (owner.dialog != null && owner.dialog.isShowing())
        {
            owner.dialog.dismiss();
        }
        switch (message.what)
        {
            case 2 :
            {
                // arg1 carries the result code; obj is cast without a check and is null when
                // ContactImporter posts.
                owner.onImportFinished(message.arg1,
                        (ArrayList<String>) message.obj);
                break;
            }
            case 0 :
            {
                // Codes other than 0, 1 and 2 only dismiss the progress dialog.
                if (owner.mode == ImportMode.MODE_NORMAL)
                {
                    owner.dialog = DialogUtils.createMessageDialog(
                            owner.context, owner.title,
                            (owner.context.getString(R.string.message_import_contacts_null)),
                            (owner.context.getString(R.string.button_text_confirm)));
                    owner.dialogManager.showDialog(owner.dialog);
                }
                if (owner.callback != null)
                {
                    owner.callback.onImportFailed();
                }
                break;
            }
            case 1 :
            {
                if (owner.mode == ImportMode.MODE_NORMAL)
                {
                    owner.dialog = DialogUtils.createMessageDialog(
                            owner.context, owner.title,
                            (owner.context.getString(R.string.message_import_contacts_chinese_null)),
                            (owner.context.getString(R.string.button_text_confirm)));
                    owner.dialogManager.showDialog(owner.dialog);
                }
                if (owner.callback != null)
                {
                    owner.callback.onImportFailed();
                }
                break;
            }
        }
    }
}
