/*
 * Receives loaded panel data and fills the owner popup's thumbnail list with its style items. The
 * result is read as a SparseArray whose key 1 holds a StyleDataList. The list's items replace the
 * adapter's items, and the callback and async arguments are not used.
 */
package com.iflytek.inputmethod.input.view.display.menu;

import android.util.SparseArray;

import com.iflytek.inputmethod.service.data.ipc.DataLoadCallback;
import com.iflytek.inputmethod.service.data.module.menu.StyleDataList;
import com.iflytek.inputmethod.service.data.module.menu.StyleItem;

import java.util.List;

/**
 * Title: ListDataCallback<br>
 * Description: 面板数据回调类<br>
 */
final class ListDataCallback implements DataLoadCallback {

    final NoticePopup owner;

    ListDataCallback(NoticePopup owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(int callback, boolean async, Object result) {
        SparseArray<Object> msgList = (SparseArray<Object>) result;
        //确保当前在显示状态
        if (owner.popupWindow == null || !owner.popupWindow.isShowing()) {
            return;
        }

        StyleDataList list = (StyleDataList) msgList.get(1);
        ThumbnailListView listView = owner.popupCallback;
        List<StyleItem> items = list.getItems();
        ((ThumbnailAdapter) listView.getAdapter()).setItems(items);
        // A null or empty list keeps the previous column count. Three items make the list lay out
        // three columns.
        if (items != null && items.size() > 0) {
          listView.setColumnCount(items.size());
        }

    }
}
