/*
 * Decides when to offer an app or plugin update and drives the downloads, dialogs and notices
 * around it. startInstall persists a fresh UpdateInfo, starts plugin or package downloads and
 * records an update_notify_type. setUpdating later reads that state and, behind time, tip-count
 * and network gates, shows an install, save or normal dialog through displayDialog. Shared state
 * lives in the statistics store: the constructor reloads update_info and update_info_plugin, while
 * the tip count and trigger times pace repeat tips. The dialog listeners and HostCheckTask call
 * back into package-private methods, and DownloadObserver and UpdateMessageHandler are built with
 * this controller.
 */
package com.iflytek.inputmethod.update;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.common.thread.TaskRunner;
import com.iflytek.common.util.basic.StringUtils;
import com.iflytek.common.util.device.AppUtils;
import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.common.util.file.FileHelper;
import com.iflytek.inputmethod.plugin.type.upgradeplugin.UpgradeResponseMsg;
import com.iflytek.inputmethod.service.assist.blc.entity.UpdateInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.UpdateLevel;
import com.iflytek.inputmethod.service.assist.download.DownloadObserverInfo;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadController;
import com.iflytek.inputmethod.service.assist.download.handle.DownloadDirectory;
import com.iflytek.inputmethod.service.assist.download.handle.TaskFlags;
import com.iflytek.inputmethod.service.assist.download.handle.TaskStatus;
import com.iflytek.inputmethod.service.assist.external.remote.AssistManager;
import com.iflytek.inputmethod.service.assist.log.interfaces.LogSink;
import com.iflytek.inputmethod.service.assist.notice.client.NoticeClient;
import com.iflytek.inputmethod.service.assist.store.SettingsStore;
import com.iflytek.inputmethod.smartisan.R;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.Calendar;
import java.util.List;
import java.util.TreeMap;

final class UpdateController extends UpdateDialogHandler
{
    /**
     * Restores the last saved UpdateInfo and plugin upgrade message from the statistics store.
     * When the store is missing or a value is empty, that field stays null, and a null updateInfo
     * makes setUpdating return false until startInstall supplies one.
     */
    public UpdateController(Context context, AssistManager serviceContext, PluginUpgradeManager manager, int upgradeType)
    {
        super(context, serviceContext, manager);
        this.upgradeType = upgradeType;

        SettingsStore s = serviceContext.getStatistics();
        if (s != null)
        {
            String updateInfoData = s.getStringValue("update_info");
            if (!TextUtils.isEmpty(updateInfoData))
            {
                updateInfo = UpdateInfo.deserialize(updateInfoData);
            }

            String upgradeMsgData = s.getStringValue("update_info_plugin");
            if (!TextUtils.isEmpty(upgradeMsgData))
            {
                upgradeMsg = new UpgradeResponseMsg(upgradeMsgData);
            }
        }
    }

    @Override
    public final void cancelUpdate()
    {
        queryUpdate(true);
    }

    /**
     * Runs the base teardown, then passes the observer to setTaskListener, resets and drops any
     * blcRequest, and removes a queued retry from displayDialog so that retry cannot show a dialog
     * afterwards.
     */
    @Override
    public final void unregister()
    {
        super.unregister();

        if (downloadListener != null)
        {
            DownloadController downloadController = serviceContext.getDownloadController();
            if (downloadController != null)
            {
                downloadController.setTaskListener(downloadListener);
            }
        }

        if (blcRequest != null)
        {
            blcRequest.reset();
            blcRequest = null;
        }

        cancelPendingDialog();
    }

    /**
     * Stores and persists the plugin upgrade message so setUpdating can choose the save dialog
     * later. INCREMENTAL or NORMAL types go to notifyOrShow with 2 and any other type with 1; when
     * the notice type is 2001, that becomes a notification instead of a stored type.
     */
    @Override
    public final void onUpgradeResponse(UpgradeResponseMsg msg)
    {
        int type = msg.getUpgradeType();
        upgradeMsg = msg;

        UpdateInfo updateInfo = this.updateInfo;

        SettingsStore s = serviceContext.getStatistics();
        if (s != null)
        {
            s.putString("update_info_plugin", msg.serializeToString());
        }

        if (type == UpgradeResponseMsg.INCREMENTAL || type == UpgradeResponseMsg.NORMAL)
        {
            notifyOrShow(updateInfo, 2);
        }
        else
        {
            notifyOrShow(updateInfo, 1);
        }
    }

