package com.iflytek.inputmethod.service.data.ipc;

import android.util.SparseArray;

import com.iflytek.inputmethod.input.view.drawable.SparseStateDrawable;
import com.iflytek.inputmethod.service.data.module.menu.MenuManager;
import com.iflytek.inputmethod.service.data.module.menu.StyleDataList;
import com.iflytek.inputmethod.service.data.source.DataSource;

/**
 * Both loaders report through ResultCallback2. loadCache yields a SparseArray of StyleDataList,
 * and loadDefault yields a MenuManager.
 */
public interface CandidateCache {
    public void loadCache(int type, boolean force, ResultCallback2<SparseArray<StyleDataList>> resultCallback2);

    public void close();

    public SparseStateDrawable getView();

    public void loadDefault(int type, boolean force, ResultCallback2<MenuManager> resultCallback2);

    public DataSource getConfig();
}
