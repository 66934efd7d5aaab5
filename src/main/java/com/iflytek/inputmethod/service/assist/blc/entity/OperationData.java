package com.iflytek.inputmethod.service.assist.blc.entity;

import java.util.ArrayList;

/**
 * Reply to the operation data query.
 */
public class OperationData extends BasicInfo {
    private String timestamp;
    private final ArrayList<OperationData2> items = new ArrayList<OperationData2>();

    public OperationData() {
    }

    public void setTimestamp(String value) {
        timestamp = value;
    }

    public void addItem(OperationData2 item) {
        items.add(item);
    }

    public ArrayList<OperationData2> getItems() {
        return items;
    }

    public String getConfigValue() {
        return timestamp;
    }

    public boolean isValid() {
        return success && !items.isEmpty();
    }
}
