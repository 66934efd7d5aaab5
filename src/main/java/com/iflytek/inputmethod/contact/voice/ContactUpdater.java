/*
 * Checks the normalized contact-name list against the main service and reports the outcome.
 * startUpdate runs in normal mode with progress and result dialogs, and startBackgroundUpdate runs
 * in update mode without them. showPendingDialog later switches to normal mode and shows the
 * progress dialog. processContacts posts code 2 with arg1 0 when hasAll accepts the names and 1
 * otherwise. onImportFinished writes settings, builds a summary of at most three names and
 * notifies the ImportCallback.
 */
package com.iflytek.inputmethod.contact.voice;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.inputmethod.dialog.callback.DialogCallback;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.assist.external.remote.DeviceInfoProvider;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 实现联系人的相关操作
 */
public class ContactUpdater extends BaseContactImporter
{
    /**
     * When null, processContacts skips the service check and always reports arg1 1, which also
     * keeps the success path from dereferencing it.
     */
    protected ExternalAssistManager assistService;


    public ContactUpdater(Context context, DialogCallback dialogManager,
            MainServiceClient client, ExternalAssistManager assist)
    {
        super(context, dialogManager, client);
        this.mainService = client;
        this.assistService = assist;
    }


    public void startUpdate()
    {
        mode = ImportMode.MODE_NORMAL;
        startImport(context.getString(R.string.voice_setting_update_contact_btn_text),
                (context.getString(R.string.voice_setting_update_contact_waiting)),
                -1);
    }


    public final void startBackgroundUpdate()
    {
        mode = ImportMode.MODE_UPDATE;
        startImport(context.getString(R.string.voice_setting_update_contact_btn_text),
                (context.getString(R.string.voice_setting_update_contact_waiting)),
                -1);
    }


    public final void showPendingDialog()
    {
        mode = ImportMode.MODE_NORMAL;
        // Mode is switched first so the result dialog also appears; the progress dialog is shown
        // only if it exists and is hidden.
        if (dialogManager == null || dialog == null || dialog.isShowing())
        {
            return;
        }
        dialogManager.showDialog(dialog);
    }


    @Override
    protected void processContacts(final String[] contacts,
            final int maxContacts)
    {
        final ArrayList<String> contactList = normalizeContacts(contacts,
                maxContacts);
        boolean uptodate = false;

        if (contactList == null || contactList.size() == 0)
        {
            handler.sendEmptyMessage(1);
        }
        else
        {
            final boolean valid = assistService != null;
            if (valid)
            {
                final String[] array = (String[]) contactList.toArray(new String[0]);
                // The outcome depends on hasAll; applyItems runs only when it returns true.
                uptodate = mainService.hasAll(array);
                if (uptodate)
                {
                    mainService.applyItems(array, false);
                }
            }
            final Message message = handler.obtainMessage();
            message.what = 2;
            // arg1 0 is the value onImportFinished treats as success.
            message.arg1 = uptodate ? 0 : 1;
            // The list is passed on so onImportFinished can show its size and sample names.
            message.obj = contactList;
            handler.sendMessage(message);
        }
    }


    @Override
    protected void onImportFinished(int code, ArrayList<String> contacts)
    {
        final boolean result = code == 0;
        final String title = context.getString(R.string.voice_setting_update_contact_btn_text);
        String message = null;
        if (result)
        {
            // Written only on success.
            mainService.setLongSetting(12289,
                    System.currentTimeMillis());
            // Not null here, because processContacts yields code 0 only when assistService is set.
            final DeviceInfoProvider device = assistService.getCallback();
            final String summary = device == null ? null : device.getDeviceInfo();
            // Device info is stored only when it is non-empty.
            if (!TextUtils.isEmpty(summary))
            {
                mainService.setStringSetting(20512,
                        summary);
            }
            // For 5 names the text is head, then 5, then the contact text, then three random names
            // followed by the "more" text, then the tail.
            message = context.getString(R.string.voice_setting_update_success_tip_head)
                    + contacts.size()
                    + (context.getString(R.string.voice_setting_update_success_tip_contact))
                    + buildSuccessSummary(contacts)
                    + context.getString(R.string.voice_setting_update_success_tip_tail);
            if (callback != null)
            {
                callback.onImportSucceeded();
            }
        }
        else
        {
            message = context.getString(R.string.voice_setting_update_contact_fail);
            if (callback != null)
            {
                callback.onImportFailed();
            }
        }
        // In update mode no dialog is shown, but the callback above has already fired.
        if (mode == ImportMode.MODE_NORMAL)
        {
            final Dialog dialog = DialogUtils.createMessageDialog(context,
                    title, message,
                    context.getString(R.string.button_text_confirm));
            dialogManager.showDialog(dialog);
        }
    }


    protected final String buildSuccessSummary(final List<String> records)
    {
        // A null or empty list gives an empty summary.
        if (records == null || records.size() == 0)
        {
            return "";
        }
        final String splitor = context
                .getString(R.string.voice_setting_update_success_tip_seperator);
        final StringBuilder builder = new StringBuilder();
        final int number = records.size();
        // With more than three names, three distinct indices are drawn at random; otherwise every
        // name is joined in list order.
        if (3 < number)
        {
            final Random random = new Random();
            final int[] buffer = new int[3];
            for (int i = 0; i < 3; i++)
            {
                buffer[i] = -1;
            }
            // i advances only after a new index is found, and since number is above 3 the loop
            // always ends with three distinct picks.
            for (int i = 0; i < 3;)
            {
                final int index = random.nextInt(number);
                boolean repeated = false;
                for (int j = 0; j < i; j++)
                {
                    if (buffer[j] == index)
                    {
                        if (DebugLog.isDebugging())
                            DebugLog.debug(tag, "random index same with old " + index);
                        repeated = true;
                        break;
                    }
                }
                if (repeated)
                {
                    continue;
                }
                if (DebugLog.isDebugging())
                    DebugLog.debug(tag,"use new random index = " + index);
                builder.append(records.get(index));
                buffer[i] = index;
                if (i < 2)
                {
                    builder.append(splitor);
                }
                i++;
            }
            builder.append(splitor);
            builder.append(context.getString(R.string.voice_setting_update_success_tip_more));
        }
        else
        {
            // Example: ["A", "B"] becomes "A", separator, "B", with no "more" text.
            for (int i = 0; i < number; i++)
            {
                builder.append(records.get(i));
                if (i < number - 1)
                {
                    builder.append(splitor);
                }
            }
        }
        return builder.toString();
    }

}
