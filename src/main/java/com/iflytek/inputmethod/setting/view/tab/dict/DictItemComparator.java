/*
 * Orders DictItems for the user dictionary list so that downloaded dictionaries (category 2) come
 * in descending order of their size field.
 */
package com.iflytek.inputmethod.setting.view.tab.dict;

import java.util.Comparator;

final class DictItemComparator implements Comparator {
    final UserDictTab tab;

    DictItemComparator(UserDictTab userDictTab) {
        this.tab = userDictTab;
    }

    @Override
    public final int compare(Object first, Object second) {
        DictItem firstItem = (DictItem) first;
        DictItem secondItem = (DictItem) second;
        // Any pair that is not two category-2 items compares equal. Among two such items the
        // larger size goes first: sizes 5 and 9 give 1, so the 9 goes first.
        if (firstItem != null && secondItem != null && firstItem.getCategory() == 2 && secondItem.getCategory() == 2) {
            if (firstItem.getSize() < secondItem.getSize()) {
                return 1;
            }
            return firstItem.getSize() == secondItem.getSize() ? 0 : -1;
        }
        return 0;
    }
}
