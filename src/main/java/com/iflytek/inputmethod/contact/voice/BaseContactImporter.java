/*
 * Drives a contact-name import behind a progress dialog. startImport shows the dialog in normal
 * mode, resets cancelled and runs a ContactLoadRunnable on a background task, which reads the
 * names and calls processContacts on that worker thread. Subclasses turn the names into a result
 * and post a code to handler: 0 means no contacts were read, 1 means no usable names remained, and
 * 2 means finished. ImportResultHandler turns these codes into dialogs or onImportFinished calls.
 * The cancelled flag is raised through ImportCancelListener and is checked both by the runnable
 * and by the handler.
 */
package com.iflytek.inputmethod.contact.voice;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

import com.iflytek.common.lib.contact.text.TextCodec;
import com.iflytek.common.thread.TaskRunner;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.inputmethod.dialog.callback.DialogCallback;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;
import java.util.HashSet;

public abstract class BaseContactImporter
{
    protected static final String tag = BaseContactImporter.class.getSimpleName();
    /**
     * Defaults to normal; subclasses set it before startImport to decide whether dialogs appear.
     */
    protected int mode = ImportMode.MODE_NORMAL;
    protected Context context;
    /**
     * A Handler built with no arguments binds to the looper of the constructing thread, so
     * importers must be created on a looper thread.
     */
    protected Handler handler = new ImportResultHandler(this);
    protected DialogCallback dialogManager;
    protected Dialog dialog;
    protected MainServiceClient mainService;
    protected String title;
    /**
     * Written by cancelImport and read from the background task and the handler, so each run
     * checks it at fixed points only.
     */
    protected boolean cancelled;
    protected ImportCallback callback;


    public BaseContactImporter(Context context, DialogCallback dialogManager,
            MainServiceClient client)
    {
        this.context = context;
        this.dialogManager = dialogManager;
        this.mainService = client;
    }


    public final void setCallback(ImportCallback callback)
    {
        this.callback = callback;
    }


    public final void startImport(final String title,
            final String loadingText, final int maxContacts)
    {
        this.title = title;
        // The progress dialog is created in both modes but shown only in normal mode;
        // ContactUpdater.showPendingDialog can show it later.
        this.dialog = DialogUtils.createProgressDialog(context, title,
                loadingText, new ImportCancelListener(this),
                context.getString(R.string.button_text_cancel));
        if (mode == ImportMode.MODE_NORMAL && dialogManager != null)
        {
            dialogManager.showDialog(dialog);
        }
        // Reset before the task starts so a cancel from an earlier run does not abort this one.
        this.cancelled = false;
        // maxContacts travels through the runnable and comes back as the second argument of
        // processContacts.
        TaskRunner.execute(new ContactLoadRunnable(this, maxContacts));
    }


    public final void cancelImport()
    {
        // Only raises the flag; background work stops at its next check, and the handler then
        // reports failure instead of a result.
        cancelled = true;
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
    }


    /**
     * The default only reports the empty case with code 1; subclasses override it to handle
     * non-empty lists.
     */
    protected void processContacts(final String[] contacts,
            final int maxContacts)
    {
        final ArrayList<String> contactList = normalizeContacts(contacts,
                maxContacts);

        if (contactList == null || contactList.size() == 0)
        {
            handler.sendEmptyMessage(1);
        }
    }


    protected abstract void onImportFinished(final int code,
            final ArrayList<String> arrayList);


    /**
     * Returns null when nothing survives filtering; otherwise a de-duplicated list, for example
     * filtered ["A", "A", "B"] gives two entries.
     */
    protected static ArrayList<String> normalizeContacts(String[] contacts,
            int maxContacts)
    {
        if (DebugLog.isDebugging())
            DebugLog.debug(tag,"contacts size = " + ((contacts != null)
                    ? contacts.length : " is null"));
        // 从原始列表中过滤出中文姓名
        final ArrayList<String> chineseList = filterChineseNames(contacts,
                maxContacts);
        if (DebugLog.isDebugging())
            DebugLog.debug(tag, "remove not chinese char names' size = " + ((chineseList != null)
                    ? chineseList.size() : " is null"));
        ArrayList<String> result = null;
        if (chineseList != null && chineseList.size() != 0)
        {
            result = new ArrayList<String>();
            // 去除列表中的重复项
            final HashSet<String> buffer = new HashSet<String>(chineseList);
            // Copying through a HashSet removes duplicates but loses the original order.
            result.addAll(buffer);
        }
        if (DebugLog.isDebugging())
            DebugLog.debug(tag, "distinct names's size = " + ((result != null) ? result.size() : " is null"));
        return result;
    }


    /**
     * 获取姓名字符串数组中的中文字符串
     */
    private static ArrayList<String> filterChineseNames(
            String[] collectedNames, int maxCount)
    {
        if (collectedNames == null || collectedNames.length == 0)
        {
            // Null or empty input yields null, which normalizeContacts passes on as null.
            return null;
        }
        final ArrayList<String> chineseNames = new ArrayList<String>();
        final StringBuilder workspace = new StringBuilder();
        if (maxCount <= 0)
        {
            // A non-positive limit becomes 2, so the -1 passed by ContactUpdater ends up as 2.
            maxCount = 2;
        }
        // At most the first 16000 names are examined.
        for (int i = 0, length = collectedNames.length; i < length
                && i < 16000; i++)
        {
            final String wordString = collectedNames[i];
            if (wordString != null)
            {
                // extractChinese writes into the shared workspace; its return value is used here
                // only as an accept or reject signal.
                final String filteredName = TextCodec.extractChinese(
                        workspace, wordString, maxCount);
                if (filteredName != null)
                {
                    // When the workspace length differs from the input, the workspace text is
                    // stored; when they match, the original string is stored instead of a copy.
                    if (wordString.length() != workspace.length())
                    {
                        chineseNames.add(workspace.toString());
                    }
                    else
                    {
                        chineseNames.add(wordString);
                    }
                }
            }
        }
        return chineseNames;
    }
}
