package com.iflytek.inputmethod.service.assist.blc.entity;

import java.util.ArrayList;

/**
 * Reply to the user dictionary query.
 */
public class UserDictInfo extends BasicInfo {
    private String updateTime;
    private final ArrayList<StatusInfo> items = new ArrayList<StatusInfo>();

    public UserDictInfo() {
    }

    public void setUpdateTime(String value) {
        updateTime = value;
    }

    public void addItem(StatusInfo item) {
        items.add(item);
    }

    public ArrayList<StatusInfo> getStatusInfos() {
        return items;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
