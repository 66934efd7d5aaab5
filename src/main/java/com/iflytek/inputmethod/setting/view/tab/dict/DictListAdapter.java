/*
 * Feeds the user dictionary list from the tab's items list, reading it live so changes in the tab
 * show up on the next refresh. Fixed action rows take their title from the DictItem name, and
 * dictionary rows take it from their ClassDictInfo. Each row's section text is the word count of
 * its dictionary.
 */
package com.iflytek.inputmethod.setting.view.tab.dict;

import com.iflytek.inputmethod.service.smart.engine.entity.ClassDictInfo;
import com.iflytek.inputmethod.setting.base.list.model.IconItem;
import com.iflytek.inputmethod.setting.base.list.model.ItemCounter;
import com.iflytek.inputmethod.setting.base.list.model.NamedSectionSource;
import com.iflytek.inputmethod.smartisan.R;

final class DictListAdapter implements NamedSectionSource {
    final UserDictTab tab;

    DictListAdapter(UserDictTab userDictTab) {
        this.tab = userDictTab;
    }

    @Override
    public final int getCount() {
        return this.tab.items.size();
    }

    @Override
    public final String getTitle(int i) {
        if (i < this.tab.fixedItemCount) {
            return this.tab.items.get(i).getName();
        }
        // Rows past the fixed entries are expected to carry a ClassDictInfo.
        return this.tab.items.get(i).getClassDictInfo().getName();
    }

    @Override
    public final Object getItem(int i) {
        return this.tab.items.get(i);
    }

    @Override
    public final boolean isEnabled(int i) {
        return true;
    }

    @Override
    public final IconItem getIconItem(int i) {
        // A new style object is created on each call.
        return new DictItemStyle(this);
    }

    @Override
    public final ItemCounter getSection(int i) {
        return new DictItemType(this, i);
    }

    @Override
    public final String getSectionName(int i) {
        ClassDictInfo info;
        DictItem dictItem = this.tab.items.get(i);
        // Fixed action rows have no dictionary info, so they get no section text.
        if (dictItem == null || (info = dictItem.getClassDictInfo()) == null) {
            return null;
        }
        return UserDictTab.formatMessage(this.tab.context.getString(R.string.class_dict_size), info.getWordCount());
    }
}
