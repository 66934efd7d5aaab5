package com.iflytek.inputmethod.service.assist.blc.entity;

import java.util.ArrayList;

/**
 * Reply to the app recommendation page query.
 */
public class RecommendPageInfo extends BasicInfo {
    private int count;
    private String statUrl;
    private final ArrayList<AppRecommendItem> items = new ArrayList<AppRecommendItem>();
    private final ArrayList<ItemList> lists = new ArrayList<ItemList>();
    private final ArrayList<BannerInfo> banners = new ArrayList<BannerInfo>();

    public RecommendPageInfo() {
    }

    public void setCount(int value) {
        count = value;
    }

    public void setStatUrl(String value) {
        statUrl = value;
    }

    public void addItem(AppRecommendItem item) {
        items.add(item);
    }

    public void addItem(ItemList item) {
        lists.add(item);
    }

    public void addItem(BannerInfo item) {
        banners.add(item);
    }

    public ArrayList<AppRecommendItem> getRecommendList() {
        return items;
    }

    public ArrayList<ItemInfo> getRegularList() {
        return new ArrayList<ItemInfo>(items);
    }

    public ArrayList<BannerInfo> getBannerList() {
        return banners;
    }

    public ArrayList<BannerInfo> getNoticeList() {
        return banners;
    }

    public ItemList getFeatureList() {
        return lists.isEmpty() ? null : lists.get(0);
    }

    public ItemList getPersonalizedList() {
        return lists.size() < 2 ? null : lists.get(1);
    }

    public String getBaseUrl() {
        return statUrl;
    }

    public String getStateUrl() {
        return statUrl;
    }

    public int getTotal() {
        return count;
    }
}
