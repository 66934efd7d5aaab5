/*
 * Carries the packed value from ListDataProvider.getSection: getFooterCount returns it unchanged,
 * and getCount is always 4.
 */
package com.iflytek.inputmethod.setting.view.tab.backup;

import com.iflytek.inputmethod.setting.base.list.model.ItemCounter;

final class ListItemStyle implements ItemCounter {
    final int flags;

    ListItemStyle(ListDataProvider listDataProvider, int flags) {
        owner = listDataProvider;

        this.flags = flags;

    }

    @Override
    public final int getCount() {
        return 4;
    }

    @Override
    public final int getFooterCount() {
        return flags;
    }


    private final ListDataProvider owner;
}
