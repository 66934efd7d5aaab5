/*
 * Receives a loaded SkinLayoutSet, scales its layers with the data source for the path flag,
 * stores it as owner.currentTheme and forwards it to owner.emojiCache, always with key -1.
 */
package com.iflytek.inputmethod.input.controller;

import com.iflytek.inputmethod.service.data.source.DataSource;
import com.iflytek.inputmethod.service.data.ipc.DataLoadCallback;
import com.iflytek.inputmethod.service.data.module.candidatelayout.SkinLayoutSet;

final class CandidateLoadListener implements DataLoadCallback {
    final InputDataManager owner;

    CandidateLoadListener(InputDataManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(int key, boolean path, Object data) {
        SkinLayoutSet layoutSet = (SkinLayoutSet) data;
        // With no emojiCache set the result is dropped and currentTheme is left unchanged.
        if (owner.emojiCache == null) {
            return;
        }
        if (layoutSet == null) {
            // A null result is still forwarded so the waiting callback learns the load failed;
            // currentTheme keeps its old value.
            owner.emojiCache.onResult(-1, path, layoutSet);
            return;
        }
        DataSource ds = owner.inputData.getDataManager().getDataSource(path);
        // With no data source for this path the layers are scaled by 1.0.
        if (ds != null) {
            layoutSet.updateLayers(ds.scaleAvg, path, owner.inputData.getInputViewDataSource());
        } else {
            layoutSet.updateLayers(1.0f, path, owner.inputData.getInputViewDataSource());
        }
        owner.currentTheme = layoutSet;
        owner.emojiCache.onResult(-1, path, owner.currentTheme);
    }
}
