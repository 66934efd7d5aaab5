/*
 * Button listener for the install dialog that UpdateDialogHandler.createInstallDialog builds. On
 * click it logs the update click using the handler's upgrade type and service context, then starts
 * installing the APK at the stored file path.
 */
package com.iflytek.inputmethod.update;

import android.content.DialogInterface;

import com.iflytek.common.util.device.IntentUtil;
import com.iflytek.inputmethod.service.assist.blc.entity.UpdateInfo;

/**
 * 安装对话框按钮监听器。
 */
final class InstallClickListener implements DialogInterface.OnClickListener {
    /**
     * 升级更新处理类。
     */
    final UpdateDialogHandler handler;
    /**
     * 待安装的升级内容。
     */
    final UpdateInfo info;
    /**
     * 待安装的升级文件。
     */
    final String filePath;

    /**
     * 构造函数。
     * @param handler    升级更新处理类。
     * @param info       待安装的升级内容。
     * @param filePath   待安装的升级文件。
     */
    InstallClickListener(final UpdateDialogHandler handler, final UpdateInfo info,
            final String filePath) {
        this.handler = handler;
        this.info = info;
        this.filePath = filePath;
    }

    /**
     * 处理点击后的安装。
     * @param dialog 安装对话框。
     * @param which  按钮类型。
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // The which argument is not checked, so any button wired to this listener logs the click
        // and then installs.
        UpdateLogger.logUpdateClick(info, handler.upgradeType, handler.serviceContext);
        IntentUtil.installApk(handler.context, filePath);
    }
}
