package com.iflytek.inputmethod.service.assist.blc.entity;

import java.util.ArrayList;

/**
 * Reply to the notice fetch (BLC 20).
 */
public class NotifyInfo extends BasicInfo {
    private final ArrayList<NotifyItem> items = new ArrayList<NotifyItem>();

    public NotifyInfo() {
    }

    public void addItem(NotifyItem item) {
        items.add(item);
    }

    public ArrayList<NotifyItem> getItems() {
        return items;
    }
}
