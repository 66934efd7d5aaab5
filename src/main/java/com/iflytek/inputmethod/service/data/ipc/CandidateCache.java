package com.iflytek.inputmethod.service.data.ipc;

import android.util.SparseArray;

import com.iflytek.inputmethod.input.view.drawable.SparseStateDrawable;
import com.iflytek.inputmethod.service.data.module.menu.MenuManager;
import com.iflytek.inputmethod.service.data.module.menu.StyleDataList;
import com.iflytek.inputmethod.service.data.source.DataSource;

/**
 * Both loaders report through DataLoadCallback. loadCache yields a SparseArray of StyleDataList,
 * and loadDefault yields a MenuManager.
 */
public interface CandidateCache {
    public void loadCache(int type, boolean force, DataLoadCallback<SparseArray<StyleDataList>> callback);

    public void close();

    public SparseStateDrawable getView();

    public void loadDefault(int type, boolean force, DataLoadCallback<MenuManager> callback);

    public DataSource getConfig();
}
