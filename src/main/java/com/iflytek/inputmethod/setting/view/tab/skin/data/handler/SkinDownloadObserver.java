/*
 * Installs finished skin downloads and enables them unless onDownloadFinished marked their URL
 * first. Only status 8 is handled. The file is parsed, put into the manager's store directly and
 * announced through handler event 2. checkSkin is then called with the id that startDownload put
 * in the task extras. A failed or pathless download shows an install error toast instead.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.data.handler;

import android.os.Bundle;

import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.inputmethod.service.assist.download.DownloadObserver;
import com.iflytek.inputmethod.service.assist.download.DownloadObserverInfo;
import com.iflytek.inputmethod.service.data.module.theme.ThemeInfo;
import com.iflytek.inputmethod.setting.view.tab.skin.data.entity.SettingThemeData;
import com.iflytek.inputmethod.smartisan.R;

/**
 * Observes skin downloads and installs the finished ones
 */
final class SkinDownloadObserver extends DownloadObserver {
    final SkinDataManager manager;

    SkinDownloadObserver(SkinDataManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStatusChanged(DownloadObserverInfo info) {
        if (info == null) {
            return;
        }
        int status = info.getStatus();
        switch (status) {
            case 8:
                // Both a zero error code and a file path are required; otherwise only the toast
                // below runs.
                if (info.getErrorCode() == 0
                        && info.getFilePath() != null) {
                    ThemeInfo data = ThemeInfo.loadFromZip(info.getFilePath());
                    if (data != null) {
                        SettingThemeData details = new SettingThemeData(data,
                                info.getFilePath(), 280);
                        details.setPath(info.getFilePath());
                        // The store is updated on this callback's thread before the message is
                        // posted, so event 2 (16|2 = 18) only sends onCode(1) to theme listeners.
                        manager.localSkinStore.addLocalSkinData(details);
                        int msg = SkinDataManager.toMessageType(256);
                        msg = msg | 2;
                        manager.handler.sendMessage(
                                manager.handler.obtainMessage(msg, details));
                    }
                    // Runs even if parsing failed, in which case checkSkin finds no entry by that
                    // name and returns false. An absent or false flag means enable, and a true
                    // flag means leave it; with no map at all nothing is enabled.
                    if (manager.pendingSkinIds != null
                            && info.getUrl() != null) {
                        Boolean b = manager.pendingSkinIds
                                .get(info.getUrl());
                        boolean apply = b != null ? !b.booleanValue() : true;
                        if (apply) {
                            // Relies on the extras Bundle that startDownload attached to the task.
                            Bundle extras = info.getExtras();
                            manager.checkSkin(
                                    extras.getString("SettingSKinDataService.download.id"),
                                    256);
                        }
                    }
                } else {
                    ToastUtils.showToastResId(manager.context,
                            R.string.setting_skin_install_error, true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFinished(DownloadObserverInfo info) {
    }

    @Override
    public void onRemoved(DownloadObserverInfo info) {
    }

    @Override
    public void onAdded(DownloadObserverInfo info) {
    }
}
