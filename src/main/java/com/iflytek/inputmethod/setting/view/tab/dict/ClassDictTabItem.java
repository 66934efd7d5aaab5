/*
 * Supplies the tab entry for the class-dictionary panel. It has no icon in either state, and its
 * title is read as a string resource through the owning tab's context.
 */
package com.iflytek.inputmethod.setting.view.tab.dict;

import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.setting.base.panel.PanelItem;
import com.iflytek.inputmethod.smartisan.R;

/**
 * 分类词库的 Item 类
 */
final class ClassDictTabItem implements PanelItem
{

    private final ClassDictTab classDictTab;

    ClassDictTabItem(ClassDictTab classDictTab)
    {
        this.classDictTab = classDictTab;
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

    @Override
    public String getTitle()
    {
        // The title is looked up on each call rather than stored.
        return classDictTab.context.getString(R.string.tab_dict_class);
    }

}
