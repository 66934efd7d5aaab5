/*
 * Base class for the update flow: create picks UpdateController or ManualUpdateController, and the
 * constructor registers the handler with PluginUpgradeManager until unregister removes it.
 * queryUpdate lazily obtains an OperationService, subscribes this handler and sends the query,
 * while onBasicInfo passes result code 4 on to the subclass's startInstall. checkUpdateState
 * grades an UpdateInfo against the installed plugin, installDownloaded reuses a finished download,
 * and downloadUpdate either queues a download or hands off to the UpgradeController.
 * setInputController must be called before downloadUpdate queues a download, since that path shows
 * a toast through it.
 */
package com.iflytek.inputmethod.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.common.util.device.IntentUtil;
import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.common.util.device.StorageUtils;
import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.controller2.DialogToastHost;
import com.iflytek.inputmethod.plugin.type.upgradeplugin.UpgradeResponseMsg;
import com.iflytek.inputmethod.service.assist.blc.entity.BasicInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.UpdateInfo;
import com.iflytek.inputmethod.service.assist.blc.listener.BasicInfoCallback;
import com.iflytek.inputmethod.service.assist.blc.listener.OperationService;
import com.iflytek.inputmethod.service.assist.download.DownloadObserverInfo;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadController;
import com.iflytek.inputmethod.service.assist.download.handle.DownloadDirectory;
import com.iflytek.inputmethod.service.assist.download.handle.TaskFlags;
import com.iflytek.inputmethod.service.assist.download.handle.TaskStatus;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.assist.external.remote.AssistManager;
import com.iflytek.inputmethod.service.assist.external.remote.DeviceInfoProvider;
import com.iflytek.inputmethod.service.data.module.plugin.PluginSummary;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.smartisan.R;

import java.io.File;
import java.util.List;

/**
 * Handle update events.
 *
 */
public abstract class UpdateDialogHandler implements BasicInfoCallback, UpgradeListener {
    /**
     * @param context
     * @param serviceContext
     * @param upgradeManager
     * @param downLoadType
     * @param current
     * @return Returns
     */
    public static UpdateDialogHandler create(final Context context, final AssistManager serviceContext,
            final PluginUpgradeManager upgradeManager, final int downLoadType, final boolean current) {
        UpdateDialogHandler updater;
        // When current is true the result is an UpdateController, otherwise a
        // ManualUpdateController; both receive the same four arguments.
        if (current) {
            updater = new UpdateController(context, serviceContext, upgradeManager, downLoadType);
        } else {
            updater = new ManualUpdateController(context, serviceContext, upgradeManager, downLoadType);
        }

        return updater;
    }

    /**
     * These fields are shared with subclasses; InstallClickListener also reads context,
     * serviceContext and upgradeType directly.
     */
    protected AssistManager serviceContext;
    /**
     * Created lazily by queryUpdate and null until the first successful fetch.
     */
    protected OperationService blcRequest;
    protected PluginUpgradeManager updateManager;
    /**
     * Not assigned in this class; InstallClickListener passes it to UpdateLogger when logging a
     * click.
     */
    protected int upgradeType;
    protected Context context;
    /**
     * Set through setInputController. downloadUpdate dereferences it when queuing a download, so
     * it must be set before then.
     */
    protected DialogToastHost inputController;

    /**
     * @param context
     * @param serviceContext
     * @param upgradeManager
     */
    public UpdateDialogHandler(final Context context, final AssistManager serviceContext,
            final PluginUpgradeManager upgradeManager) {
        this.context = context;
        this.serviceContext = serviceContext;
        this.updateManager = upgradeManager;

        // Registering in the constructor means the handler receives upgrade events from creation;
        // unregister removes it again.
        register();
    }

    /**
     * 向升级管理注册监听.
     */
    public final void register() {
        updateManager.addListener(this);
    }

    /**
     * @param inputController
     */
    public final void setInputController(final DialogToastHost inputController) {
        this.inputController = inputController;
    }

