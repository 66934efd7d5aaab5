package com.iflytek.inputmethod.service.assist.blc.entity;

import java.util.ArrayList;

/**
 * Reply to the recommendation query.
 */
public class RecommendInfo extends BasicInfo {
    private int count;
    private String statUrl;
    private String time;
    private final ArrayList<SettingsInfo> items = new ArrayList<SettingsInfo>();

    public RecommendInfo() {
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

    public void addItem(SettingsInfo item) {
        items.add(item);
    }

    public ArrayList<SettingsInfo> getItems() {
        return items;
    }
}
