/*
 * Runs the backup and restore actions of a settings page: uploading and restoring the user
 * dictionary, uploading and restoring settings, and logging out. handleAction starts each flow
 * with a permission, confirm or progress dialog and sends a request through the sync service from
 * initSyncService. That service reports back to onBasicInfo, which posts to ResultHandler, so
 * handleBasicInfo runs on the thread that built the controller and branches on the tag. The
 * recovery branches queue downloads, and their completions reach downloadObserver, which calls
 * restoreFromFile or shareBackupFile. progressDialog and confirmDialog hold the dialogs in view,
 * and onDialogShown dismisses both before it shows a new one.
 */
package com.iflytek.inputmethod.setting.view.tab.backup;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import com.iflytek.common.util.basic.ByteCodec;
import com.iflytek.common.util.device.AppUtils;
import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.common.util.file.FileHelper;
import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.common.util.date.DateUtil;
import com.iflytek.inputmethod.permission.PermissionHelper;
import com.iflytek.inputmethod.service.assist.blc.entity.BasicInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.DownResInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.StatusInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.UploadDataInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.UploadPVoiceDataInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.UserDictInfo;
import com.iflytek.inputmethod.service.assist.blc.listener.BasicInfoCallback;
import com.iflytek.inputmethod.service.assist.blc.listener.OperationService;
import com.iflytek.inputmethod.service.assist.download.DownloadDialogHelper;
import com.iflytek.inputmethod.service.assist.download.DownloadObserver;
import com.iflytek.inputmethod.service.assist.download.DownloadUtils;
import com.iflytek.inputmethod.service.assist.download.callback.DialogCallback;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadController;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.assist.store.SettingsStore;
import com.iflytek.inputmethod.service.data.AppPaths;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.smartisan.R;

import java.io.File;
import java.util.Date;
import java.util.List;

public final class BackupController implements BasicInfoCallback, DialogCallback {

    /**
     * These are the action codes handleAction compares against its argument. Any other value makes
     * handleAction do nothing.
     */
    private static final int REQUEST_BACKUP = 0x02;
    private static final int REQUEST_RECOVER = 0x03;
    private static final int REQUEST_BACKUP_SETTINGS = 0x04;
    private static final int REQUEST_RECOVER_SETTINGS = 0x05;
    private static final int REQUEST_LOGOUT = 0x01;

    Context context;
    ContentCallback page;
    OperationService syncService;
    ExternalAssistManager serviceProvider;
    MainServiceClient settingsStore;
    /**
     * Holds a code 5 status item that getDictRecoverItem stores during dictionary recovery.
     * DownloadResultObserver downloads it once the dictionary download completes, and it keeps its
     * old value when a later response has no code 5 item.
     */
    StatusInfo pendingItem;
    /**
     * Holds the waiting dialog of the current request. Result handling, BackupCancelListener and
     * onDialogShown dismiss it.
     */
    Dialog progressDialog;
    /**
     * Holds the last tag 8 response. DownloadResultObserver reads it through isItemEnabled to
     * choose between decoding and plain copying.
     */
    UserDictInfo userDictInfo;
    /**
     * BackupCancelListener sets this flag and REQUEST_BACKUP clears it. While it is true, the tag
     * 9 result shows no dialog and records no backup time.
     */
    boolean cancelled;
    /**
     * Fetched in the constructor, but every use fetches it again if it is still null, and skips
     * the download when the fetch also gives null.
     */
    DownloadController downloader;

    /**
     * Holds the last dialog shown through onDialogShown. The next call to onDialogShown dismisses
     * it, and so does cancelAll.
     */
    private Dialog confirmDialog;
    private Handler handler;
    /**
     * Every download task is bound to this one observer, so completed recovery downloads come back
     * to this controller.
     */
    DownloadObserver downloadObserver = new DownloadResultObserver(this);


