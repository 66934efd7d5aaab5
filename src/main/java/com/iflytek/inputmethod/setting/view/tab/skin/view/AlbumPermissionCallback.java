/*
 * Runs after storage permission is granted for the photo skin entry. It shows a dialog listing the
 * album_photo string array, and AlbumChoiceListener handles the choice.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view;

import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.inputmethod.permission.PermissionCallback;
import com.iflytek.inputmethod.smartisan.R;

/**
 * 点击自定义皮肤，授权后处理事件.
 */
final class AlbumPermissionCallback implements PermissionCallback {
    final LocalSkinTabView view;

    AlbumPermissionCallback(LocalSkinTabView localSkinTabView) {
        super();
        this.view = localSkinTabView;
    }

    @Override
    public final void onGranted() {
        // The dialog is built once and then reused. onPause dismisses it and clears the field, so
        // the next grant builds a fresh one.
        if (view.albumDialog == null) {
            String[] items = view.context.getResources()
                    .getStringArray(R.array.album_photo);
            view.albumDialog = DialogUtils.createItemsDefaultCancelDialog(
                    view.context, view.context
                            .getString(R.string.theme_select), items,
                    new AlbumChoiceListener(view));
        }
        view.albumDialog.show();
    }
}
