/*
 * Builds a CandidateView from a loaded SingleLayerSet for the callback stored under the same key
 * in owner.leftViewCache. It caches the view through cacheView, answers that callback and then
 * removes the entry.
 */
package com.iflytek.inputmethod.input.controller;

import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.service.data.source.DataSource;
import com.iflytek.inputmethod.service.data.ipc.DataLoadCallback;
import com.iflytek.inputmethod.service.data.module.candidatelayout.SingleLayerSet;

final class MapLoadListener implements DataLoadCallback {
    final InputDataManager owner;

    MapLoadListener(InputDataManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(int key, boolean loop, Object data) {
        SingleLayerSet layerSet = (SingleLayerSet) data;
        // A result whose key has no pending callback is ignored.
        if (owner.leftViewCache == null || owner.leftViewCache.get(key) == null) {
            return;
        }
        if (layerSet == null) {
            ((DataLoadCallback) owner.leftViewCache.get(key)).onResult(key, loop, null);
            owner.leftViewCache.remove(key);
            return;
        }
        int layoutType = owner.inputStateHolder.getModeValue(16);
        DataSource ds = owner.inputData.getDataManager().getDataSourceByKey(loop, owner.inputStateHolder.getCount(), layoutType);
        // When no data source matches the loop flag, the lookup retries with false. Both lookups
        // use the current count and mode value 16.
        if (ds == null) {
            ds = owner.inputData.getDataManager().getDataSourceByKey(false, owner.inputStateHolder.getCount(), layoutType);
        }
        CandidateView result = layerSet.getLayerView(ds.scaleAvg, loop);
        // The view is cached before the callback runs, so it is already stored when the caller
        // receives it.
        InputDataManager.cacheView(owner, result, loop, key);
        ((DataLoadCallback) owner.leftViewCache.get(key)).onResult(key, loop, result);
        owner.leftViewCache.remove(key);
    }
}