    /**
     * Called only from ResultHandler, with the flag and tag unpacked from the message. Each case
     * dismisses the progress dialog first, so the result dialog takes its place. A non-zero flag
     * always leads to the failure dialog, and any tag other than 8, 27, 9 or 28 does nothing.
     */
    static void handleBasicInfo(BackupController holder, int flag, BasicInfo data, int tag) {
        switch (tag) {
            case 8:
                // user dictionary info for recovery
                dismissDialog(holder.progressDialog);
                if (flag == 0) {
                    // Stored for DownloadResultObserver, which later checks from it whether each
                    // restored file needs decoding.
                    holder.userDictInfo = (UserDictInfo) data;
                    // isBackupEnabled passes when the response succeeded, or when it failed but
                    // still lists a code 2 item. Otherwise the failure dialog is shown.
                    if (isBackupEnabled(holder.userDictInfo)) {
                        if (isSdCardMounted()) {
                            // If the controller is still null after this fetch, nothing is
                            // downloaded and the user sees no dialog, because the progress dialog
                            // has already been dismissed.
                            if (null == holder.downloader) {
                                holder.downloader = holder.serviceProvider.getDownloadController();
                            }
                            if (null != holder.downloader) {
                                // This call also stores any code 5 item in pendingItem. A null
                                // result means there is no code 2 item, and then nothing happens.
                                StatusInfo dictInfo = getDictRecoverItem(holder, holder.userDictInfo);
                                if (null != dictInfo) {
                                    int ruleSdk = 2359304;
                                    // The observer is bound to task type 4, the type
                                    // DownloadResultObserver handles as a dictionary restore. A
                                    // DownloadDialogHelper is added as a second observer and
                                    // receives this controller as its dialog callback.
                                    holder.downloader.bindTask(4, holder.downloadObserver);
                                    holder.downloader.addObserver(new DownloadDialogHelper(holder.context, holder, holder.downloader));
                                    holder.downloader.addTask(4,
                                            holder.context.getString(R.string.setting_dictionary_recover), null, dictInfo.getName(),
                                            DownloadUtils.getDownloadPath(), ruleSdk);
                                }
                            }
                        } else {
                            holder.onDialogShown(DialogUtils.createMessageDialog(holder.context, holder.context.getString(R.string.setting_dictionary_recover),
                                    holder.context.getString(R.string.error_sdcard_invalid), holder.context.getString(R.string.button_text_confirm)));
                        }
                    } else {
                        holder.onDialogShown(DialogUtils.createMessageDialog(holder.context, holder.context.getString(R.string.setting_dictionary_recover),
                                holder.context.getString(R.string.message_recover_user_dict_failed), holder.context.getString(R.string.button_text_confirm)));
                    }
                } else {
                    // failed
                    holder.onDialogShown(DialogUtils.createMessageDialog(holder.context, holder.context.getString(R.string.setting_dictionary_recover),
                            holder.context.getString(R.string.message_recover_user_dict_failed), holder.context.getString(R.string.button_text_confirm)));
                }
                break;
            case 27:
                // settings info for recovery
                dismissDialog(holder.progressDialog);
                if (flag == 0) {
                    DownResInfo downInfo = (DownResInfo) data;
                    // Settings recovery goes ahead only when the response is non-null, reports
                    // success and carries a download URL.
                    if (downInfo != null && downInfo.isSuccess() && downInfo.getDownloadUrl() != null) {
                        if (isSdCardMounted()) {
                            if (null == holder.downloader) {
                                holder.downloader = holder.serviceProvider.getDownloadController();
                            }
                            if (null != holder.downloader) {
                                int ruleSdk3 = 2359304;
                                // Type 10 is the type DownloadResultObserver sends to
                                // shareBackupFile, which applies the downloaded settings file.
                                holder.downloader.addObserver(new DownloadDialogHelper(holder.context, holder.downloader));
                                holder.downloader.bindTask(10, holder.downloadObserver);
                                holder.downloader.addTaskWithExtras(10,
                                        holder.context.getString(R.string.setting_dictionary_settings_recover), null,
                                        downInfo.getDownloadUrl(), DownloadUtils.getDownloadPath(), null, ruleSdk3);
                            }
                        } else {
                            holder.onDialogShown(DialogUtils.createMessageDialog(holder.context, holder.context.getString(R.string.setting_dictionary_settings_recover),
                                    holder.context.getString(R.string.error_sdcard_invalid), holder.context.getString(R.string.button_text_confirm)));
                        }
                    } else {
                        holder.onDialogShown(DialogUtils.createMessageDialog(holder.context, holder.context.getString(R.string.setting_dictionary_settings_recover),
                                holder.context.getString(R.string.message_recover_settings_failed), holder.context.getString(R.string.button_text_confirm)));
                    }
                } else {
                    // failed
                    holder.onDialogShown(DialogUtils.createMessageDialog(holder.context, holder.context.getString(R.string.setting_dictionary_recover),
                            holder.context.getString(R.string.message_recover_settings_failed), holder.context.getString(R.string.button_text_confirm)));
                }
                break;
            case 9:
                // user dictionary upload result
                dismissDialog(holder.progressDialog);
                // Stays null when the flag signals failure, so the success bookkeeping after the
                // dialog is skipped.
                UserDictInfo uploadResult = null;
                Dialog resultDialog;
                if (flag == 0) {
                    uploadResult = (UserDictInfo) data;
                    if (uploadResult != null && uploadResult.isSuccess()) {
                        resultDialog = DialogUtils.createMessageDialog(holder.context, holder.context.getString(R.string.setting_dictionary_backup),
                                holder.context.getString(R.string.message_upload_user_dict_succeed), holder.context.getString(R.string.button_text_confirm));
                    } else {
                        resultDialog = DialogUtils.createMessageDialog(holder.context, holder.context.getString(R.string.setting_dictionary_backup),
                                holder.context.getString(R.string.message_upload_user_dict_failed), holder.context.getString(R.string.button_text_confirm));
                    }
                } else {
                    // failed
                    resultDialog = DialogUtils.createMessageDialog(holder.context, holder.context.getString(R.string.setting_dictionary_backup),
                            holder.context.getString(R.string.message_upload_user_dict_failed), holder.context.getString(R.string.button_text_confirm));
                }
                // When the user cancelled the progress dialog, both the result dialog and the
                // recorded backup time are skipped.
                if (!holder.cancelled) {
                    holder.onDialogShown(resultDialog);
                    if (uploadResult != null && uploadResult.isSuccess()) {
                        String time = formatTime(System.currentTimeMillis());
                        // The formatTime text of the current time is stored under setting 20487.
                        // Then the page is told to hide its content.
                        holder.settingsStore.setStringSetting(20487, time);
                        holder.page.onContentHidden();
                    }
                }
                break;
            case 28:
                // settings upload result
                dismissDialog(holder.progressDialog);
                UploadPVoiceDataInfo uploadResult2 = null;
                Dialog resultDialog2;
                if (flag == 0) {
                    uploadResult2 = (UploadPVoiceDataInfo) data;
                    if (uploadResult2 != null && uploadResult2.isSuccess()) {
                        resultDialog2 = DialogUtils.createMessageDialog(holder.context,
                                holder.context.getString(R.string.setting_dictionary_settings_backup),
                                holder.context.getString(R.string.message_upload_settings_succeed),
                                holder.context.getString(R.string.button_text_confirm));
                    } else {
                        resultDialog2 = DialogUtils.createMessageDialog(holder.context, holder.context.getString(R.string.setting_dictionary_settings_backup),
                                holder.context.getString(R.string.message_upload_settings_failed), holder.context.getString(R.string.button_text_confirm));
                    }
                } else {
                    // failed
                    resultDialog2 = DialogUtils.createMessageDialog(holder.context, holder.context.getString(R.string.setting_dictionary_settings_backup),
                            holder.context.getString(R.string.message_upload_settings_failed), holder.context.getString(R.string.button_text_confirm));

                }
                // This case does not read cancelled, so the settings result dialog appears even if
                // the user cancelled the wait.
                holder.onDialogShown(resultDialog2);
                if (uploadResult2 != null && uploadResult2.isSuccess()) {
                    // Stores the upload time under 12291, as text under 20488, and under 12292.
                    // handleAction compares 12292 with 12293 to decide whether the settings
                    // changed since the last backup.
                    holder.settingsStore.setLongSetting(12291, System.currentTimeMillis());
                    long stamp = System.currentTimeMillis();
                    String timestamp = formatTime(stamp);
                    holder.settingsStore.setStringSetting(20488, timestamp);
                    holder.settingsStore.setLongSetting(12292, stamp);
                    holder.page.onContentHidden();
                }
                break;
        }
    }

