package com.iflytek.inputmethod.service.assist.blc.entity;

import java.util.ArrayList;

/**
 * Reply to the recommendation class query.
 */
public class RecommendClassInfo extends BasicInfo {
    private String statUrl;
    private String time;
    private final ArrayList<AccountInfo> classes = new ArrayList<AccountInfo>();

    public RecommendClassInfo() {
    }

    public void setStatUrl(String value) {
        statUrl = value;
    }

    public void setTime(String value) {
        time = value;
    }

    public void addItem(AccountInfo item) {
        classes.add(item);
    }

    public ArrayList<AccountInfo> getClassList() {
        return classes;
    }
}
