/*
 * Handles the confirm click of the plain update dialog that showNormalDialog builds. It logs the
 * click and first tries to install an already downloaded package. Only if that fails does it ask
 * the download controller about a task for the same URL. A stopped task is removed after a resume
 * toast, and any other task gets an "exists" toast. With no task at all, it asks for write storage
 * permission, and StoragePermissionCallback starts the download once permission is granted.
 */
package com.iflytek.inputmethod.update;

import android.app.Dialog;
import android.content.DialogInterface;

import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.inputmethod.permission.PermissionHelper;
import com.iflytek.inputmethod.service.assist.blc.entity.UpdateInfo;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadController;
import com.iflytek.inputmethod.service.assist.download.handle.TaskStatus;
import com.iflytek.inputmethod.smartisan.R;

//获取安装包
final class NormalDialogClickListener implements DialogInterface.OnClickListener
{
    NormalDialogClickListener(UpdateController updateManager, UpdateInfo updateInfo)
    {
        this.updateManager = updateManager;
        this.updateInfo = updateInfo;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        UpdateLogger.logUpdateClick(updateInfo, updateManager.upgradeType, updateManager.serviceContext);
        // A true result ends the click; only a failed install leads to the download checks below.
        boolean isSuccess = updateManager.installDownloaded(updateInfo);
        if(!isSuccess)
        {
            DownloadController downloadController = updateManager.serviceContext.getDownloadController();
            // This null check guards the repeated lookup on the next line, which reads the task's
            // status.
            if (downloadController != null && downloadController.getTaskInfo(updateInfo.getDownloadUrl()) != null)
            {
                int status = downloadController.getTaskInfo(updateInfo.getDownloadUrl()).getStatus();
                if (TaskStatus.isStopped(status))
                {
                    ToastUtils.showToastResId(updateManager.context, R.string.update_package_download_resume, false);
                    // Once the stopped task is removed, the next click finds no task and goes to
                    // the permission dialog, whose grant starts a fresh download.
                    downloadController.removeTask(updateInfo.getDownloadUrl());
                }
                else
                {
                    ToastUtils.showToastResId(updateManager.context, R.string.update_package_download_exist, false);
                }
            }
            else
            {
                Dialog permissiondialog = PermissionHelper.createWritePermissionDialog(
                        updateManager.context,
                        updateManager.context.getString(R.string.request_external_storage_permission_title),
                        updateManager.context.getString(R.string.request_external_storage_permission_content_update),
                        updateManager.context.getString(R.string.request_permission_button_text),
                        updateManager.context.getString(R.string.request_external_storage_permission_again_content_update),
                        2,
                        new StoragePermissionCallback(this));

                // Nothing is shown when the helper returns no dialog.
                if (permissiondialog != null)
                {
                    updateManager.inputController.showDialog(permissiondialog);
                }
            }
        }
    }

    /**
     * Both fields are read by StoragePermissionCallback, so they stay package-private.
     */
    final UpdateController updateManager;
    final UpdateInfo updateInfo;
}
