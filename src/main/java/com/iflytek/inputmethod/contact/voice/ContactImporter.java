/*
 * Imports contact names into the main service in a single batch. importContacts starts the shared
 * flow with 1 as the limit. On the background thread, processContacts extracts names, sends them
 * to batchOp, refreshes, applies them, writes a flag and a timestamp setting, and always posts
 * code 2 unless cancelled. onImportFinished then chooses one of three message dialogs from
 * resultCounts.
 */
package com.iflytek.inputmethod.contact.voice;

import android.content.Context;

import com.iflytek.common.lib.contact.text.TextCodec;
import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.inputmethod.dialog.callback.DialogCallback;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;

/**
 * 实现联系人的相关操作
 */
public final class ContactImporter extends BaseContactImporter
{
    /**
     * Index 0 holds the count returned by batchOp; index 1 holds the number of raw names read.
     */
    private int[] resultCounts;


    public ContactImporter(Context context, DialogCallback dialogManager,
            MainServiceClient client)
    {
        super(context, dialogManager, client);
        this.resultCounts = new int[2];
        this.mainService = client;
    }


    public final void importContacts()
    {
        // A limit of 1 reaches processContacts and is used as is, because only non-positive values
        // are replaced.
        startImport(context.getString(R.string.setting_import_contacts),
                (context.getString(R.string.message_import_contacts_waiting)),
                1);
    }


    @Override
    protected final void processContacts(final String[] contacts,
            final int maxContacts)
    {
        int imported = 0;
        if (contacts != null && mainService != null)
        {
            // Kept so onImportFinished can tell "no contacts" apart from "none usable".
            resultCounts[1] = contacts.length;
            // 过滤非中文联系人
            final ArrayList<String> chineseList = new ArrayList<String>();
            final StringBuilder joinedBuffer = new StringBuilder();
            final int max = maxContacts <= 0
                    ? 2
                    : maxContacts;
            for (int i = 0, length = contacts.length; i < length && i < 16000; i++)
            {
                final String wordString = contacts[i];
                // Cancellation is checked before each name; returning here skips the service calls
                // and posts no message.
                if (cancelled)
                {
                    return;
                }
                if (wordString != null)
                {
                    // Unlike filterChineseNames, this adds the returned string directly and does
                    // not remove duplicates.
                    final String joinedName = TextCodec.extractChinese(
                            joinedBuffer, wordString, max);
                    if (joinedName == null)
                    {
                        continue;
                    }
                    chineseList.add(joinedName);
                }
            }
            final String[] filteredNames = new String[chineseList.size()];
            chineseList.toArray(filteredNames);
            // The imported count comes from batchOp, not from the list size.
            imported = mainService.batchOp(filteredNames);
            mainService.refresh();
            mainService.applyItems(filteredNames, true);
            mainService.setFlag(8211, false);
            mainService.setLongSetting(8214,
                    System.currentTimeMillis());
        }
        // Stays 0 when contacts or the service is null.
        this.resultCounts[0] = imported;
        // Always code 2 with arg1 0; onImportFinished here ignores both the code and the list.
        handler.sendEmptyMessage(2);
    }


    @Override
    protected final void onImportFinished(int result,
            ArrayList<String> contacts)
    {
        // Example: 50 names read and batchOp returns 0, so index 0 is 0 and index 1 is 50, and the
        // third dialog is shown.
        if (resultCounts[0] > 0)
        {
            dialog = DialogUtils.createMessageDialog(context,
                    context.getString(R.string.setting_import_contacts),
                    (context.getString(R.string.message_import_contacts_successful_new)),
                    (context.getString(R.string.button_text_confirm)));
            dialogManager.showDialog(dialog);
        }
        else if (resultCounts[1] == 0)
        {
            dialog = DialogUtils.createMessageDialog(context,
                    context.getString(R.string.setting_import_contacts),
                    (context.getString(R.string.message_import_contacts_null)),
                    (context.getString(R.string.button_text_confirm)));
            dialogManager.showDialog(dialog);
        }
        else
        {
            dialog = DialogUtils.createMessageDialog(context,
                    context.getString(R.string.setting_import_contacts),
                    (context.getString(R.string.message_import_contacts_chinese_null)),
                    (context.getString(R.string.button_text_confirm)));
            dialogManager.showDialog(dialog);
        }
    }
}
