/*
 * Per-row counter for the user dictionary list that reports a fixed count of 2 and a footer code
 * chosen from the row's position and the load state of its dictionary.
 */
package com.iflytek.inputmethod.setting.view.tab.dict;

import com.iflytek.inputmethod.service.smart.engine.entity.ClassDictInfo;
import com.iflytek.inputmethod.setting.base.list.model.ItemCounter;

final class DictItemType implements ItemCounter {
    final int position;
    final DictListAdapter adapter;

    DictItemType(DictListAdapter dictListAdapter, int i) {
        this.adapter = dictListAdapter;
        this.position = i;
    }

    @Override
    public final int getCount() {
        return 2;
    }

    @Override
    public final int getFooterCount() {
        // Fixed action rows get code 1; dictionary rows get 3 if their dictionary is loaded and 4
        // if not, and a row without an item or dictionary info gets 0.
        if (this.position < this.adapter.tab.fixedItemCount) {
            return 1;
        }
        DictItem dictItem = this.adapter.tab.items.get(this.position);
        if (dictItem != null) {
            ClassDictInfo info = dictItem.getClassDictInfo();
            if (info != null) {
                return info.isLoaded() ? 3 : 4;
            }
            return 0;
        }
        return 0;
    }
}
