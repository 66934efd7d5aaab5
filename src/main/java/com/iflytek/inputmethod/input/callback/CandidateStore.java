/*
 * Contract for loading symbol groups for the current state and for reading or setting an integer
 * count; CandidateDataBridge implements it.
 */
package com.iflytek.inputmethod.input.callback;

import com.iflytek.inputmethod.service.data.ipc.ValueCallback;
import com.iflytek.inputmethod.service.data.module.symbol.SymbolGroup;

import java.util.ArrayList;

public interface CandidateStore {
    void loadList(ValueCallback<ArrayList<SymbolGroup>> callback);
    void setValue(String key, int flags);
    int getCount();
    void setPosition(int pos);
}
