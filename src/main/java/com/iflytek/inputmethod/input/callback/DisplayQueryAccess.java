/*
 * Contract for display menu data: it maps a key to an item type, takes a key array, removes items
 * by index, and loads a DisplayMenuContainer or font styles by index asynchronously.
 */
package com.iflytek.inputmethod.input.callback;

import android.util.SparseArray;

import com.iflytek.inputmethod.input.view.display.menu.DisplayMenuContainer;
import com.iflytek.inputmethod.input.view.drawable.SparseStateDrawable;
import com.iflytek.inputmethod.service.data.source.DataSource;
import com.iflytek.inputmethod.service.data.ipc.DataLoadCallback;
import com.iflytek.inputmethod.service.data.module.menu.StyleDataList;

/**
 * getSession shares its name and return type with ViewLoaderAccess.getSession; both loaders report
 * through DataLoadCallback keyed by index.
 */
public interface DisplayQueryAccess {
    int getItemType(int key);
    DataSource getSession();
    void loadDisplay(int index, DataLoadCallback<DisplayMenuContainer> callback);
    void setKeys(int[] keys);
    boolean hasFonts();
    void removeItem(int index);
    /**
     * Font styles arrive as a SparseArray of StyleDataList, keyed by int rather than by a list
     * position.
     */
    void loadFonts(int index, DataLoadCallback<SparseArray<StyleDataList>> callback);
    SparseStateDrawable getView();
}
