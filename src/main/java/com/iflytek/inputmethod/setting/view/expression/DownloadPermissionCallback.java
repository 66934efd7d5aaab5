/*
 * Bridges the storage-permission request from the install button to
 * ExpressionDetailView.startDownload, which runs once write access is granted.
 */
package com.iflytek.inputmethod.setting.view.expression;

import com.iflytek.inputmethod.permission.PermissionCallback;

final class DownloadPermissionCallback implements PermissionCallback {
    final ExpressionDetailView owner;

    DownloadPermissionCallback(ExpressionDetailView owner) {
        this.owner = owner;
    }

    @Override
    public final void onGranted() {
        owner.startDownload();
    }
}
