/*
 * Panel entry for the hot word tab: each call reads its title from the owning tab's string
 * resources, and both its selected and normal icons are null.
 */
package com.iflytek.inputmethod.setting.view.tab.dict;

import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.setting.base.panel.PanelItem;
import com.iflytek.inputmethod.smartisan.R;

final class HotWordTabInfo implements PanelItem {

    final HotWordTab owner;

    HotWordTabInfo(HotWordTab owner) {
        this.owner = owner;
    }

    @Override
    public String getTitle() {

        return owner.context.getString(R.string.tab_dict_hot_word);
    }

    @Override
    public Drawable getSelectedIcon() {

        return null;
    }

    @Override
    public Drawable getNormalIcon() {

        return null;
    }

}
