package com.iflytek.inputmethod.service.assist.blc.entity;

import java.util.ArrayList;

/**
 * Reply to the greeting category query.
 */
public class SmsCategoryInfo extends BasicInfo {
    private final ArrayList<ContentInfo> items = new ArrayList<ContentInfo>();

    public SmsCategoryInfo() {
    }

    public void addItem(ContentInfo item) {
        items.add(item);
    }

    public ArrayList<ContentInfo> getCategoryList() {
        return items;
    }
}
