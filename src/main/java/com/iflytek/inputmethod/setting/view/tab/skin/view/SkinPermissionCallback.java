package com.iflytek.inputmethod.setting.view.tab.skin.view;

import android.Manifest;

import com.iflytek.common.util.device.PermissionUtils;
import com.iflytek.inputmethod.permission.PermissionCallback;

final class SkinPermissionCallback implements PermissionCallback {

    final ThemeDetailView owner;

    SkinPermissionCallback(ThemeDetailView context) {
        owner = context;
    }

    @Override
    public final void onGranted() {
        // Checks storage write access again even after a grant. If it is still missing, the denial
        // is reported instead of starting the download.
        if (!PermissionUtils.isPermissionGranted(owner.context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            owner.themeDataManager.onStoragePermissionDenied();
        } else {
            owner.startDownloadTheme();
        }

    }
}
