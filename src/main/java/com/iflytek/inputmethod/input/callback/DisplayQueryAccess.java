package com.iflytek.inputmethod.input.callback;

import android.util.SparseArray;

import com.iflytek.inputmethod.input.view.display.menu.DisplayMenuContainer;
import com.iflytek.inputmethod.input.view.drawable.SparseStateDrawable;
import com.iflytek.inputmethod.service.data.source.DataSource;
import com.iflytek.inputmethod.service.data.ipc.ResultCallback2;
import com.iflytek.inputmethod.service.data.module.menu.StyleDataList;

/**
 * getSession shares its name and return type with ViewLoaderAccess.getSession; both loaders report
 * through ResultCallback2 keyed by index.
 */
public interface DisplayQueryAccess {
    int getItemType(int key);
    DataSource getSession();
    void loadDisplay(int index, ResultCallback2<DisplayMenuContainer> callback);
    void setKeys(int[] keys);
    boolean hasFonts();
    void removeItem(int index);
    void loadFonts(int index, ResultCallback2<SparseArray<StyleDataList>> callback);
    SparseStateDrawable getView();
}
