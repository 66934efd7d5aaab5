/*
 * Permission callback created by NormalDialogClickListener. On grant, it shows a download-running
 * toast and starts the update download for the listener's URL, reaching the controller and the
 * update info through that listener.
 */
package com.iflytek.inputmethod.update;

import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.inputmethod.permission.PermissionCallback;
import com.iflytek.inputmethod.smartisan.R;

final class StoragePermissionCallback implements PermissionCallback
{
    StoragePermissionCallback(NormalDialogClickListener parentListener)
    {
        this.parentListener = parentListener;
    }

    @Override
    public final void onGranted()
    {
        ToastUtils.showToastResId(parentListener.updateManager.context, R.string.update_package_download_running, false);
        parentListener.updateManager.startUpdateDownload(parentListener.updateManager.context.getString(R.string.summary_update_download),
                parentListener.updateInfo.getDownloadUrl());
    }

    final NormalDialogClickListener parentListener;
}
