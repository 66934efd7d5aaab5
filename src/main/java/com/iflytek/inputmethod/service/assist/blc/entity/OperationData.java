package com.iflytek.inputmethod.service.assist.blc.entity;

import java.util.ArrayList;

/**
 * Reply to the operation data query.
 */
public class OperationData extends BasicInfo {
    private String timestamp;
    private final ArrayList<OperationDataItem> items = new ArrayList<OperationDataItem>();

    public OperationData() {
    }

    public void setTimestamp(String value) {
        timestamp = value;
    }

    public void addItem(OperationDataItem item) {
        items.add(item);
    }

    public ArrayList<OperationDataItem> getItems() {
        return items;
    }

    public String getConfigValue() {
        return timestamp;
    }

    public boolean isValid() {
        return success && !items.isEmpty();
    }
}
