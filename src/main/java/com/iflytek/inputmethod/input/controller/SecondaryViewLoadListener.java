/*
 * Builds a ThemedBackgroundGrid from a loaded ComposingItem, scaled by the data source for the
 * flag, current count and layout type. It stores the grid as leftAltItem or rightAltItem according
 * to the flag and hands it to owner.rightCache.
 */
package com.iflytek.inputmethod.input.controller;

import com.iflytek.inputmethod.service.data.source.DataSource;
import com.iflytek.inputmethod.service.data.ipc.DataLoadCallback;
import com.iflytek.inputmethod.service.data.module.candidatelayout.ComposingItem;
import com.iflytek.inputmethod.input.view.grid.ThemedBackgroundGrid;

final class SecondaryViewLoadListener implements DataLoadCallback {
    final InputDataManager owner;

    SecondaryViewLoadListener(InputDataManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(int index, boolean flag, Object data) {
        ComposingItem composingItem = (ComposingItem) data;
        // Without a rightCache listener the result is dropped and neither alt item changes.
        if (owner.rightCache == null) {
            return;
        }
        if (composingItem == null) {
            // A null item is forwarded as null, and the stored alt items keep their previous
            // values.
            owner.rightCache.onResult(index, flag, null);
            return;
        }
        int layoutType = owner.inputStateHolder.getModeValue(16);
        DataSource ds = owner.inputData.getDataManager().getDataSourceByKey(flag, owner.inputStateHolder.getCount(), layoutType);
        ThemedBackgroundGrid result;
        // A missing data source means the view is created at scale 1.0.
        if (ds == null) {
            result = composingItem.createView(owner.context, 1.0f, flag, owner.inputData.getInputViewDataSource());
        } else {
            result = composingItem.createView(owner.context, ds.scaleAvg, flag, owner.inputData.getInputViewDataSource());
        }
        // True fills leftAltItem and false fills rightAltItem; this is the same flag used for the
        // data source lookup and createView.
        if (flag) {
            owner.leftAltItem = result;
        } else {
            owner.rightAltItem = result;
        }
        owner.rightCache.onResult(index, flag, result);
    }
}
