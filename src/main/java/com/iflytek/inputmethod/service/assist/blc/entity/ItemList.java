/*
 * Named list that collects ItemInfo entries in insertion order, duplicates and nulls included.
 */
package com.iflytek.inputmethod.service.assist.blc.entity;

import java.util.ArrayList;

public final class ItemList {
    private String listName;
    private ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();

    public final void setListName(String name) {
        listName = name;
    }

    public final void addItem(ItemInfo inf) {
        items.add(inf);
    }

    /**
     * Returns the live list, so changes made by callers alter this object.
     */
    public final ArrayList<ItemInfo> getItems() {
        return items;
    }
}
