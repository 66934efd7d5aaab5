/*
 * Forwards the index of the option tapped in the album choice dialog to the tab's user-define
 * launcher, so the order of options in that dialog decides which action runs.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view;

import android.content.DialogInterface;

/**
 * 要添加自定义皮肤，点击Dialog中选项后的事件分发.
 */
final class AlbumChoiceListener implements DialogInterface.OnClickListener {
    final LocalSkinTabView view;

    AlbumChoiceListener(LocalSkinTabView localSkinTabView) {
        super();
        this.view = localSkinTabView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        view.userDefineManager.launchAction(which);
    }
}
