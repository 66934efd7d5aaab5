package com.iflytek.inputmethod.service.assist.blc.entity;

import java.util.ArrayList;

/**
 * Reply to the skin detail query.
 */
public class NetworkSkinInfo extends BasicInfo {
    private int count;
    private final ArrayList<NetworkRecommendSkinDetail> items = new ArrayList<NetworkRecommendSkinDetail>();

    public NetworkSkinInfo() {
    }

    public void setCount(int value) {
        count = value;
    }

    public void addItem(NetworkRecommendSkinDetail item) {
        items.add(item);
    }

    public ArrayList<NetworkRecommendSkinDetail> getItems() {
        return items;
    }
}
