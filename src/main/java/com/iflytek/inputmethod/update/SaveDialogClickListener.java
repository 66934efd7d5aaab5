/*
 * Handles the save button of the dialog that showSaveDialog builds: it logs the click, tries to
 * install a downloaded package and, if that fails, starts the full update download under the
 * standard download summary text.
 */
package com.iflytek.inputmethod.update;

import android.content.DialogInterface;

import com.iflytek.inputmethod.service.assist.blc.entity.UpdateInfo;
import com.iflytek.inputmethod.smartisan.R;

//获取apk
final class SaveDialogClickListener implements DialogInterface.OnClickListener
{
    SaveDialogClickListener(UpdateController updateManager, UpdateInfo updateInfo)
    {
        this.updateManager = updateManager;
        this.updateInfo = updateInfo;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        UpdateLogger.logUpdateClick(updateInfo, updateManager.upgradeType, updateManager.serviceContext);

        // A successful install ends the click without starting any download.
        boolean isSuccess = updateManager.installDownloaded(updateInfo);
        if(!isSuccess)
        {
            updateManager.startUpdateDownload(updateManager.context.getString(R.string.summary_update_download), updateInfo.getDownloadUrl());
        }
    }

    final UpdateController updateManager;
    final UpdateInfo updateInfo;
}
