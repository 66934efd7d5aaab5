/*
 * Handles the plugin button of the dialog that showSaveDialog builds. After logging a download
 * event, it tries to install an already downloaded package. If that fails, it looks up the
 * plugin's upgrade controller by the id mapped from the update type. With a controller, it
 * downloads through the plugin upgrade path using the stored response message; without one, it
 * falls back to a plain update download of the description and URL.
 */
package com.iflytek.inputmethod.update;

import android.content.DialogInterface;

import com.iflytek.inputmethod.plugin.type.upgradeplugin.UpgradeResponseMsg;
import com.iflytek.inputmethod.service.assist.blc.entity.UpdateInfo;

//获取插件
final class PluginDialogClickListener implements DialogInterface.OnClickListener
{
    PluginDialogClickListener(UpdateController updateManager, UpdateInfo updateInfo, UpgradeResponseMsg upgradeMsg)
    {
        this.updateManager = updateManager;
        this.updateInfo = updateInfo;
        this.upgradeMsg = upgradeMsg;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        UpdateLogger.logUpdateDownload(updateInfo, updateManager.upgradeType, updateManager.serviceContext);
        boolean isSuccess = updateManager.installDownloaded(updateInfo);
        if(!isSuccess)
        {
            String downloadId = PluginTypeMapper.getPluginId(updateInfo.getUpdateType());
            // Here updateManager is the controller's PluginUpgradeManager field, not the
            // controller itself.
            PluginUpgradeManager pluginUpgradeManager = updateManager.updateManager;
            UpgradeController upgradeController = pluginUpgradeManager.getUpgradeOperation(downloadId);
            if (upgradeController != null)
            {
                updateManager.downloadUpdate(upgradeController, upgradeMsg, pluginUpgradeManager.getPluginSummary(downloadId));
            }
            else
            {
                updateManager.startUpdateDownload(updateInfo.getDescription(), updateInfo.getDownloadUrl());
            }
        }
    }

    final UpdateController updateManager;
    final UpdateInfo updateInfo;
    final UpgradeResponseMsg upgradeMsg;
}
