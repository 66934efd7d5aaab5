package com.iflytek.inputmethod.service.assist.blc.entity;

import java.util.ArrayList;

/**
 * Reply to the expression shop query: packs and banners.
 */
public class NetExpressionInfo extends BasicInfo {
    private int count;
    private String statUrl;
    private final ArrayList<NetExpressionInfoItem> items = new ArrayList<NetExpressionInfoItem>();
    private final ArrayList<ResourceInfo> banners = new ArrayList<ResourceInfo>();

    public NetExpressionInfo() {
    }

    public void setCount(int value) {
        count = value;
    }

    public void setStatUrl(String value) {
        statUrl = value;
    }

    public void addItem(NetExpressionInfoItem item) {
        items.add(item);
    }

    public void addItem(ResourceInfo item) {
        banners.add(item);
    }

    public ArrayList<NetExpressionInfoItem> getItems() {
        return items;
    }

    public ArrayList<NetExpressionInfoItem> getItemList() {
        return items;
    }

    public ArrayList<ResourceInfo> getBanners() {
        return banners;
    }

    public int getTotal() {
        return count;
    }

    public int getTotalCount() {
        return count;
    }

    public String getLogUrl() {
        return statUrl;
    }
}
