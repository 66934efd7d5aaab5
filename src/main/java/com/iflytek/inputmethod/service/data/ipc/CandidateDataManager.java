package com.iflytek.inputmethod.service.data.ipc;

import com.iflytek.inputmethod.service.data.module.symbol.SymbolGroup;
import java.util.ArrayList;

public interface CandidateDataManager {
    void updateEntry(String key, int action);

    void requestList(boolean first, ValueCallback<ArrayList<SymbolGroup>> callback);

    int getPageSize();

    void setPageSize(int size);
}