    /**
     * 检查存储卡和网络环境，是否可以发起更新.
     *
     * @param context
     * @param callback
     * @param mainServiceClient
     * @return 可以更新时返回true
     */
    public static boolean canUpdate(final Context context, final ExternalAssistManager callback,
            final MainServiceClient mainServiceClient) {
        // SDcard 状态
        if (!StorageUtils.isExternalStorageMounted()) {
            // Storage is checked before the network, so when both are unavailable only the storage
            // dialog appears.
            DialogUtils
                    .createThemedMessageDialog(
                            context,
                            context.getString(R.string.setting_version_and_update),
                            context.getString(R.string.error_sdcard_invalid),
                            context.getString(R.string.button_text_confirm)).show();
        }

        // 网络是否可用
        else if (!NetworkUtils.isAnyNetworkConnected(context)) {
            DialogUtils.createThemedMessageDialog(context,
                    context.getString(R.string.setting_version_and_update),
                    context.getString(R.string.tip_connection_network_fail_dialog),
                    context.getString(R.string.button_text_confirm)).show();
        }

        else {
            // Only this branch can return true, and only when both the assist manager and the main
            // service client are connected; no dialog is shown when they are not.
            return callback.isConnected() && mainServiceClient.isConnected();
        }

        // Reached after either error dialog has been shown.
        return false;
    }

    /**
     * 从升级管理注销监听.
     */
    public void unregister() {
        updateManager.removeListener(this);
    }

    /**
     * 请求更新信息.
     *
     * @param flag
     * @return Returns 请求失败时返回-1
     */
    protected final long queryUpdate(final boolean flag) {
        // The service is fetched, and this handler registered as its listener, only once; later
        // calls reuse blcRequest.
        if (blcRequest == null) {
            blcRequest = serviceContext.getUploadConfig();

            if (blcRequest == null) {
                // If getUploadConfig returns null, nothing is cached, so the next call tries
                // again.
                return -1;
            }

            blcRequest.registerListener(this);
        }

        // Results are delivered to onBasicInfo, because this handler is the registered listener.
        return blcRequest.queryByFlag(flag);
    }

    /**
     * @param inputType
     * @return Returns
     */
    protected final UpgradeController findPluginByType(final int inputType) {
        // For types other than 3 and 4 the id is null, and that null is passed to
        // getUpgradeOperation as is.
        String pluginId = PluginTypeMapper.getPluginId(inputType);
        return updateManager.getUpgradeOperation(pluginId);
    }

    /**
     * 检查升级是否可行.
     *
     * @param info
     * @return Returns 0：信息无效；1：插件状态不允许；2：可升级；3：插件不存在或版本低于要求
     */
    protected final int checkUpdateState(final UpdateInfo info) {
        int result = 0;

        // Missing info, a missing version or a negative minimum version all give 0.
        if (info == null || info.getVersion() == null || (info.getMinVersion() < 0)) {
            return result;
        }

        // 获取此次更新对应的Plugin基本信息
        String id = PluginTypeMapper.getPluginId(info.getType());
        // A type with no plugin id also leaves the result at 0.
        if (id != null) {
            PluginSummary root = updateManager.getPluginSummary(id);

            // Example: with a minimum version of 1000 and an installed plugin at 999, the result
            // is 3; a missing plugin summary also gives 3.
            if (root == null || root.getPluginVersion() < info.getMinVersion()) {
                result = 3;
            } else if (root.getDisplayType() == 2) {
                result = 1;
            } else {
                result = 2;
            }
        }

        return result;
    }

    /**
     * 本地存在已下载好的升级包时直接安装.
     *
     * @param info
     * @return Returns
     */
    protected final boolean installDownloaded(final UpdateInfo info) {
        boolean result = false;

        if (info != null) {
            // The download task is looked up by the update's download URL.
            DownloadObserverInfo task = serviceContext.getDownloadController().getTaskInfo(info.getDownloadUrl());

            // 任务存在、文件存在且状态满足时才安装
            if (task != null && task.getFilePath() != null && new File(task.getFilePath()).exists()
                    && TaskStatus.isError(task.getStatus())) {
                // Installation happens only when the task exists, its recorded file is on disk and
                // TaskStatus.isError accepts the task's status; otherwise false tells the caller
                // nothing was installed.
                IntentUtil.installApk(context, task.getFilePath());
                result = true;
            }
        }

        return result;
    }

