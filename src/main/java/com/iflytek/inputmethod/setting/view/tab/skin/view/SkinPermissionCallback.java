package com.iflytek.inputmethod.setting.view.tab.skin.view;

import android.Manifest;

import com.iflytek.common.util.device.PermissionUtils;
import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.inputmethod.permission.PermissionCallback;
import com.iflytek.inputmethod.smartisan.R;

/**
 * Starts ThemeDetailView's theme download when the write-storage permission is reported as
 * granted.
 */
final class SkinPermissionCallback implements PermissionCallback {

    final ThemeDetailView owner;

    SkinPermissionCallback(ThemeDetailView context) {
        owner = context;
    }

    @Override
    public final void onGranted() {
        // Checks WRITE_EXTERNAL_STORAGE again despite onGranted; if it is still missing, a failure
        // toast replaces the download.
        if (!PermissionUtils.isPermissionGranted(owner.context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ToastUtils.showToastResId(owner.context, R.string.request_external_storage_permission_failed_toast_tip, false);
        } else {
            owner.downloadTheme();
        }

    }
}
