package com.iflytek.inputmethod.service.assist.blc.entity;

import java.util.ArrayList;

/**
 * Reply to the hot word list query.
 */
public class HotWordDetailsInfo extends BasicInfo {
    private int count;
    private String statUrl;
    private String time;
    private String updateInfo;
    private final ArrayList<ExtendedInfo> items = new ArrayList<ExtendedInfo>();

    public HotWordDetailsInfo() {
    }

    public void setCount(int value) {
        count = value;
    }

    public void setStatUrl(String value) {
        statUrl = value;
    }

    public void setTime(String value) {
        time = value;
    }

    public void setUpdateInfo(String value) {
        updateInfo = value;
    }

    public void addItem(ExtendedInfo item) {
        items.add(item);
    }

    public ArrayList<ExtendedInfo> getItems() {
        return items;
    }

    public int getTotal() {
        return count;
    }

    public String getUrl() {
        return statUrl;
    }

    public String getDetailsUrl() {
        return updateInfo;
    }

    public String getTime() {
        return time;
    }
}