    /**
     * A successful plugin upgrade queues MSG_SHOW_NORMAL_DIALOG on the handler; a failure falls
     * back to notifyOrShow with notify type 1.
     */
    @Override
    public final void onUpgradeResult(boolean success)
    {
        UpdateInfo updateInfo = this.updateInfo;
        if (success)
        {
            sendInstallMessage(updateInfo);
        }
        else
        {
            notifyOrShow(updateInfo, 1);
        }
    }

    /**
     * Returns true only if a dialog was shown and, outside the early install-dialog path,
     * update_notify_type could be reset to 0. The gates run in order: an input controller and
     * pending info must exist, non-high calls must pass a throttle and store checks, the level
     * must not be NoNeed, the remote version must beat the installed one, and a download
     * controller must exist. After that, a group 17 task may lead to the install dialog or
     * suppress the prompt; otherwise the save or normal dialog is tried.
     */
    @Override
    public final boolean setUpdating(boolean isHighUpdate)
    {
        boolean isSuccess = false;
        if (inputController == null) {
            return isSuccess;
        }

        UpdateInfo updateInfo = this.updateInfo;
        UpgradeResponseMsg upgradeMsg = this.upgradeMsg;
        SettingsStore s = serviceContext.getStatistics();

        if (updateInfo == null) {
            return isSuccess;
        }

        if (!isHighUpdate)
        {
            long currentTime = System.currentTimeMillis();
            // 7200000 ms is two hours. For example, a call 90 minutes after the last accepted one
            // returns false and leaves lastCheckTime unchanged.
            if (currentTime - lastCheckTime < 7200000L)
            {
                return isSuccess;
            }

            // The timestamp is set before the gates below, so a call those gates reject still
            // opens a new two-hour window.
            lastCheckTime = currentTime;

            // The prompt is skipped with no store, with notice type 2001 (routed to notifications
            // elsewhere), or when on Wi-Fi the stored notify type is 0 and the tip count is not 1.
            if (s == null
                    || s.getInt("update_notify_type") == 0
                        && s.getInt("version_update_normal_tip_count") != 1
                        && NetworkUtils.isWifiConnected(context)
                    || updateInfo.getNoticeType() == 2001)
            {
                return isSuccess;
            }
        }

        UpdateLevel level = updateInfo.getUpdateLevel();
        if (level == UpdateLevel.NoNeed) {
            return isSuccess;
        }

        final int localVersionCode = AppUtils.getAppVersionCode(context.getPackageName(), context);
        final String versionName = updateInfo.getVersion();
        // Only the first four-digit part of the remote version counts. A version with no such part
        // parses to 0 and so is rejected whenever the installed code is 0 or more.
        int remoteVersionCode = parseVersionCode(versionName);
        if (remoteVersionCode <= localVersionCode)
        {
            return isSuccess;
        }

        DownloadController downloadController = serviceContext.getDownloadController();
        if (downloadController == null) {
            return isSuccess;
        }

        //检查是否有抢安装的
        List<DownloadObserverInfo> tasks = downloadController.getTasksByState(17);
        // Only the first task in group 17 is examined. An error status with an existing file leads
        // to the install dialog. An error without the file pauses the group and falls through to
        // the normal prompt.
        if (tasks != null && !tasks.isEmpty())
        {
            DownloadObserverInfo task = tasks.get(0);

            int state = task.getStatus();
            if (TaskStatus.isError(state))
            {
                final String filePath = task.getFilePath();
                if (!TextUtils.isEmpty(filePath) && new File(filePath).exists())
                {
                    boolean isShow = false;

                    int mShowDialogCount = 0;
                    SettingsStore s1 = serviceContext.getStatistics();
                    if(s1 != null)
                        mShowDialogCount = s1.getInt("version_update_normal_tip_count");

                    Calendar ca;
                    ca = Calendar.getInstance();
                    ca.setTimeInMillis(System.currentTimeMillis());
                    int mHour = ca.get(Calendar.HOUR_OF_DAY);

                    // A tip shows when no tip has been counted yet, or when exactly one has and
                    // the local hour is 20 or 21. For example, count 1 at 21:30 shows, while count
                    // 1 at 22:05 or count 2 does not.
                    if (mShowDialogCount <= 0 || (mShowDialogCount == 1 && mHour >= 20 && mHour <= 21))
                    {
                        isShow = true;
                    }

                    if (isShow)
                    {
                        UpdateLogger.logUpdateShow(updateInfo, "show_normal_dialog", upgradeType, serviceContext);
                        Dialog dialog = createInstallDialog(updateInfo, filePath);
                        displayDialog(dialog);
                        // Only the persisted update_info key is blanked; the updateInfo field
                        // keeps its value.
                        clearUpdateInfo();

                        SettingsStore s2 = serviceContext.getStatistics();
                        if(s2 != null)
                            s2.putLong("last_install_trigger_time", System.currentTimeMillis());

                        SettingsStore s3 = serviceContext.getStatistics();
                        if(s3 != null)
                            s3.putInt("version_update_normal_tip_count", s3.getInt("version_update_normal_tip_count") + 1);

                        isShow = true;
                    }

                    // This path returns directly, so update_notify_type is not reset to 0 as it is
                    // at the end of the method.
                    return isShow;
                }
                else
                {
                    downloadController.pauseTask(17);
                }
            }
            else
            {
                // A non-error task for a non-plugin update whose download type is 1 suppresses any
                // prompt.
                if (updateInfo != null && updateInfo.getUpdateType() == 0 && updateInfo.getDownloadType() == 1)
                {
                    return isSuccess;
                }
            }
        }

        //正常提示
        if (upgradeMsg != null && updateInfo.getUpdateType() != 0)
        {
            // Reached only for a plugin update with a stored message. A URL plus an INCREMENTAL or
            // NORMAL type gives the save dialog; a null URL or any other type gives the normal
            // dialog.
            String downloadUrl = upgradeMsg.getDownloadUrl();
            if(downloadUrl == null)
            {
                isSuccess = showNormalDialog(updateInfo);
            }
            else
            {
                int upgradeType = upgradeMsg.getUpgradeType();
                if (upgradeType == UpgradeResponseMsg.INCREMENTAL || upgradeType == UpgradeResponseMsg.NORMAL)
                {
                    isSuccess = showSaveDialog(updateInfo, upgradeMsg);
                }
                else
                {
                    boolean showNormal = showNormalDialog(updateInfo);
                    if (showNormal)
                    {
                        isSuccess = true;
                    }
                }
            }
        }
        else
        {
            // Non-plugin updates, or a missing upgrade message, always use the normal dialog.
            isSuccess = showNormalDialog(updateInfo);
        }

        // A shown prompt only counts as handled when the notify type could be stored
        if (isSuccess)
        {
            isSuccess = false;
            if (s != null)
            {
                s.putInt("update_notify_type", 0);
                isSuccess = true;
            }
        }

        return isSuccess;
    }