    /**
     * 下载更新
     *
     * @param upgradeController
     * @param message
     * @param summary
     */
    protected final void downloadUpdate(final UpgradeController upgradeController,
                                  final UpgradeResponseMsg message, final PluginSummary summary) {
        DownloadController controller = serviceContext.getDownloadController();
        // Before this update is handled, tasks in state 17 are retried when their flags pass
        // TaskFlags.hasOnlyFlag32 and their status fails TaskStatus.isError.
        List<DownloadObserverInfo> retryList = controller.getTasksByState(17);

        if (retryList != null && !retryList.isEmpty()) {
            for (DownloadObserverInfo task : retryList) {
                if (task != null && TaskFlags.hasOnlyFlag32(task.getFlags())
                    && !TaskStatus.isError(task.getStatus())) {
                    controller.retryTask(task.getUrl());
                }
            }
        }

        // A non-zero install state queues a download; zero hands the upgrade to the
        // UpgradeController instead.
        if (upgradeController.getInstallState() != 0) {
            String redirectUrl = message.getDownloadUrl();
            float version = summary.getPluginVersion();
            // The two ids below are the ones PluginTypeMapper returns for types 4 and 3. Only
            // those plugins, from versions 1001 and 1000 respectively, get device parameters
            // appended.
            String id = summary.getPluginId();

            // 特定插件版本的下载地址附加设备参数
            if ((id.equals("1d407070-f989-44e3-81a1-4c2dfaa28b09") && version >= 1001.0f)
                || (id.equals("664afd9d-d19f-4312-86b9-92d9b49dac19") && version >= 1000.0f)) {
                if (DebugLog.isLogEnabled()) {
                    DebugLog.debug("VersionUpdate", "plugin redirect Url is : " + redirectUrl);
                }

                StringBuilder builder = new StringBuilder();
                // Each parameter is appended as &name=value only when it is non-null. Example:
                // base URL u, uid 42 and channel c, with version and imei null, gives
                // u&uid=42&df=c.
                builder.append(redirectUrl);

                DeviceInfoProvider callback = serviceContext.getCallback();
                // uid comes from the statistics value under terminal_uid; df, cv and imei come
                // from the DeviceInfoProvider.
                String uidValue = serviceContext.getStatistics().getStringValue("terminal_uid");

                if (uidValue != null) {
                    builder.append("&");
                    builder.append("uid=");
                    builder.append(uidValue);
                }

                String dfValue = callback.getChannelId();

                if (dfValue != null) {
                    builder.append("&");
                    builder.append("df=");
                    builder.append(dfValue);
                }

                String cvValue = callback.getVersionName();

                if (cvValue != null) {
                    builder.append("&");
                    builder.append("cv=");
                    builder.append(cvValue);
                }

                String imeiValue = callback.getImei();

                if (imeiValue != null) {
                    builder.append("&");
                    builder.append("imei=");
                    builder.append(imeiValue);
                }

                redirectUrl = builder.toString();

                if (DebugLog.isLogEnabled()) {
                    DebugLog.debug("VersionUpdate", "redirect result Url is : " + redirectUrl);
                }

            }

            // The download is queued under the app name into DownloadDirectory.path, using the
            // URL, which may have been extended above.
            serviceContext.getDownloadController().addTask(8,
                message.getAppName(), null, redirectUrl, DownloadDirectory.path,
                262155);
            // The toast text comes from the response message; this line needs inputController to
            // be set.
            inputController.showToastTip(message.getDownloadToast());
        } else {
            upgradeController.startUpgrade();
        }
    }

    /**
     * Implemented by UpdateController or ManualUpdateController, the only types create returns.
     */
    public abstract void cancelUpdate();

    /**
     * @param isAutoUpdate
     * @return Returns
     */
    public abstract boolean setUpdating(boolean isAutoUpdate);

