/*
 * Turns a loaded CandidateLayout into a NightBackgroundGrid for the request held in
 * owner.bubbleCache. It scales the grid with the data source for the current count and layout
 * type, stores it through setBubble and hands it to the pending listener.
 */
package com.iflytek.inputmethod.input.controller;

import com.iflytek.inputmethod.input.view.grid.NightBackgroundGrid;
import com.iflytek.inputmethod.service.data.source.DataSource;
import com.iflytek.inputmethod.service.data.ipc.DataLoadCallback;
import com.iflytek.inputmethod.service.data.module.candidatelayout.CandidateLayout;

final class LayerLoadListener implements DataLoadCallback {
    final InputDataManager owner;

    LayerLoadListener(InputDataManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(int index, boolean flag, Object data) {
        CandidateLayout layout = (CandidateLayout) data;
        // Results whose index differs from the one held in bubbleCache are dropped, so only the
        // held request is answered.
        if (owner.bubbleCache == null || owner.bubbleCache.index != index) {
            return;
        }
        DataLoadCallback cb = owner.bubbleCache.listener;
        if (cb == null) {
            return;
        }
        if (layout == null) {
            cb.onResult(index, flag, null);
            return;
        }
        // Mode value 16 is passed to the data source lookup as the layout type.
        int layoutType = owner.inputStateHolder.getModeValue(16);
        // The first lookup argument is fixed to false here, while the other listeners pass their
        // callback's flag.
        DataSource ds = owner.inputData.getDataManager().getDataSourceByKey(false, owner.inputStateHolder.getCount(), layoutType);
        NightBackgroundGrid result;
        if (ds == null) {
            // With no data source the grid is built at scale 1.0 on every axis.
            result = owner.createBackgroundGrid(layout, 1.0f, 1.0f, 1.0f);
        } else {
            result = owner.createBackgroundGrid(layout, ds.scaleX, ds.scaleY, ds.scaleAvg);
        }
        InputDataManager.setBubble(owner, result, flag);
        cb.onResult(index, flag, result);
    }
}
