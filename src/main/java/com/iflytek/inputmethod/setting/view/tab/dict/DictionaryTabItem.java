/*
 * Describes the dictionary tab's entry in the settings panel: its title and its pressed and normal
 * icons. Each value is loaded from the owning DictionaryTabPage's context on every call.
 */
package com.iflytek.inputmethod.setting.view.tab.dict;

import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.setting.base.panel.PanelItem;
import com.iflytek.inputmethod.smartisan.R;

/**
* 输入词库Item
*
*/
final class DictionaryTabItem implements PanelItem
{
    final DictionaryTabPage owner;

    DictionaryTabItem(DictionaryTabPage dictionaryTabPage)
    {
        owner = dictionaryTabPage;
    }

    @Override
    public final String getTitle()
    {
        return owner.context.getString(R.string.tab_dict);
    }

    @Override
    public final Drawable getSelectedIcon()
    {
        return owner.context.getResources().getDrawable(R.drawable.setting_tab_lexicon_ic_pressed);
    }

    @Override
    public final Drawable getNormalIcon()
    {
        return owner.context.getResources().getDrawable(R.drawable.setting_tab_lexicon_ic);
    }
}