    /**
     * Returns the first dot-separated part made of exactly four digits, else 0. For example,
     * "8.1.1234" gives 1234 and "8.1.123" gives 0. The argument must be non-null.
     */
    private static int parseVersionCode(String versionName)
    {
        String[] array = versionName.split("\\.");
        if (array != null && array.length > 0)
        {
            for (String str : array)
            {
                if (str.matches("[0-9]{4}"))
                {
                    return Integer.parseInt(str);
                }
            }
        }

        return 0;
    }

    /**
     * Needs a connection and a true shouldShowTip. The dialog gets a save and a plugin listener,
     * and showing it records last_download_trigger_time and adds one to the tip count. Unlike
     * showNormalDialog, it keeps the persisted update_info.
     */
    private boolean showSaveDialog(UpdateInfo updateInfo, UpgradeResponseMsg upgradeMsg)
    {
        boolean isShow = false;

        if (NetworkUtils.isAnyNetworkConnected(context) && shouldShowTip())
        {
            UpdateLogger.logUpdateShow(updateInfo, "show_save_dialog", upgradeType, serviceContext);

            Dialog dialog = createHighUpdateDialog(updateInfo, upgradeMsg,
                    new SaveDialogClickListener(this, updateInfo),
                    new PluginDialogClickListener(this, updateInfo, upgradeMsg));
            displayDialog(dialog);
            isShow = true;

            SettingsStore s1 = serviceContext.getStatistics();
            if(s1 != null)
                s1.putLong("last_download_trigger_time", System.currentTimeMillis());

            SettingsStore s2 = serviceContext.getStatistics();
            if(s2 != null)
                s2.putInt("version_update_normal_tip_count", s2.getInt("version_update_normal_tip_count") + 1);
        }

        return isShow;
    }