    /**
     * Turns epoch milliseconds into a text timestamp with the pattern yyyy-MM-dd HH:mm:ss. HH
     * gives a 24-hour clock.
     */
    private static String formatTime(long time) {
        return DateUtil.getDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    /**
     * Returns true only for the MEDIA_MOUNTED state. A read-only mount or a missing card counts as
     * not mounted.
     */
    static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


    /**
     * Returns the enabled flag of the first status item whose code equals uploadTag. It returns
     * false for null info, a null list or no match. For example, items [code 5 enabled, code 2
     * disabled] with tag 2 give false.
     */
    static boolean isItemEnabled(UserDictInfo dictInfo, int uploadTag) {
        if (null != dictInfo) {
            List<StatusInfo> infos = dictInfo.getStatusInfos();
            if (infos != null) {
                for (StatusInfo info : infos) {
                    if (info.getCode() == uploadTag) {
                        return info.isEnabled();
                    }
                }
            }
        }
        return false;
    }


    /**
     * Runs once dictionary recovery has write permission. It asks the sync service for the status
     * of codes 2 and 5 and shows a cancellable progress dialog that holds the request id.
     */
    static void fetchUserDictInfo(BackupController holder) {
        if (!NetworkUtils.isAnyNetworkConnected(holder.context)) {
            // This dialog is shown directly instead of through onDialogShown, so it is not tracked
            // and cancelAll does not close it.
            DialogUtils.createMessageDialog(holder.context, holder.context.getString(R.string.setting_dictionary_recover),
                    holder.context.getString(R.string.tip_connection_network_fail_dialog),
                    holder.context.getString(R.string.button_text_confirm)).show();
        } else {
            // Must come before syncService is used, because the first call fetches the service and
            // registers this controller as its listener.
            holder.initSyncService();
            SettingsStore statistics = holder.serviceProvider.getStatistics();
            String name = statistics.getStringValue("setting_user_account");
            String pid = holder.settingsStore.getStringSetting(20484);
            long reqId = holder.syncService.queryByKeysAndIds(name, pid, new int[]{2, 5});
            holder.progressDialog = DialogUtils.createProgressDialog(holder.context, holder.context.getString(R.string.setting_dictionary_recover),
                    holder.context.getString(R.string.message_get_download_user_dict_info),
                    new RecoverCancelListener(holder, reqId),
                    holder.context.getString(R.string.button_text_cancel));
            holder.onDialogShown(holder.progressDialog);
        }
    }

    /**
     * Follows the same steps as fetchUserDictInfo, but sends queryTotal and uses the
     * settings-recovery texts. It runs after the user confirms settings recovery.
     */
    static void fetchSettingsInfo(BackupController holder) {
        if (!NetworkUtils.isAnyNetworkConnected(holder.context)) {
            DialogUtils.createMessageDialog(holder.context, holder.context.getString(R.string.setting_dictionary_recover),
                    holder.context.getString(R.string.tip_connection_network_fail_dialog),
                    holder.context.getString(R.string.button_text_confirm)).show();
        } else {
            holder.initSyncService();
            long reqId = holder.syncService.queryTotal();
            holder.progressDialog = DialogUtils.createProgressDialog(holder.context, holder.context.getString(R.string.setting_dictionary_settings_recover),
                    holder.context.getString(R.string.message_get_download_settings_info),
                    new SettingsRecoverCancelListener(holder, reqId),
                    holder.context.getString(R.string.button_text_cancel));
            holder.onDialogShown(holder.progressDialog);
        }
    }

    /**
     * Sends the account and login session id to the sync service only when a network is connected.
     * Local state is reset either way: flag 8210 becomes false, external settings 400001 and
     * 400002 become 1 and -1, the store is unlocked, and the page shows its content.
     */
    static void logoutUser(BackupController holder) {
        if (NetworkUtils.isAnyNetworkConnected(holder.context)) {
            holder.initSyncService();
            SettingsStore statistics = holder.serviceProvider.getStatistics();
            String name = statistics.getStringValue("setting_user_account");
            String pid = statistics.getStringValue("terminal_login_sid");
            holder.syncService.queryByKeyPair(name, pid);
        }
        holder.settingsStore.setFlag(8210, false);
        holder.serviceProvider.setIntSetting("400001", 1);
        holder.serviceProvider.setIntSetting("400002", -1);
        holder.settingsStore.unlock();
        holder.page.onContentShown();
    }


    public BackupController(Context context, ContentCallback page, MainServiceClient settingsStore,
                            ExternalAssistManager serviceProvider) {
        // ResultHandler uses the default Handler constructor, which binds to the current thread's
        // Looper. The controller must therefore be built on a thread that has one, such as the
        // main thread, and results are delivered there.
        this.handler = new ResultHandler(this);
        this.context = context;
        this.page = page;
        this.settingsStore = settingsStore;
        this.serviceProvider = serviceProvider;
        this.downloader = this.serviceProvider.getDownloadController();
    }

    @Override
    public final void onBasicInfo(int flag, BasicInfo data, long serial, int tag) {
        // Packs the flag into arg1, the tag into arg2 and the data into obj under message code 1,
        // the only code ResultHandler handles. The serial number is not forwarded.
        this.handler.sendMessage(this.handler.obtainMessage(1, flag, tag, data));
    }


    public final void handleAction(int action) {
        if (action == REQUEST_RECOVER) {
            // The permission helper's callback leads to fetchUserDictInfo. When the helper returns
            // null, this method shows nothing.
            Dialog permissionDialog = PermissionHelper.createWritePermissionDialog(this.context,
                    this.context.getString(R.string.request_external_storage_permission_title),
                    this.context.getString(R.string.request_external_storage_permission_content_dic_recover),
                    this.context.getString(R.string.request_permission_button_text),
                    this.context.getString(R.string.request_external_storage_permission_content_dic_recover_again),
                    this.settingsStore.getIntSetting(4135),
                    new DictRecoverPermissionListener(this));
            if (permissionDialog != null) {
                onDialogShown(permissionDialog);
            }
        } else if (action == REQUEST_BACKUP_SETTINGS) {
            if (!NetworkUtils.isAnyNetworkConnected(this.context)) {
                DialogUtils.createMessageDialog(this.context, this.context.getString(R.string.setting_dictionary_backup),
                        this.context.getString(R.string.tip_connection_network_fail_dialog),
                        this.context.getString(R.string.button_text_confirm)).show();
            } else {
                // A settings backup needs three things: the preferences file exists, a save time
                // is stored under 12293, and that save time is newer than the last backup time
                // under 12292. Each unmet check shows the same toast.
                File settingFile = AppPaths.getSharedPrefsFile(context);
                if (!settingFile.exists()) {
                    // file does not exist
                    Toast.makeText(this.context, this.context.getString(R.string.setting_dictionary_settings_toast), Toast.LENGTH_LONG).show();
                } else {
                    long saveTime = settingsStore.getLongSetting(12293);
                    if (saveTime == 0) {
                        // settings have never been written
                        Toast.makeText(this.context, this.context.getString(R.string.setting_dictionary_settings_toast), Toast.LENGTH_LONG).show();
                    } else {
                        long backTime = settingsStore.getLongSetting(12292);
                        // For example, save 5000 and backup 5000 show the toast, while save 5000
                        // and backup 4000 go on to upload.
                        if (backTime >= saveTime) {
                            // settings have not changed since last backup
                            Toast.makeText(this.context, this.context.getString(R.string.setting_dictionary_settings_toast), Toast.LENGTH_LONG).show();
                        } else {
                            int localVersionCode = AppUtils.getAppVersionCode(this.context.getPackageName(), this.context);
                            // The current app version code is stored under 4114 before the upload
                            // starts.
                            settingsStore.setIntSetting(4114, localVersionCode);
                            this.initSyncService();
                            // The sync service receives the absolute path of the preferences file.
                            // The returned request id goes to the cancel listener.
                            long reqId = this.syncService.queryByName(settingFile.getAbsolutePath());
                            this.progressDialog = DialogUtils.createProgressDialog(this.context,
                                    this.context.getString(R.string.setting_dictionary_settings_backup),
                                    this.context.getString(R.string.message_settings_backup_waiting),
                                    new SettingsBackupCancelListener(this, reqId),
                                    this.context.getString(R.string.button_text_cancel));
                            this.onDialogShown(this.progressDialog);
                        }
                    }
                }
            }
        } else if (action == REQUEST_RECOVER_SETTINGS) {
            Dialog permissionDialog = PermissionHelper.createWritePermissionDialog(this.context,
                    this.context.getString(R.string.request_external_storage_permission_title),
                    this.context.getString(R.string.request_external_storage_permission_content_settings_recover),
                    this.context.getString(R.string.request_permission_button_text),
                    this.context.getString(R.string.request_external_storage_permission_content_settings_recover_again),
                    this.settingsStore.getIntSetting(4135),
                    new SettingsRecoverPermissionListener(this));
            if (permissionDialog != null) {
                onDialogShown(permissionDialog);
            }
        } else if (action == REQUEST_LOGOUT) {
            // Logout itself happens only when LogoutConfirmListener sees the positive button.
            Dialog confirmDialog = DialogUtils.createAlertDialog(this.context, this.context.getString(R.string.setting_logout),
                    this.context.getString(R.string.message_logout_confirm),
                    new LogoutConfirmListener(this),
                    this.context.getString(R.string.button_text_confirm), this.context.getString(R.string.button_text_cancel));
            if (confirmDialog != null) {
                onDialogShown(confirmDialog);
            }
        } else if (action == REQUEST_BACKUP) {
            // Both store calls run before the network check, so they happen even when the backup
            // cannot be sent.
            this.settingsStore.refresh();
            this.settingsStore.matchKey(AppPaths.getUserAssPath(this.context), 1);
            // Cleared before every backup so that an earlier cancellation cannot hide this
            // upload's result.
            this.cancelled = false;
            if (!NetworkUtils.isAnyNetworkConnected(this.context)) {
                DialogUtils.createMessageDialog(this.context, this.context.getString(R.string.setting_dictionary_backup),
                        this.context.getString(R.string.tip_connection_network_fail_dialog),
                        this.context.getString(R.string.button_text_confirm)).show();
            } else {
                this.initSyncService();
                SettingsStore statistics = this.serviceProvider.getStatistics();
                String name = statistics.getStringValue("setting_user_account");
                String pid = this.settingsStore.getStringSetting(20484);
                // One request uploads two files: the user dictionary with codes 9 and 2, and the
                // association file with codes 59 and 5.
                long reqId = this.syncService.uploadData(new UploadDataInfo[]{
                        new UploadDataInfo(9, 2, AppPaths.getUserDictPath(this.context)),
                        new UploadDataInfo(59, 5, AppPaths.getUserAssPath(this.context))},
                        name, pid);
                this.progressDialog = DialogUtils.createProgressDialog(this.context, this.context.getString(R.string.setting_dictionary_backup),
                        this.context.getString(R.string.message_dic_backup_waiting),
                        new BackupCancelListener(this, reqId),
                        this.context.getString(R.string.button_text_cancel));
                this.onDialogShown(this.progressDialog);
            }
        }
    }


    /**
     * This is also the DialogCallback method, and the controller is passed as that callback to
     * DownloadDialogHelper. Any waiting dialog and the last tracked dialog are dismissed before
     * the new one is stored and shown. A null dialog throws NullPointerException at show().
     */
    @Override
    public final void onDialogShown(Dialog dialog) {
        dismissDialog(this.progressDialog);
        dismissDialog(this.confirmDialog);
        this.confirmDialog = dialog;
        this.confirmDialog.show();
    }

    /**
     * Queues the pending code 5 item as task type 19, and DownloadResultObserver restores type 19
     * into the user association path. Unlike the type 4 download, no DownloadDialogHelper is
     * attached.
     */
    protected final void startRecoverDownload(StatusInfo item) {
        if (null == this.downloader) {
            this.downloader = this.serviceProvider.getDownloadController();
        }
        if (null != this.downloader) {
            int ruleSdk2 = 262156;
            this.downloader.bindTask(19, this.downloadObserver);
            this.downloader.addTask(19, this.context.getString(R.string.setting_dictionary_recover),
                    null, item.getName(), DownloadUtils.getDownloadPath(), ruleSdk2);
        }
    }

    /**
     * Clears every download task and dismisses the two tracked dialogs. Dialogs shown directly
     * with show() stay open.
     */
    public final void cancelAll() {
        if (null != this.downloader) {
            this.downloader.clearTasks();
        }
        dismissDialog(this.progressDialog);
        dismissDialog(this.confirmDialog);
    }

    /**
     * Registers downloadObserver again as the task listener, then calls pauseAll on the download
     * controller.
     */
    public final void resumeTask() {
        if (null != this.downloader) {
            this.downloader.setTaskListener(this.downloadObserver);
            this.downloader.pauseAll();
        }
    }

    /**
     * Called for completed type 10 downloads. It applies the file through SettingsRecoverer using
     * the current version code, deletes the file, and then hides the page content.
     */
    public final void shareBackupFile(String file) {
        SettingsRecoverer recover = new SettingsRecoverer(this.context, file, this.settingsStore);
        recover.recoverIfNeeded(AppUtils.getAppVersionCode(this.context.getPackageName(), this.context));
        FileHelper.deletePath(file);
        this.page.onContentHidden();
    }


    /**
     * With enabled set, the downloaded bytes are decoded with ByteCodec and written to dst.
     * Otherwise src is copied as it is. The type then decides the result: 4 asks isReady, 19 calls
     * matchKey on dst with mode 0, and any other type gives false.
     */
    public final boolean restoreFromFile(String src, String dst, int type, boolean enabled) {
        boolean success = false;
        if (enabled) {
            byte[] content = FileHelper.readBytes(src);
            // An empty or unreadable source, or an empty decoding, returns false before anything
            // is written, and src is not deleted.
            if ((content == null) || (content.length == 0)) {
                return false;
            }
            byte[] decoded = ByteCodec.decode(content);
            if ((decoded == null) || (decoded.length == 0)) {
                return false;
            }
            FileHelper.writeBytes(dst, decoded, true, false);
        } else {
            FileHelper.copyPath(src, dst, true);
        }
        // Reached only after a write or copy, so the downloaded file is removed whatever the
        // result of the type check.
        FileHelper.deletePath(src);
        if (4 == type) {
            success = this.settingsStore.isReady();
        } else if (19 == type) {
            success = this.settingsStore.matchKey(dst, 0);
        }

        return success;
    }

    final void initSyncService() {
        // The service is fetched once and registered only on that first successful fetch, so this
        // controller never registers twice. A null result is fetched again on the next call.
        if (this.syncService == null) {
            this.syncService = this.serviceProvider.getUploadConfig();
            if (syncService != null)
                syncService.registerListener(this);
        }
    }


    /**
     * Returns true when the response reports success, or, when it does not, when its status list
     * still contains a code 2 item. A null response gives false. For example, isSuccess false with
     * codes [5, 2] gives true.
     */
    private static boolean isBackupEnabled(UserDictInfo userInfo) {
        boolean status = false;
        if (userInfo != null) {
            status = userInfo.isSuccess();
            if (!status) {
                List<StatusInfo> statusInfos = userInfo.getStatusInfos();
                if (statusInfos != null) {
                    for (StatusInfo info : statusInfos) {
                        if (info.getCode() == 2) {
                            status = true;
                            break;
                        }
                    }
                }
            }
        }

        return status;
    }

    // returns the last dictionary item and remembers the last associated item for a later download
    private static StatusInfo getDictRecoverItem(BackupController holder, UserDictInfo userInfo) {
        // Later matches overwrite earlier ones. With codes [2a, 5x, 2b] the result is 2b and
        // pendingItem is 5x. userInfo must not be null, which the caller guarantees by checking
        // isBackupEnabled first.
        StatusInfo sbInfo = null;

        List<StatusInfo> statusInfos = userInfo.getStatusInfos();
        if (statusInfos != null) {
            for (StatusInfo info : statusInfos) {
                if (info.getCode() == 2) {
                    sbInfo = info;
                }
                if (info.getCode() == 5) {
                    holder.pendingItem = info;
                }
            }
        }

        return sbInfo;
    }

    /**
     * Accepts null and skips dialogs that are not showing, so it can be called on fields whose
     * dialog was never created or is already closed.
     */
    static void dismissDialog(Dialog dialog) {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
