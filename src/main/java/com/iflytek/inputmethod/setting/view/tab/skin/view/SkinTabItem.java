/*
 * Tab label for the root skin tab: the title and the normal and pressed icons come from resources
 * through the owning tab's context.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view;

import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.setting.base.panel.PanelItem;
import com.iflytek.inputmethod.smartisan.R;

final class SkinTabItem implements PanelItem
{
    final SkinSettingTab owner;

    SkinTabItem(SkinSettingTab tab)
    {
        this.owner = tab;
    }

    @Override
    public final String getTitle()
    {
        return owner.context.getString(R.string.tab_skin);
    }

    @Override
    public final Drawable getSelectedIcon()
    {
        // Each call loads the drawable from resources again instead of caching it.
        return this.owner.context.getResources().getDrawable(R.drawable.setting_tab_skin_ic_pressed);
    }

    @Override
    public final Drawable getNormalIcon()
    {
        return this.owner.context.getResources().getDrawable(R.drawable.setting_tab_skin_ic);
    }
}
