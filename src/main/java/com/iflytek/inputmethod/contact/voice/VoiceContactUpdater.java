/*
 * Runs the update flow through the main service's speech import, which answers asynchronously.
 * processContacts stores the normalized list in pendingContacts. If the service is open and
 * paused, it registers itself as a speech listener and calls importItems, and the result arrives
 * later through onCode as code 2. Otherwise it posts code 2 with arg1 -1 at once, which counts as
 * failure. onImportFinished removes the listener, records a timestamp on success, and notifies the
 * callback and, in normal mode, a dialog.
 */
package com.iflytek.inputmethod.contact.voice;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;

import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.inputmethod.dialog.callback.DialogCallback;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.service.speech.external.SpeechCallback;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;

/**
 * 实现语音助手联系人的相关操作
 */
public final class VoiceContactUpdater extends ContactUpdater implements
        SpeechCallback
{
    /**
     * Written on the background thread and attached by onCode to the result message.
     */
    private ArrayList<String> pendingContacts;


    public VoiceContactUpdater(Context context, DialogCallback dialogManager,
            MainServiceClient client, ExternalAssistManager assist)
    {
        super(context, dialogManager, client, assist);
    }


    @Override
    public final void startUpdate()
    {
        // Unlike the parent's startUpdate, mode is not set here, so it keeps whatever value the
        // last call left.
        startImport(context.getString(R.string.voice_setting_optimize_contact_btn_text),
            		(context.getString(R.string.voice_setting_update_contact_waiting_aitalk)),
            		-1);
    }


    @Override
    protected final void processContacts(final String[] contacts,
            final int maxContacts)
    {
        pendingContacts = normalizeContacts(contacts, maxContacts);
        if (pendingContacts == null || pendingContacts.size() == 0)
        {
            handler.sendEmptyMessage(1);
        }
        else
        {
            // Anything other than open and paused together fails immediately with arg1 -1.
            if (!mainService.isOpen() || !mainService.isPaused())
            {
                final Message message = handler.obtainMessage();
                message.what = 2;
                message.arg1 = -1;
                message.obj = pendingContacts;
                handler.sendMessage(message);
            }
            else
            {
                final String[] array = pendingContacts.toArray(new String[0]);
                // The listener is registered before the import starts so that an early onCode is
                // still delivered here.
                mainService.addSpeechListener(this);
                mainService.importItems(array);
            }
        }
    }


    @Override
    protected final void onImportFinished(int code, ArrayList<String> contacts)
    {
        // Only 0 counts as success; -1 and any other code are failures.
        final boolean result = code == 0;
        String message = null;
        // Removal runs on every finish, including the immediate -1 path where the listener was
        // never added.
        mainService.removeSpeechListener(this);
        if (result)
        {
            mainService.setLongSetting(12294,
                    System.currentTimeMillis());
            message = context.getString(R.string.voice_setting_update_success_tip_head)
                    + contacts.size()
                    + (context.getString(R.string.voice_setting_update_success_tip_contact_aitalk))
                    + buildSuccessSummary(contacts);
            if (callback != null)
            {
                callback.onImportSucceeded();
            }
        }
        else
        {
            message = context.getString(R.string.voice_setting_update_contact_fail_aitalk);
            if (callback != null)
            {
                callback.onImportFailed();
            }
        }
        // title is the one stored by startImport. Background (UPDATE) runs show no result dialog.
        if (mode == ImportMode.MODE_NORMAL)
        {
            final Dialog dialog = DialogUtils.createMessageDialog(context, title,
                    message, context.getString(R.string.button_text_confirm));
            dialogManager.showDialog(dialog);
        }
    }


    /**
     * Intentionally empty; only onCode drives the result.
     */
    @Override
    public final void onFinish()
    {
    }


    /**
     * Intentionally empty; status updates are ignored.
     */
    @Override
    public final void setStatus(int status)
    {
    }


    @Override
    public final void onCode(final int code)
    {
        // The message is posted to the handler's looper, so onCode may be called from any thread.
        final Message message = handler.obtainMessage();
        message.what = 2;
        message.arg1 = code;
        message.obj = pendingContacts;
        handler.sendMessage(message);
    }
}
