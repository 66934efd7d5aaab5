/*
 * Tab label for the ranking tab: the title comes from a string resource through the owning tab's
 * context, and no icons are supplied.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view;

import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.setting.base.panel.PanelItem;
import com.iflytek.inputmethod.smartisan.R;

final class SkinRankTabItem implements PanelItem
{
    final SkinRankTab owner;

    SkinRankTabItem(SkinRankTab tab)
    {
        this.owner = tab;
    }

    @Override
    public final String getTitle()
    {
        // Resolved on each call rather than cached.
        return owner.context.getString(R.string.tab_skin_rank);
    }

    @Override
    public final Drawable getSelectedIcon()
    {
        return null;
    }

    @Override
    public final Drawable getNormalIcon()
    {
        return null;
    }
}
