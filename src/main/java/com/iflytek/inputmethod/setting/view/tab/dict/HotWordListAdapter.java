package com.iflytek.inputmethod.setting.view.tab.dict;

import com.iflytek.inputmethod.setting.base.list.model.IconItem;
import com.iflytek.inputmethod.setting.base.list.model.ItemCounter;
import com.iflytek.inputmethod.setting.base.list.model.NamedSectionSource;

/**
 * Reads owner.items on every call. Positions index the flat item list: titles are the words and
 * section names are descriptions.
 */
final class HotWordListAdapter implements NamedSectionSource {
    final HotWordTab owner;

    HotWordListAdapter(HotWordTab owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        // Valid only after the first successful page, because items is null until then.
        return owner.items.size();
    }

    @Override
    public String getTitle(int position) {
        // the word itself (its name is its group's)
        return owner.items.get(position).getId();
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public Object getItem(int position) {
        return owner.items.get(position);
    }

    @Override
    public IconItem getIconItem(int position) {
        ExtendedDictInfo gi = owner.items.get(position);
        return new HotWordItemInfo(this, gi);
    }

    @Override
    public ItemCounter getSection(int position) {
        ExtendedDictInfo gi = owner.items.get(position);
        return new HotWordItemAction(this, gi);
    }

    @Override
    public String getSectionName(int position) {
        return owner.items.get(position).getDesc();
    }
}
