/*
 * Permission callback that starts the owner's import once the permission is granted.
 */
package com.iflytek.inputmethod.setting.view.expression;

import com.iflytek.inputmethod.permission.PermissionCallback;

final class ImportPermissionCallback implements PermissionCallback {
    final ExpressionManagerView owner;

    ImportPermissionCallback(ExpressionManagerView view) {
        this.owner = view;
    }

    @Override
    public final void onGranted() {
        owner.startImport();
    }
}
