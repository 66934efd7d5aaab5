package com.iflytek.inputmethod.service.assist.blc.entity;

import java.util.ArrayList;

/**
 * Reply to the skin class query.
 */
public class NetworkClassSkin extends BasicInfo {
    private int count;
    private String statUrl;
    private final ArrayList<BaseEntity> skins = new ArrayList<BaseEntity>();

    public NetworkClassSkin() {
    }

    public void setCount(int value) {
        count = value;
    }

    public void setStatUrl(String value) {
        statUrl = value;
    }

    public void addItem(BaseEntity item) {
        skins.add(item);
    }

    public ArrayList<BaseEntity> getSkinList() {
        return skins;
    }

    public int getTotalCount() {
        return count;
    }

    public String getStatInfo() {
        return statUrl;
    }
}
