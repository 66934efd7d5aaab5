package com.iflytek.inputmethod.setting.view.tab.dict;

import java.util.Comparator;

/**
 * Orders category 2 items by their size field, largest first; for example, sizes 200 and 100 give
 * 200 then 100. Any pair involving another category compares as equal.
 */
final class DictItemComparator implements Comparator {
    final UserDictTab tab;

    DictItemComparator(UserDictTab userDictTab) {
        this.tab = userDictTab;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        DictItem dictItem = (DictItem) obj;
        DictItem dictItem2 = (DictItem) obj2;
        if (dictItem != null && dictItem2 != null && dictItem.getCategory() == 2 && dictItem2.getCategory() == 2) {
            if (dictItem.getSize() < dictItem2.getSize()) {
                return 1;
            }
            return dictItem.getSize() == dictItem2.getSize() ? 0 : -1;
        }
        return 0;
    }
}
