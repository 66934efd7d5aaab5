/*
 * Brings results of the background dictionary tasks back to DictionaryOperator. Each task posts a
 * what code with its localized text in obj. handleMessage closes the progress dialog and shows
 * that text under a title chosen by the code. The no-argument Handler constructor binds it to the
 * looper of the thread that built the operator, so this runs there.
 */
package com.iflytek.inputmethod.setting.view.tab.dict;

import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.smartisan.R;

import java.lang.ref.WeakReference;

/**
* 用户词库操作句柄
*
*/
final class DictOperationHandler extends Handler
{

    /**
     * Weak so that a pending message does not keep the operator and its Context reachable; once it
     * is cleared, messages are dropped.
     */
    private WeakReference<DictionaryOperator> ownerRef;

    DictOperationHandler(DictionaryOperator owner)
    {
        ownerRef = new WeakReference<DictionaryOperator>(owner);
    }

    @Override
    public final void handleMessage(Message msg)
    {
        DictionaryOperator owner = ownerRef.get();
        if (owner != null)
        {
            // Codes: 1 is backup, 2 local restore, 3 contact deletion, 4 user word deletion and 5
            // the import title; any other code does nothing, and arg1 and arg2 are never read.
            switch (msg.what)
            {
                case 1:
                    owner.dismissProgress();
                    owner.showMessage(owner.context.getString(R.string.setting_dictionary_local_backup),
                            (String)msg.obj);
                    break;
                case 2:
                    owner.dismissProgress();
                    owner.showMessage(owner.context.getString(R.string.setting_dictionary_recover_local_title),
                            (String)msg.obj);
                    break;
                case 3:
                    owner.dismissProgress();
                    owner.showMessage(owner.context.getString(R.string.setting_delete_contacts_title), (String)msg.obj);
                    break;
                case 4:
                    owner.dismissProgress();
                    owner.showMessage(owner.context.getString(R.string.setting_delete_self_dict_title), (String)msg.obj);
                    break;
                case 5:
                    owner.dismissProgress();
                    owner.showMessage(owner.context.getString(R.string.message_import_other_input_dict_title),
                            (String)msg.obj);
                    break;
                default:
                    break;
            }
        }
    }
}
