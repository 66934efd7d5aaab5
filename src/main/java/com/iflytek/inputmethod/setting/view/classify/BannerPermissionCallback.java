/*
 * Carries an item key through the write-permission request and starts the page's download of that
 * item once permission is granted; only the grant case is handled here.
 */
package com.iflytek.inputmethod.setting.view.classify;

import com.iflytek.inputmethod.permission.PermissionCallback;

final class BannerPermissionCallback implements PermissionCallback
{
    final ExpressionClassifyPage page;
    final String itemKey;

    BannerPermissionCallback(ExpressionClassifyPage page, String itemKey)
    {
        this.page = page;
        this.itemKey = itemKey;
    }

    @Override
    public final void onGranted()
    {
        page.downloadExpression(itemKey);
    }
}