    /**
     * Allows a tip on Wi-Fi when no tip has been counted, or allows the second tip on any network
     * during hours 20 and 21. Otherwise, off Wi-Fi, it allows one once more than 259200000 ms
     * (three days) have passed since version_update_normal_trigger_time, and stamps that time
     * again. Because startInstall stamps it for each newer version, the first off-Wi-Fi tip waits
     * three days. Calling this can change the store, so each call may use up that allowance.
     */
    private boolean shouldShowTip()
    {
        boolean ret = false;

        int mShowDialogCount = 0;

        SettingsStore s1 = serviceContext.getStatistics();
        if(s1 != null)
            mShowDialogCount = s1.getInt("version_update_normal_tip_count");

        Calendar ca;
        ca = Calendar.getInstance();
        ca.setTimeInMillis(System.currentTimeMillis());
        int mHour = ca.get(Calendar.HOUR_OF_DAY);

        if (NetworkUtils.isWifiConnected(context) && mShowDialogCount <= 0
                || mShowDialogCount == 1 && mHour >= 20 && mHour <= 21)
        {
            ret = true;
        }
        else
        {
            if (!NetworkUtils.isWifiConnected(context) && s1 != null
                    && System.currentTimeMillis() - s1.getLong("version_update_normal_trigger_time") > 259200000L)
            {
                s1.putLong("version_update_normal_trigger_time", System.currentTimeMillis());
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Uses the same gate and bookkeeping as showSaveDialog, but builds the plain update dialog
     * with NormalDialogClickListener and also blanks the persisted update_info.
     */
    boolean showNormalDialog(UpdateInfo updateInfo)
    {
        boolean isShow = false;

        if (NetworkUtils.isAnyNetworkConnected(context) && shouldShowTip())
        {
            UpdateLogger.logUpdateShow(updateInfo, "show_normal_dialog", upgradeType, serviceContext);
            Dialog dialog = createUpdateDialog(updateInfo.getDescription(),
                    new NormalDialogClickListener(this, updateInfo));
            displayDialog(dialog);
            clearUpdateInfo();

            SettingsStore s1 = serviceContext.getStatistics();
            if(s1 != null)
                s1.putLong("last_download_trigger_time", System.currentTimeMillis());

            SettingsStore s2 = serviceContext.getStatistics();
            if(s2 != null)
                s2.putInt("version_update_normal_tip_count", s2.getInt("version_update_normal_tip_count") + 1);

            isShow = true;
        }

        return isShow;
    }

    /**
     * When showDialog reports failure, the dialog is posted to the handler 200 ms later. Any
     * earlier pending MSG_SHOW_DIALOG is removed first, so only the newest dialog waits.
     */
    private void displayDialog(Dialog dialog)
    {
        boolean success = inputController.showDialog(dialog);
        if (!success)
        {
            // Retry showing the dialog shortly
            Handler handler = getHandler();
            handler.removeMessages(UpdateMessageHandler.MSG_SHOW_DIALOG);
            Message msg = handler.obtainMessage(UpdateMessageHandler.MSG_SHOW_DIALOG, 0, 0, dialog);
            handler.sendMessageDelayed(msg, 200);
        }
    }

    /**
     * Creates the handler lazily under this object's lock, which cancelPendingDialog shares; that
     * method does nothing if no handler was ever created.
     */
    private synchronized Handler getHandler()
    {
        if (handler == null)
        {
            handler = new UpdateMessageHandler(this);
        }

        return handler;
    }

    private synchronized void cancelPendingDialog()
    {
        if (handler != null)
        {
            handler.removeMessages(UpdateMessageHandler.MSG_SHOW_DIALOG);
        }
    }

    /**
     * Entry point for a fresh update result. It ignores infos with no update, no URL, or level
     * NoNeed, then persists the info. Download type 1 marks a package update and a non-zero update
     * type a plugin; an info with neither only goes through notifyOrShow with type 1.
     */
    @Override
    protected final void startInstall(UpdateInfo info)
    {
        if (info == null || !info.hasUpdate() || TextUtils.isEmpty(info.getDownloadUrl())
                || info.getUpdateLevel() == UpdateLevel.NoNeed)
        {
            return;
        }

        SettingsStore s = serviceContext.getStatistics();
        if (s != null)
        {
            s.putString("update_info", info.serialize());
            // For example, stored version 8.1.1200 and new 8.1.1300 compare 1200 < 1300, so the
            // count and trigger time reset. A repeat of the same version keeps the count, so tips
            // are not re-enabled.
            if ((updateInfo != null && info != null && parseVersionCode(updateInfo.getVersion()) < parseVersionCode(info.getVersion())) ||
                    updateInfo == null)
            {
                s.putInt("version_update_normal_tip_count", 0);
                s.putLong("version_update_normal_trigger_time", System.currentTimeMillis());
            }
        }
        // The field is replaced only after the comparison above, which needs the old value.
        this.updateInfo = info;

        boolean update = info.getDownloadType() == 1;
        boolean plugin = info.getUpdateType() != 0;

        if (!update && !plugin)
        {
            notifyOrShow(info, 1);
        }
        else
        {
            if (plugin)
            {
                boolean started = false;

                // checkUpdateState is inherited. State 1 queues the install dialog message, 2
                // refreshes the plugin, and 3 adds a group 14 download of the package URL; any
                // other state falls back to notifyOrShow.
                int state = checkUpdateState(info);
                if (state == 1)
                {
                    sendInstallMessage(info);
                    started = true;
                }
                else if (state == 2)
                {
                    installPackage(info);
                    started = true;
                }
                else if (state == 3)
                {
                    if (NetworkUtils.isAnyNetworkConnected(context))
                    {
                        DownloadController downloadController = serviceContext.getDownloadController();
                        if (downloadListener == null)
                        {
                            downloadListener = new DownloadObserver(this);
                        }
                        downloadController.bindTask(14, downloadListener);
                        downloadController.addTask(14, null, null, info.getPackageUrl(), DownloadDirectory.path, 262158);
                    }
                    // State 3 counts as started even when offline, so no notice is sent in that
                    // case.
                    started = true;
                }

                if (!started)
                {
                    notifyOrShow(info, 1);
                }
            }

            if (update)
            {
                // When the info is also a plugin, the plugin branch has already handled notices,
                // so none are sent here.
                boolean notify = !plugin;

                DownloadController downloadController = serviceContext.getDownloadController();
                List<DownloadObserverInfo> downloadedTasks = downloadController.getTasksByState(17);

                boolean errorInfo = false;
                boolean needDownload = true;

                if (downloadedTasks != null && !downloadedTasks.isEmpty())
                {
                    // A task with the same URL means no new download is needed, and its error
                    // status plus an existing file sets errorInfo. Other tasks whose flag passes
                    // hasOnlyFlag32 are retried.
                    for (DownloadObserverInfo task : downloadedTasks)
                    {
                        if (info.getDownloadUrl().equals(task.getUrl()))
                        {
                            errorInfo = TaskStatus.isError(task.getStatus()) && FileHelper.fileExists(task.getFilePath());
                            needDownload = false;
                        }
                        else
                        {
                            if (TaskFlags.hasOnlyFlag32(task.getFlag()))
                            {
                                downloadController.retryTask(task.getUrl());
                            }
                        }
                    }
                }

                // startDownload binds the shared observer and adds the task to group 17 with this
                // flag value, which differs from startUpdateDownload's.
                if (needDownload)
                {
                    startDownload(context.getString(R.string.summary_update_download), info.getDownloadUrl(), 262184);
                }

                if (notify)
                {
                    // Notice type 2001 posts a notification, limited to one a day. Any other type
                    // stores notify type 3 when a downloaded error-status file exists, else 4.
                    if (info.getNoticeType() == 2001)
                    {
                        showNotification(info, errorInfo);
                    }
                    else
                    {
                        saveNotifyType(errorInfo ? 3 : 4);
                    }
                }
            }
        }
    }

    /**
     * Writes null over the persisted update_info; the in-memory field is left as it is.
     */
    private void clearUpdateInfo()
    {
        SettingsStore s = serviceContext.getStatistics();
        if (s != null)
        {
            s.putString("update_info", null);
        }
    }

    /**
     * Records how the pending update should be surfaced, and removes any posted notice with id
     * 623.
     */
    private void saveNotifyType(int type)
    {
        SettingsStore s1 = serviceContext.getStatistics();
        if(s1 != null)
            s1.putInt("update_notify_type", type);

        NoticeClient noticeClient = serviceContext.getNoticeManager();
        if (noticeClient != null)
        {
            noticeClient.removeNotice(623L);
        }
    }

    /**
     * Throttled to one post per 86400000 ms (one day) through update_notification_time; for
     * example, a call 20 hours after the last post returns without posting. errorInfo selects the
     * install-detail texts, otherwise the update title and the info's notice text. After posting,
     * the time is stamped and the notify type reset to 0. Without a store or notice client,
     * nothing is posted or stamped.
     */
    private void showNotification(UpdateInfo info, boolean errorInfo)
    {
        SettingsStore s1 = serviceContext.getStatistics();
        if(s1 != null)
        {
            long mNoticeMillis = s1.getLong("update_notification_time");
            long time = System.currentTimeMillis();
            if (time - mNoticeMillis < 86400000L)
            {
                return;
            }

            NoticeClient mNoticeManager = serviceContext.getNoticeManager();
            if (mNoticeManager != null)
            {
                mNoticeManager.removeNotice(623L);
                Intent intent = new Intent(context, UpdateDialogActivity.class);
                if (errorInfo)
                {
                    mNoticeManager.sendIntent(intent, context.getString(R.string.dialog_message_install_detail), context.getString(R.string.autoupdate_summary_detail));
                }
                else
                {
                    mNoticeManager.sendIntent(intent, context.getString(R.string.title_update_notice), info.getNoticeText());
                }

                s1.putLong("update_notification_time", time);
                s1.putInt("update_notify_type", 0);
            }
        }
    }

    /**
     * Maps the update type to a plugin id and asks the plugin manager to refresh that plugin.
     */
    final void installPackage(UpdateInfo info)
    {
        final int type = info.getUpdateType();

        String downloadId = PluginTypeMapper.getPluginId(type);
        updateManager.refreshPlugin(downloadId);
    }

    /**
     * Queues MSG_SHOW_NORMAL_DIALOG carrying the info, so the handler acts on it instead of the
     * caller.
     */
    private void sendInstallMessage(UpdateInfo info)
    {
        Handler h = getHandler();
        Message msg = h.obtainMessage(UpdateMessageHandler.MSG_SHOW_NORMAL_DIALOG, info);
        h.sendMessage(msg);
    }

    /**
     * Chooses between a notification and a stored notify type by the field's notice type, while
     * the URL and texts come from the argument, so the field must be non-null. With 2001, it scans
     * group 17 for the argument's URL to set errorInfo. A missing download controller means no
     * notification is posted.
     */
    private void notifyOrShow(UpdateInfo auto, int stat)
    {
        if (updateInfo.getNoticeType() == 2001)
        {
            // Check for package existence to decide notification text
            boolean errorInfo = false;

            DownloadController downloadController = serviceContext.getDownloadController();
            if (downloadController != null)
            {
                List<DownloadObserverInfo> downloadedTasks = downloadController.getTasksByState(17);
                if (downloadedTasks != null && !downloadedTasks.isEmpty())
                {
                    for (DownloadObserverInfo task : downloadedTasks)
                    {
                        if (auto.getDownloadUrl().equals(task.getUrl()))
                        {
                            errorInfo = TaskStatus.isError(task.getStatus()) && FileHelper.fileExists(task.getFilePath());
                            break;
                        }
                    }
                }

                showNotification(auto, errorInfo);
            }
        }
        else
        {
            saveNotifyType(stat);
        }
    }

    /**
     * Creates the shared DownloadObserver on first use, binds it to group 17 and adds the task
     * under the update title into DownloadDirectory.path.
     */
    private void startDownload(String message, String url, int extraFlags)
    {
        DownloadController downloadController = serviceContext.getDownloadController();
        String title = context.getString(R.string.title_update);
        if (downloadListener == null)
        {
            downloadListener = new DownloadObserver(this);
        }
        downloadController.bindTask(17, downloadListener);
        downloadController.addTask(17, title, message, url, DownloadDirectory.path, extraFlags);
    }

    /**
     * Resolves the host of the update URL, and of the Location header returned without following
     * redirects, then logs both URLs and addresses under opcode FT05004. The i_sid is the
     * statistics id (or blcId) plus the MD5 of the URL. Being synchronized, concurrent
     * HostCheckTask runs report one at a time.
     */
    final synchronized void reportDownloadAddress()
    {
        try
        {
            if (updateInfo != null)
            {
                String downloadUrl = updateInfo.getDownloadUrl();
                String downloadHost = downloadUrl;
                if (downloadUrl != null && downloadUrl.contains("http://"))
                {
                    downloadHost = downloadUrl.replaceAll("http://", "");
                }
                String[] downloadUrlSplits = downloadHost != null ? downloadHost.split("/") : null;
                InetAddress inetAddr = downloadUrlSplits != null ? InetAddress.getByName(downloadUrlSplits[0]) : null;
                String downloadAddr = inetAddr != null ? inetAddr.getHostAddress() : null;
                URL url = new URL(downloadUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                //不允许重定向，则会返回重定向的地址
                conn.setInstanceFollowRedirects(false);
                conn.setConnectTimeout(5000);

                // Reading a header makes the connection. With redirects off, Location holds the
                // redirect target, or null when the server sends none.
                String location = conn.getHeaderField("Location");

                String locationHost = location;
                if (location != null && location.contains("http://"))
                {
                    locationHost = location.replaceAll("http://", "");
                }
                String[] locationSplits = locationHost != null ? locationHost.split("/") : null;
                InetAddress locationAddr = locationSplits != null ? InetAddress.getByName(locationSplits[0]) : null;
                String redirectAddr = locationAddr != null ? locationAddr.getHostAddress() : null;

                String i_sid = StringUtils.md5Hex(downloadUrl);

                String blcId = "";
                String statisticsId = "";

                TreeMap<String, String> map = new TreeMap<String, String>();
                map.put("opcode", "FT05004");

                SettingsStore s1 = serviceContext.getStatistics();
                if (s1 != null)
                {
                    statisticsId = s1.getString();
                }

                // Falls back to blcId when the statistics id is null or empty; the underscore
                // always separates the prefix from the hash.
                String sidPrefix = (statisticsId != null && statisticsId.length() > 0 ? statisticsId : blcId) + "_";

                map.put("i_sid", i_sid != null ? sidPrefix + i_sid : sidPrefix);

                // Empty values are left out, so the record carries only the fields that resolved.
                if (!TextUtils.isEmpty(downloadUrl))
                {
                    map.put("i_download_url", downloadUrl);
                }
                if (!TextUtils.isEmpty(downloadAddr))
                {
                    map.put("i_download_ip", downloadAddr);
                }
                if (!TextUtils.isEmpty(location))
                {
                    map.put("i_redirect_url", location);
                }
                if (!TextUtils.isEmpty(redirectAddr))
                {
                    map.put("i_redirect_ip", redirectAddr);
                }

                LogSink mLogger = serviceContext.getLogger();
                if (mLogger != null)
                {
                    mLogger.recordMap(1, map);
                }
            }
        }
        catch (Exception e)
        {
            // best-effort report, failures are ignored
        }
    }

    // Posts the install notice when a newer version than the installed one is pending
    void notifyInstallReady()
    {
        UpdateInfo updateInfo = this.updateInfo;
        if (updateInfo == null)
        {
            return;
        }

        int localVersionCode = AppUtils.getAppVersionCode(context.getPackageName(), context);
        // Uses the same four-digit comparison as setUpdating; for example, pending 1300 against
        // installed 1300 stops here.
        if (parseVersionCode(updateInfo.getVersion()) <= localVersionCode)
        {
            return;
        }

        NoticeClient noticeClient = serviceContext.getNoticeManager();
        if (noticeClient == null)
        {
            return;
        }

        SettingsStore s = serviceContext.getStatistics();
        if (s == null)
        {
            return;
        }

        // Unlike showNotification, posting here has no daily limit. Notice type 2001 posts the
        // install-detail notice and resets the notify type to 0; any other type only stores notify
        // type 3.
        noticeClient.removeNotice(623L);
        if (updateInfo.getNoticeType() == 2001)
        {
            Intent intent = new Intent();
            intent.setClass(context, UpdateDialogActivity.class);
            noticeClient.removeNotice(623L);
            noticeClient.sendIntent(intent, context.getString(R.string.dialog_message_install_detail),
                    context.getString(R.string.autoupdate_summary_detail));
            s.putLong("update_notification_time", System.currentTimeMillis());
            s.putInt("update_notify_type", 0);
        }
        else
        {
            s.putInt("update_notify_type", 3);
        }
    }

    /**
     * findPluginByType is inherited. With no matching controller, the update is surfaced through
     * notifyOrShow with type 1 instead.
     */
    void startPluginUpgrade(UpdateInfo info)
    {
        UpgradeController upgradeController = findPluginByType(info.getUpdateType());
        if (upgradeController != null)
        {
            upgradeController.startUpgrade();
        }
        else
        {
            notifyOrShow(info, 1);
        }
    }

    // Handles a finished download whose size differs from the expected package size
    void checkDownloadedSize(DownloadObserverInfo info)
    {
        // A stored size of 0 disables the check. For example, 5000000 bytes expected against
        // 4990000 received retries the task, shows a retry toast for a visible task when an input
        // controller exists, and queues a HostCheckTask to log the addresses.
        UpdateInfo updateInfo = this.updateInfo;
        if (updateInfo.getFileSize() != 0L && updateInfo.getFileSize() != info.getTotalSize())
        {
            serviceContext.getDownloadController().retryTask(info.getUrl());
            if (info.isVisible() && inputController != null)
            {
                inputController.showToastTip(R.string.http_error_network_exception_retry);
            }
            TaskRunner.execute(new HostCheckTask(this));
        }
    }

    /**
     * Used by the dialog listeners and the permission callback; it differs from the startInstall
     * download only in the flag value.
     */
    void startUpdateDownload(String message, String url)
    {
        startDownload(message, url, 262155);
    }

    void showUpdateNotice(UpdateInfo info)
    {
        notifyOrShow(info, 1);
    }

    /**
     * Pending update, null until restored by the constructor or set by startInstall.
     */
    UpdateInfo updateInfo;

    /**
     * Created by getHandler on first use; both getHandler and cancelPendingDialog touch it under
     * this object's lock.
     */
    private Handler handler;
    /**
     * One observer shared by the group 14 and group 17 bindings, created by the first download
     * that needs it.
     */
    private com.iflytek.inputmethod.service.assist.download.DownloadObserver downloadListener;

    /**
     * Last plugin upgrade response, persisted as update_info_plugin.
     */
    private UpgradeResponseMsg upgradeMsg;

    /**
     * Start of the current two-hour throttle window for non-high setUpdating calls; 0 lets the
     * first such call pass.
     */
    private long lastCheckTime = 0;
}
