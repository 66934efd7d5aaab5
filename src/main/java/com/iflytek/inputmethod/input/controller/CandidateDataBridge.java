/*
 * Adapts CandidateStore onto the candidate data manager reached through the owning
 * InputDataManager; each method forwards directly, and the bridge holds no state besides its
 * owner.
 */
package com.iflytek.inputmethod.input.controller;

import com.iflytek.inputmethod.input.callback.CandidateStore;
import com.iflytek.inputmethod.service.data.ipc.ValueCallback;
import com.iflytek.inputmethod.service.data.module.symbol.SymbolGroup;

import java.util.ArrayList;

final class CandidateDataBridge implements CandidateStore {
    final InputDataManager owner;

    CandidateDataBridge(InputDataManager owner) {
        this.owner = owner;
    }

    @Override
    public final void loadList(ValueCallback<ArrayList<SymbolGroup>> callback) {
        // Reads the composing state at call time, so the requested list follows the state current
        // when loadList runs.
        owner.inputData.getCandidateDataManager().requestList(owner.inputStateHolder.isComposing(), callback);
    }

    @Override
    public final void setValue(String key, int value) {
        owner.inputData.getCandidateDataManager().updateEntry(key, value);
    }

    @Override
    public final int getCount() {
        return owner.inputData.getCandidateDataManager().getPageSize();
    }

    @Override
    public final void setPosition(int position) {
        // The position argument is stored as page size, which getCount reads back.
        owner.inputData.getCandidateDataManager().setPageSize(position);
    }
}
