/*
 * Supplies the panel tab entry for the user dictionary page: its title comes from a string
 * resource, and it has no icons.
 */
package com.iflytek.inputmethod.setting.view.tab.dict;

import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.setting.base.panel.PanelItem;
import com.iflytek.inputmethod.smartisan.R;

final class DictTabInfoProvider implements PanelItem {
    final UserDictTab tab;

    DictTabInfoProvider(UserDictTab userDictTab) {
        this.tab = userDictTab;
    }

    @Override
    public final String getTitle() {
        return this.tab.context.getString(R.string.tab_dict_user);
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
