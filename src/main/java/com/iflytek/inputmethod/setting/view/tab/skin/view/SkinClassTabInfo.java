package com.iflytek.inputmethod.setting.view.tab.skin.view;

import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.setting.base.panel.PanelItem;
import com.iflytek.inputmethod.smartisan.R;

/**
 * Panel tab entry for the class view. It has a title but no icons, so both icon getters return
 * null.
 */
final class SkinClassTabInfo implements PanelItem
{
    final SkinClassView skinClassView;

    SkinClassTabInfo(SkinClassView skinClassView)
    {
        this.skinClassView = skinClassView;
    }

    @Override
    public String getTitle()
    {
        return skinClassView.context.getString(R.string.tab_skin_class);
    }

    @Override
    public Drawable getSelectedIcon()
    {
        return null;
    }

    @Override
    public Drawable getNormalIcon()
    {
        return null;
    }
}
