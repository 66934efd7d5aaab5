/*
 * Processes HotWordUpdater's results on the thread whose Looper it was created on. UPDATE messages
 * carry the query result: the checking dialog is dismissed, the server URL, message and time stamp
 * are stored on the updater, and a changed time stamp starts a download, while other outcomes show
 * a message dialog. DOWNLOAD messages carry a task's status and, for status 8, show a dialog
 * offering the settings screen. The updater is held weakly, so messages that arrive after it is
 * collected are dropped.
 */
package com.iflytek.inputmethod.input.hotword.update;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.assist.blc.entity.BasicInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.HotWordInfo;
import com.iflytek.inputmethod.service.assist.download.DownloadObserverInfo;
import com.iflytek.inputmethod.service.assist.download.DownloadUtils;
import com.iflytek.inputmethod.smartisan.R;

import java.lang.ref.WeakReference;

final class WeakHotWordHandler extends Handler {

    public final static int DOWNLOAD = 0X0000000000000002;

    public final static int UPDATE = 0X0000000000000001;

    private WeakReference<HotWordUpdater> owner;

    public WeakHotWordHandler(HotWordUpdater owner) {
        this.owner = new WeakReference<HotWordUpdater>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        HotWordUpdater updater = owner.get();
        if (updater == null) {
            return;
        }

        switch (msg.what) {
        case DOWNLOAD:
            DownloadObserverInfo info = (DownloadObserverInfo) msg.obj;
            // Only status 8 produces a dialog and other statuses are ignored; error code 0 shows
            // the server's update message, and any other code shows the failure text.
            if (info.getStatus() == 8) {
                String message = info.getErrorCode() == 0 ? updater.updateMessage : updater.context.getString(R.string.setting_hot_word_update_checking_fail);
                HotWordConfirmListener confirmListener = new HotWordConfirmListener(updater);
                HotWordDismissListener dismissListener = new HotWordDismissListener(updater);
                // The positive button opens settings through HotWordConfirmListener, and the other
                // button only closes the dialog.
                updater.dialog = DialogUtils.createConfirmDialog(updater.context, updater.context
                        .getString(R.string.setting_hot_word_update), message, updater.context
                        .getString(R.string.setting_hot_word_update_positive), confirmListener, updater.context
                                .getString(R.string.button_text_confirm), dismissListener);
                updater.dialogShower.showDialog(updater.dialog);
            }
            break;

        case UPDATE:
            int errorCode = msg.arg1;
            BasicInfo result = (BasicInfo) msg.obj;

            // Dismissing first clears any checking dialog before a result dialog replaces the
            // field.
            if (updater.dialog != null && updater.dialog.isShowing()) {
                updater.dialog.dismiss();
            }

            // A non-zero error code, a null result or an unsuccessful result each fall through to
            // the failure dialog at the end.
            if (errorCode == 0) {
                HotWordInfo hotWordInfo = (HotWordInfo) result;
                if (hotWordInfo != null && hotWordInfo.isSuccess()) {
                    updater.serverUrl = hotWordInfo.getUrl();
                    updater.updateMessage = hotWordInfo.getMessage();
                    updater.serverTimeStamp = hotWordInfo.getTimeStamp();

                    // Without both a time stamp and a URL nothing can be downloaded, so the check
                    // reports that no update is needed and records the check time under setting
                    // 20504.
                    if (TextUtils.isEmpty(updater.serverTimeStamp) || TextUtils.isEmpty(updater.serverUrl)) {
                        if (DebugLog.isEnabled()) {
                            DebugLog.debug("HotWordUpdate", "mServerTimeStamp or mServerUrl is empty");
                        }

                        updater.dialog = updater.createDialog(R.string.setting_hot_word_update_no_need);
                        updater.showDialog();

                        updater.settings.setLongSetting(20504, System.currentTimeMillis());
                        return;
                    }

                    String lastTimeStamp = updater.settings.getStringSetting(20503);
                    // A different server time stamp means a newer hot word package
                    if (!updater.serverTimeStamp.equals(lastTimeStamp)) {
                        if (DebugLog.isEnabled()) {
                            DebugLog.debug("HotWordUpdate", "time stamp is different, start download");
                        }

                        if (updater.downloadManager == null) {
                            updater.downloadManager = updater.service.getDownloadController();
                        }
                        if (updater.downloadObserver == null) {
                            updater.downloadObserver = new HotWordDownloadObserver(updater);
                        }

                        // Tasks of type 6 are bound to the observer, and their status updates come
                        // back as DOWNLOAD messages.
                        updater.downloadManager.bindTask(6, updater.downloadObserver);
                        // The two addTask calls differ only in the last flag value, which is
                        // chosen by manualCheck.
                        if (updater.manualCheck) {
                            updater.downloadManager.addTask(6, updater.context
                                    .getString(R.string.setting_hot_word_update), updater.context
                                            .getString(R.string.setting_hot_word_has_new), updater.serverUrl,
                                    DownloadUtils.getDownloadPath(), 262158);
                        } else {
                            updater.downloadManager.addTask(6, updater.context
                                    .getString(R.string.setting_hot_word_update), updater.context
                                            .getString(R.string.setting_hot_word_has_new), updater.serverUrl,
                                    DownloadUtils.getDownloadPath(),
                                    2359306);
                        }

                        // The new time stamp is stored as soon as the task is queued, before the
                        // download finishes, so the next check compares against it.
                        updater.settings.setStringSetting(20503, updater.serverTimeStamp);
                        return;
                    }

                    if (DebugLog.isEnabled()) {
                        DebugLog.debug("HotWordUpdate", "time stamp is same");
                    }

                    // Matching time stamps report that no update is needed.
                    updater.dialog = updater.createDialog(R.string.setting_hot_word_update_no_need);
                    updater.showDialog();
                    return;
                }
            }

            updater.dialog = updater.createDialog(R.string.setting_hot_word_update_checking_fail);
            updater.showDialog();
            break;
        default:
            break;
        }
    }
}
