/*
 * Supplies the tab header for the local skin page: a title read from resources through the tab
 * view's context, and null for both icons.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view;

import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.setting.base.panel.PanelItem;
import com.iflytek.inputmethod.smartisan.R;

/**
 * 本地皮肤tab的标题和图标.
 */
final class LocalSkinTabInfo implements PanelItem {
    final LocalSkinTabView readLocalSkinInfo;

    LocalSkinTabInfo(LocalSkinTabView panelReadLocalSkinImpl) {
        super();
        this.readLocalSkinInfo = panelReadLocalSkinImpl;
    }

    @Override
	public final String getTitle() {
        return this.readLocalSkinInfo.context.getString(R.string.tab_skin_local);
    }

    @Override
	public final Drawable getSelectedIcon() {
        return null;
    }

    @Override
	public final Drawable getNormalIcon() {
        return null;
    }
}
