package com.iflytek.inputmethod.service.assist.blc.entity;

import java.util.ArrayList;

/**
 * Reply to the data-collection config query.
 */
public class NetDcConfig extends BasicInfo {
    private final ArrayList<DcConfigItem> items = new ArrayList<DcConfigItem>();

    public NetDcConfig() {
    }

    public void addItem(DcConfigItem item) {
        items.add(item);
    }

    public ArrayList<DcConfigItem> getItems() {
        return items;
    }
}
