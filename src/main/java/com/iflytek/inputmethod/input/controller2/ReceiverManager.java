/*
 * Handles broadcast actions delivered to the IME, and applies text handed over by a commit
 * broadcast on the next editor start. processAction stores pending commit state, forwards crash
 * upload paths to the logger, and restores views and the keyboard layout. It handles notice clicks
 * by opening a link, starting an activity or queuing a download, then logs the click.
 * onEditorStart consumes the stored commit once, either committing it into the field or copying it
 * to the clipboard. Collaborators are injected through setters and must be set before the actions
 * that use them arrive.
 */
package com.iflytek.inputmethod.input.controller2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

import com.iflytek.common.util.clipboard.ClipDataClipboard;
import com.iflytek.common.util.clipboard.LegacyClipboard;
import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.common.util.log.Logging;
import com.iflytek.inputmethod.input.controller.InputViewHost;
import com.iflytek.inputmethod.input.view.callback.CandidateHost;
import com.iflytek.inputmethod.service.assist.download.DownloadDialogHelper;
import com.iflytek.inputmethod.service.assist.download.DownloadUtils;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadController;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.data.DataManager;
import com.iflytek.inputmethod.service.data.ipc.StatusCallback;
import com.iflytek.inputmethod.service.data.NoticeRequestBuilder;
import com.iflytek.inputmethod.service.data.adapter.PreferenceSettings;
import com.iflytek.inputmethod.setting.view.layout.IntentLauncher;
import com.iflytek.inputmethod.smartisan.R;

import java.util.HashMap;

/**
 * Processes broadcast actions and pending text commits
 * 
 */
public final class ReceiverManager
{
    private Context context;
    private InputViewHost inputModeHolder;
    /**
     * Text from the last commit broadcast, held until the next onEditorStart.
     */
    private String pendingContent;
    /**
     * Editor field id the text is meant for; it is -1 until a commit broadcast sets it, and
     * Bundle.getInt yields 0 when the key is absent.
     */
    private int pendingFieldId = -1;
    /**
     * When false, the text is committed into any field with a valid id.
     */
    private boolean careFileId;
    /**
     * Whether text that cannot be delivered is copied to the clipboard instead of being dropped.
     */
    private boolean supportCopy;
    /**
     * Set by a commit broadcast with non-empty extras and cleared by onEditorStart, so each
     * broadcast is applied at most once.
     */
    private boolean hasPending = false;
    private ImeCallback imeCallback;
    private DialogHost dialogHost;
    private CandidateHost viewManager;
    private DataManager dataService;
    private ExternalAssistManager assistService;
    
    public ReceiverManager(Context con)
    {
        this.context = con;
    }

    public final void setDialogHost(DialogHost dialog)
    {
        this.dialogHost = dialog;
    }
    
    public final void setImeCallback(ImeCallback callback)
    {
        imeCallback = callback;
    }
    
    public final void setViewManager(CandidateHost vm)
    {
        this.viewManager = vm;
    }

    public final void setInputModeHolder(InputViewHost dm)
    {
        this.inputModeHolder = dm;
    }
    
    public final void setDataService(DataManager service)
    {
        this.dataService = service;
    }
    
    public final void setAssistService(final ExternalAssistManager service)
    {
        assistService = service;    
    }
    
