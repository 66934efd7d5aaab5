package com.iflytek.inputmethod.service.assist.blc.entity;

import java.util.ArrayList;

/**
 * Reply to the skin list query.
 */
public class NetworkSkin extends BasicInfo {
    private int count;
    private String statUrl;
    private final ArrayList<SkinBanner> skins = new ArrayList<SkinBanner>();

    public NetworkSkin() {
    }

    public void setCount(int value) {
        count = value;
    }

    public void setStatUrl(String value) {
        statUrl = value;
    }

    public void addItem(SkinBanner item) {
        skins.add(item);
    }

    public ArrayList<SkinBanner> getItems() {
        return skins;
    }

    public ArrayList<SkinBanner> getSkins() {
        return skins;
    }

    public String getExtra() {
        return statUrl;
    }
}
