/*
 * Wraps a list of key-value items that is stored and returned exactly as given, and stays null
 * until setItems runs.
 */
package com.iflytek.inputmethod.service.assist.blc.entity;

import java.util.ArrayList;

public final class AppInfoList {
    private ArrayList<KeyValueItem> items;

    public final ArrayList<KeyValueItem> getItems() {
        return items;
    }

    public final void setItems(ArrayList<KeyValueItem> itemlist) {
        items = itemlist;
    }
}
