/*
 * Tab-strip entry for MoreSettingTab, returned by getItem2: it supplies the tab title and the
 * pressed and normal icons, loading each one from the host's context on every call.
 */
package com.iflytek.inputmethod.setting.view.tab.download;

import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.setting.base.panel.PanelItem;
import com.iflytek.inputmethod.smartisan.R;

final class MoreTabItem implements PanelItem {
    final MoreSettingTab host;

    MoreTabItem(MoreSettingTab host) {
        this.host = host;
    }

    @Override
    public final String getTitle() {
        return host.context.getString(R.string.tab_more);
    }

    @Override
    public final Drawable getSelectedIcon() {
        return host.context.getResources().getDrawable(R.drawable.setting_tab_more_ic_pressed);
    }

    @Override
    public final Drawable getNormalIcon() {
        return host.context.getResources().getDrawable(R.drawable.setting_tab_more_ic);
    }
}
