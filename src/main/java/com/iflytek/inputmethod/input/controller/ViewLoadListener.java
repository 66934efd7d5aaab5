/*
 * Counterpart of SecondaryViewLoadListener for the primary items. It turns a loaded ComposingItem
 * into a ThemedBackgroundGrid sized by the data source for the flag, current count and mode value
 * 16, records it in leftItem or rightItem, and reports it to owner.leftCache.
 */
package com.iflytek.inputmethod.input.controller;

import com.iflytek.inputmethod.service.data.source.DataSource;
import com.iflytek.inputmethod.service.data.ipc.DataLoadCallback;
import com.iflytek.inputmethod.service.data.module.candidatelayout.ComposingItem;
import com.iflytek.inputmethod.input.view.grid.ThemedBackgroundGrid;

final class ViewLoadListener implements DataLoadCallback {
    final InputDataManager owner;

    ViewLoadListener(InputDataManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(int index, boolean flag, Object data) {
        ComposingItem composingItem = (ComposingItem) data;
        // When leftCache is null the load result is discarded.
        if (owner.leftCache == null) {
            return;
        }
        if (composingItem == null) {
            // Null data reaches the listener as null, and leftItem and rightItem are not touched.
            owner.leftCache.onResult(index, flag, null);
            return;
        }
        int layoutType = owner.inputStateHolder.getModeValue(16);
        DataSource ds = owner.inputData.getDataManager().getDataSourceByKey(flag, owner.inputStateHolder.getCount(), layoutType);
        ThemedBackgroundGrid result;
        // Without a data source the view falls back to scale 1.0.
        if (ds == null) {
            result = composingItem.createView(owner.context, 1.0f, flag, owner.inputData.getInputViewDataSource());
        } else {
            result = composingItem.createView(owner.context, ds.scaleAvg, flag, owner.inputData.getInputViewDataSource());
        }
        // True stores into leftItem and false into rightItem; both branches still report through
        // leftCache.
        if (flag) {
            owner.leftItem = result;
        } else {
            owner.rightItem = result;
        }
        owner.leftCache.onResult(index, flag, result);
    }
}
