/*
 * Section counter that the list adapter builds for each entry: each entry counts as one row, with
 * three footer rows when it still needs downloading and one otherwise.
 */
package com.iflytek.inputmethod.setting.view.tab.dict;

import com.iflytek.inputmethod.setting.base.list.model.ItemCounter;

final class HotWordItemAction implements ItemCounter {
    final HotWordListAdapter adapter;
    final ExtendedDictInfo item;

    HotWordItemAction(HotWordListAdapter adapter, ExtendedDictInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public int getFooterCount() {
        return item.needsDownload() ? 3 : 1;
    }
}