    /**
     * ProcessAction
     * 
     * @param action
     * @param intent
     */
    public final void processAction(String action, Intent intent)
    {
        if (Logging.isDebugEnabled())
            Logging.debug("ReceiverManager", "processAction ACTION = " + action);
        if ("com.iflytek.inputmethod.commit".equals(action))
        {
            Bundle extras = intent.getExtras();
            // A commit broadcast without extras leaves any earlier pending state untouched.
            if (extras != null && !extras.isEmpty())
            {
                pendingContent = extras.getString("inputmethod_content");
                pendingFieldId = extras
                        .getInt("key_editorinfo_filedid");
                // Both flags default to true when the sender omits them.
                careFileId = extras.getBoolean(
                        "key_ime_care_fileid", true);
                supportCopy = extras.getBoolean(
                        "key_ime_support_copy", true);
                hasPending = true;
            }
        } else if ("com.iflytek.upload.crash".equals(action))
        {
            Bundle bundle = intent.getExtras();
            if (bundle != null && !bundle.isEmpty())
            {
                String filePath = bundle.getString("com.iflytek.upload.filepath");
                // The path is forwarded only when present and when a logger exists.
                if (filePath != null && assistService.getLogger() != null) {
                    assistService.getLogger().setUploadUrl(filePath);
                }
            }
        } else if ("action_recover_all".equals(action))
        {
            if (viewManager != null)
            {
                // Resets the candidate view, shows it only if suggestions are enabled in
                // preferences, then sends two fixed codes.
                viewManager.reset();
                viewManager
                        .setVisible(dataService.getPreferenceSettings().isShowSuggestions());
                viewManager.onValue(8388608, null);
                viewManager.onValue(2097152, null);
            }
            if (inputModeHolder != null)
            {
                inputModeHolder.refresh();
                // The restored layout is applied again; nothing here waits for the switch's result.
                dataService.getDataManager().switchKeyboard(
                        dataService.getInnerPreferences().getCurrentLayoutId(), new StatusCallback() {
                            public void setEnabledWithMode(boolean enabled, int mode) {}
                            public void setEnabled(boolean enabled) {}
                            public void notifyResult(String packageName, int errId, String message) {}
                            public void onStateChanged(String key, boolean state) {}
                        });
            }
        } else if ("launch_from_notice".equals(action)
                && intent != null)
        {
            // A missing action_id yields 0, which matches none of the handled ids.
            int action_id = intent.getIntExtra("action_id", 0);
            String web_url = intent.getStringExtra("url");
            if (action_id == 3001)
            {
                IntentLauncher.openUri(context, web_url);
            }
            else if (action_id == 3004)
            {
                // The back-key flag defaults to false and is passed straight to startMmpActivity.
                boolean isBackKey = intent.getBooleanExtra(
                        "extra_back_key_event", false);
                IntentLauncher.startMmpActivity(context, web_url, isBackKey);
            }
            else
            {
                // Ids other than 3001, 3004 and 3005 return here, so neither the action nor the
                // click logging happens for them.
                if (action_id != 3005)
                    return;
                if (Logging.isDebugEnabled())
                    Logging.debug("ReceiverManager", "handleNoticeClick url = " + web_url);
                Context ctx = context;
                // A download is queued only when the environment check returns 0, the assist
                // service and its download controller exist, and the URL is non-empty.
                if (DownloadUtils.checkEnvironment(ctx) == 0 && assistService != null)
                {
                    DownloadController downloadController = assistService.getDownloadController();
                    if (downloadController != null && !TextUtils.isEmpty(web_url))
                    {
                        // A new dialog helper observer is registered for each queued notice
                        // download.
                        downloadController.addObserver(new DownloadDialogHelper(ctx, downloadController));
                        downloadController.addTaskWithExtras(3,
                                ctx.getString(R.string.downloadType_mmp_application),
                                ctx.getString(R.string.downloadType_mmp_application_desc), 
                                web_url, 
                                DownloadUtils.getDownloadPath(), 
                                null,
                                262155);
                    }
                }
            }
            // Reached for ids 3001, 3004 and 3005; the click is logged with the notice's msg_id,
            // or 0 when it is absent.
            int msg_id = intent.getIntExtra("msg_id", 0);
            HashMap<String, String> params = NoticeRequestBuilder
                    .buildNoticeRequest(msg_id);

            if (assistService.getLogger() != null) {
                assistService.getLogger()
                        .recordMap(11, params);
            }
        }
    }

    /**
     * Handle pending commits
     * 
     * @param info
     */
    public final void onEditorStart(EditorInfo info)
    {
        if (hasPending)
        {
            // With pendingFieldId 5, info.fieldId 7 and careFileId true, the match fails, so the
            // text goes to the clipboard if supportCopy is set; with careFileId false it would be
            // committed. A field id of -1 never receives a commit.
            if (!(pendingContent == null || "".equals(pendingContent))
                    && info.fieldId != -1
                    && (pendingFieldId == info.fieldId || !careFileId))
            {
                imeCallback.commitTextWithCursor(0, pendingContent, 0);
            } else if (!TextUtils.isEmpty(pendingContent) && supportCopy)
            {
                // The ClipData clipboard API exists from SDK 11, so older devices use the legacy
                // clipboard helper.
                if (DeviceUtils.getSdkVersion() >= 11)
                    ClipDataClipboard.copyText(context, pendingContent);
                else
                    LegacyClipboard.copyText(context, pendingContent);
                dialogHost.showToastTip(R.string.copy_success);
            }
            // Cleared on every path, including when the text is neither committed nor copied.
            hasPending = false;
        }
    }
}
