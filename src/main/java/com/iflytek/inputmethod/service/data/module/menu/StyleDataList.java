/*
 * Ordered list of StyleItem objects with a type fixed at construction; the backing list is created
 * on the first insertion, so getItems returns null until something is added.
 */
package com.iflytek.inputmethod.service.data.module.menu;

import java.util.ArrayList;

/**
 * 一组数据对象
 * 
 */
public final class StyleDataList {
    private int type;

    private ArrayList<StyleItem> items;

    public StyleDataList() {
    }

    public StyleDataList(int type) {
        this.type = type;
    }

    /**
     * Positions follow ArrayList rules, so inserting past the current size throws
     * IndexOutOfBoundsException; on an empty list only position 0 is valid.
     */
    public final void insert(int position, StyleItem item) {
        if (items == null) {
            items = new ArrayList<StyleItem>();
        }
        items.add(position, item);
    }

    public final void insertAll(int position, ArrayList<StyleItem> items) {
        if (this.items == null) {
            this.items = new ArrayList<StyleItem>();
        }
        this.items.addAll(position, items);
    }

    /**
     * Positions at or above the size return null instead of throwing, but negative positions still
     * throw.
     */
    public final StyleItem get(int position) {
        if (items == null || items.isEmpty() || position >= items.size()) {
            return null;
        } else {
            return items.get(position);
        }
    }

    public final void add(StyleItem item) {
        if (items == null) {
            items = new ArrayList<StyleItem>();
        }
        items.add(item);
    }

    public final ArrayList<StyleItem> getItems() {
        return items;
    }
}
