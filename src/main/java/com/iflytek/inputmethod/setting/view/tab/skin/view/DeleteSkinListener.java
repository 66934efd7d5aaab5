/*
 * Handles the confirmation dialog for deleting a local skin: it keeps the skin picked by a long
 * press and asks the tab's data source to delete it.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view;

import android.content.DialogInterface;

import com.iflytek.inputmethod.setting.view.tab.skin.data.entity.LocalSkinData;

/**
 * 删除皮肤点击处理.
 */
final class DeleteSkinListener implements DialogInterface.OnClickListener {
    final LocalSkinData skinData;
    final LocalSkinTabView view;

    DeleteSkinListener(LocalSkinTabView localSkinTabView, LocalSkinData data) {
        super();
        this.view = localSkinTabView;
        this.skinData = data;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only the positive button deletes; cancel or any other button leaves the skin in place.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            this.view.skinDataManager.deleteLocalSkin(this.skinData);
        }
    }
}
