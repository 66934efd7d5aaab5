/*
 * Checks whether a newer hot word package exists and downloads it. checkUpdate sends a query with
 * the locally stored time stamp through the OperationService. The answer returns through
 * onBasicInfo, which posts an UPDATE message to WeakHotWordHandler; that handler compares time
 * stamps, starts the download and shows result dialogs. The package-visible fields are the state
 * these helpers share, and cancelDownload releases the download controller and observer.
 */
package com.iflytek.inputmethod.input.hotword.update;

import android.app.Dialog;
import android.content.Context;

import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.inputmethod.dialog.callback.DialogCallback;
import com.iflytek.inputmethod.service.assist.blc.entity.BasicInfo;
import com.iflytek.inputmethod.service.assist.blc.listener.BasicInfoCallback;
import com.iflytek.inputmethod.service.assist.blc.listener.OperationService;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadController;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.smartisan.R;

public final class HotWordUpdater implements BasicInfoCallback {

    Dialog dialog;

    Context context;

    /**
     * Holds the server message from the last successful query; it is shown when a download
     * finishes without error.
     */
    String updateMessage;

    MainServiceClient settings;

    WeakHotWordHandler handler;

    DialogCallback dialogShower;

    String serverTimeStamp;

    String serverUrl;

    /**
     * While true, the download observer's messages are suppressed and createDialog returns null.
     */
    boolean manualCheck = false;

    DownloadController downloadManager;

    HotWordDownloadObserver downloadObserver;

    ExternalAssistManager service;

    public HotWordUpdater(Context context, DialogCallback dialogShower, ExternalAssistManager service, MainServiceClient settings) {
        this.context = context;
        this.dialogShower = dialogShower;
        this.service = service;
        this.settings = settings;
        handler = new WeakHotWordHandler(this);
    }

    public final void checkUpdate() {
        manualCheck = true;
        if (!NetworkUtils.isAnyNetworkConnected(context)) {
            dialog = createDialog(R.string.tip_connection_network_fail_dialog);
        } else {
            // Setting 20503 holds the server time stamp that was stored when the last download was
            // queued, and it is sent with the query.
            String localTimeStamp = settings.getStringSetting(20503);
            if (DebugLog.isEnabled()) {
                DebugLog.debug("HotWordUpdate", "HotWord local time = " + localTimeStamp);
            }

            OperationService commandManager = service.getUploadConfig();
            // Without an OperationService the check ends here and no dialog is shown.
            if (commandManager != null) {
                commandManager.registerListener(this);
            } else {
                return;
            }

            // The returned id is handed to the cancel listener, so cancelling the dialog can refer
            // to this query.
            long id = commandManager.queryCountDetail(4, null, null, null, localTimeStamp);

            String title = context.getString(R.string.setting_hot_word_update);
            String message = context.getString(R.string.setting_hot_word_update_checking);
            HotWordCancelListener cancelListener = new HotWordCancelListener(this, commandManager, id);
            dialog = manualCheck ? null : DialogUtils.createProgressDialog(context, title, message, cancelListener, context.getString(R.string.button_text_cancel));
        }

        showDialog();
    }

    @Override
    public final void onBasicInfo(int errorCode, BasicInfo result, long time, int what) {
        // The result is posted rather than handled here so that it is processed on the handler's
        // thread; arg1 carries errorCode, arg2 carries what, and obj carries the result.
        handler.sendMessage(handler.obtainMessage(WeakHotWordHandler.UPDATE, errorCode, what, result));
    }

    final void showDialog() {
        if (dialog != null) {
            dialogShower.showDialog(dialog);
        }
    }

    final Dialog createDialog(int resId) {
        return manualCheck ? null : DialogUtils.createMessageDialog(context, context.getString(R.string.setting_hot_word_update), context.getString(resId),
                context.getString(R.string.button_text_confirm));
    }

    /**
     * Both references are dropped, so the next update fetches the controller again and creates a
     * fresh observer.
     */
    public final void cancelDownload() {
        if (downloadManager != null) {
            downloadManager.pauseAll();
        }

        if (downloadManager != null && downloadObserver != null) {
            downloadManager.setTaskListener(downloadObserver);
            downloadObserver = null;
            downloadManager = null;
        }
    }
}
