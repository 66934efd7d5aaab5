/*
 * Icon data for one hot word row: the name it reports is the entry's image URL, the key is always
 * 0, and each call loads the default hot word logo drawable from the owning tab's context.
 */
package com.iflytek.inputmethod.setting.view.tab.dict;

import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.setting.base.list.model.IconItem;
import com.iflytek.inputmethod.smartisan.R;

final class HotWordItemInfo implements IconItem {
    final HotWordListAdapter adapter;
    final ExtendedDictInfo item;

    HotWordItemInfo(HotWordListAdapter adapter, ExtendedDictInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public String getName() {
        return item.getImageUrl();
    }

    @Override
    public int getKey() {
        return 0;
    }

    @Override
    public Drawable getIcon() {
        return adapter.owner.context.getResources().getDrawable(R.drawable.setting_hot_word_def_logo);
    }
}
