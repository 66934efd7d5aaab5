package com.iflytek.inputmethod.service.assist.blc.entity;

import java.util.ArrayList;

/**
 * Reply to the skin recommendation query: banners, banner groups and floating icons.
 */
public class NetworkRecommendSkin extends BasicInfo {
    private int count;
    private String detailDesc;
    private String statUrl;
    private final ArrayList<NetworkRecommendSkinBannerItem> banners = new ArrayList<NetworkRecommendSkinBannerItem>();
    private final ArrayList<NetworkRecommendSkinBannerList> bannerLists = new ArrayList<NetworkRecommendSkinBannerList>();
    private final ArrayList<SusiconItem> susicons = new ArrayList<SusiconItem>();

    public NetworkRecommendSkin() {
    }

    public void setCount(int value) {
        count = value;
    }

    public void setDetailDesc(String value) {
        detailDesc = value;
    }

    public void setStatUrl(String value) {
        statUrl = value;
    }

    public void addItem(NetworkRecommendSkinBannerItem item) {
        banners.add(item);
    }

    public void addItem(NetworkRecommendSkinBannerList item) {
        bannerLists.add(item);
    }

    public void addItem(SusiconItem item) {
        susicons.add(item);
    }

    public ArrayList<NetworkRecommendSkinBannerItem> getBanners() {
        return banners;
    }

    public ArrayList<NetworkRecommendSkinBannerList> getBannerGroups() {
        return bannerLists;
    }

    public ArrayList<NetworkRecommendSkinBannerList> getBannerLists() {
        return bannerLists;
    }

    public ArrayList<SusiconItem> getSusicons() {
        return susicons;
    }

    public String getTitle() {
        return detailDesc;
    }

    public String getStatUrl() {
        return statUrl;
    }

    public int getTotalCount() {
        return count;
    }

    /** Appends the next page of a paged reply. */
    public void update(NetworkRecommendSkin next) {
        banners.addAll(next.banners);
        bannerLists.addAll(next.bannerLists);
        susicons.addAll(next.susicons);
        count = next.count;
    }
}