    /**
     * 弹出安装菜单让用户自行决定是否立即安装.
     *
     * @param updateInfo
     * @param filePath
     */
    protected final Dialog createInstallDialog(final UpdateInfo updateInfo, final String filePath) {
        // The positive button installs through InstallClickListener; the cancel button gets only
        // its text here.
        AlertDialog.Builder builder = DialogUtils.createThemedAlertBuilderSimple(context,
                context.getString(R.string.title_update),
                context.getString(R.string.button_text_immediately_install),
                new InstallClickListener(this, updateInfo, filePath),
                context.getString(R.string.button_text_cancel));

        // Inflated with a null parent, so the layout reaches the dialog only through
        // builder.setView.
        View view = LayoutInflater.from(context).inflate(R.layout.update_dialog_content, null);
        TextView updateContent = (TextView) view.findViewById(R.id.update_content);
        TextView updateTips = (TextView) view.findViewById(R.id.update_tips);

        // A trailing newline separates the description from the tips below it.
        updateContent.setText(updateInfo.getDescription() + "\n");

        String tips = context.getString(R.string.dialog_message_install_detail);
        SpannableString spannableTips = new SpannableString(tips);

        // The whole install tip is coloured red, from index 0 to its length.
        spannableTips.setSpan(new ForegroundColorSpan(Color.RED), 0, tips.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        updateTips.setText(spannableTips);

        builder.setView(view);

        return builder.create();
    }

    /**
     * @param content
     * @param yesListener
     */
    protected final Dialog createUpdateDialog(final String content,
            final DialogInterface.OnClickListener yesListener) {
        // Uses the same update_dialog_content layout but sets only the content text; update_tips
        // keeps whatever the layout defines.
        AlertDialog.Builder builder = DialogUtils.createThemedAlertBuilderSimple(context,
                context.getString(R.string.title_update),
                context.getString(R.string.button_text_immediately_update), yesListener,
                context.getString(R.string.button_text_cancel));

        View view = LayoutInflater.from(context).inflate(R.layout.update_dialog_content, null);
        TextView updateContent = (TextView) view.findViewById(R.id.update_content);

        updateContent.setText(content);
        builder.setView(view);

        return builder.create();
    }

    /**
     * 有普通更新和增量更新两个按钮的对话框.
     *
     * @param info
     * @param message
     * @param normal
     * @param incremental
     * @return Returns
     */
    protected final Dialog createNormalUpdateDialog(final UpdateInfo info,
            final UpgradeResponseMsg message, final DialogInterface.OnClickListener normal,
            final DialogInterface.OnClickListener incremental) {
        String title = context.getString(R.string.title_update);
        // Cancel gets no listener; the normal and incremental buttons each take the listener
        // passed in.
        AlertDialog.Builder builder = DialogUtils.createThemedAlertBuilder(context, title,
                context.getString(R.string.button_text_cancel),
                context.getString(R.string.button_text_normal_update), normal,
                context.getString(R.string.button_text_incremental_update), incremental);

        // true makes the tips describe the incremental download savings.
        fillDialogContent(info, message, builder, true);

        return builder.create();
    }

    /**
     * @param info
     * @param message
     * @param normal
     * @param high
     */
    protected final Dialog createHighUpdateDialog(final UpdateInfo info,
            final UpgradeResponseMsg message, final DialogInterface.OnClickListener normal,
            final DialogInterface.OnClickListener high) {
        String title = context.getString(R.string.title_update);
        AlertDialog.Builder builder = DialogUtils.createThemedAlertBuilder(context, title,
                context.getString(R.string.button_text_cancel),
                context.getString(R.string.button_text_normal_update), normal,
                context.getString(R.string.button_text_high_update), high);

        // false makes the tips describe the full package instead of savings.
        fillDialogContent(info, message, builder, false);

        return builder.create();
    }

    private void fillDialogContent(final UpdateInfo info, final UpgradeResponseMsg message,
            final AlertDialog.Builder builder, final boolean showIncremental) {
        View view = LayoutInflater.from(context).inflate(R.layout.update_dialog_content, null);
        TextView updateContent = (TextView) view.findViewById(R.id.update_content);
        TextView updateTips = (TextView) view.findViewById(R.id.update_tips);

        builder.setView(view);

        updateContent.setText(info.getDescription() + "\n");

        // Tips always begin with the localized package-size label, the formatted full size and a
        // newline.
        String totalSize = NumberUtils.formatByteSize(message.getSize());
        String tips = context.getString(R.string.update_package_size) + totalSize + "\n";

        if (showIncremental) {
            // The saved size is the full size minus the patch size. Example: a 10 MB package with
            // a 3 MB patch reports the 7 MB difference.
            String sizeSaved = NumberUtils.formatByteSize(message.getSize() - message.getPatchSize());
            String incrementalMessage = String.format(
                        context.getString(R.string.update_package_third_incremental_advice),
                message.getAppName(), sizeSaved);

            tips += incrementalMessage;

            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
            SpannableString styledTips = new SpannableString(tips);

            // Red starts at the first occurrence of the saved-size text. With a zero patch size
            // that text equals totalSize, which appears earlier, so the colour then starts at the
            // total size.
            styledTips.setSpan(colorSpan, tips.indexOf(sizeSaved), tips.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            updateTips.setText(styledTips);
        } else {
            String normalMessage = String.format(
                        context.getString(R.string.update_package_third_normal_advice),
                message.getAppName());

            tips += normalMessage;

            SpannableString styledTips = new SpannableString(tips);

            // Here red runs from the total size to the end of the tips.
            styledTips.setSpan(new ForegroundColorSpan(Color.RED), tips.indexOf(totalSize),
                    tips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            updateTips.setText(styledTips);
        }
    }

    /**
     * @param message
     */
    @Override
    public final void onBasicInfo(final int type, final BasicInfo message, final long taskID,
            final int resultCode) {
        // Only result code 4 triggers installation, and type and taskID are ignored. The cast
        // throws ClassCastException if the message is not an UpdateInfo.
        if (resultCode == 4) {
            startInstall((UpdateInfo) message);
        }
    }

    /**
     * @param item
     */
    protected abstract void startInstall(UpdateInfo item);
}
