package com.iflytek.inputmethod.service.assist.blc.entity;

import java.util.ArrayList;

/**
 * Reply to the ad query: the apps to show.
 */
public class NetAdInfo extends BasicInfo {
    private String status;
    private final ArrayList<AppDetail> items = new ArrayList<AppDetail>();

    public NetAdInfo() {
    }

    public void setStatus(String value) {
        status = value;
    }

    public void addItem(AppDetail item) {
        items.add(item);
    }

    public ArrayList<AppDetail> getItems() {
        return items;
    }

    public ArrayList<AppDetail> getAdList() {
        return items;
    }

    public String getStatus() {
        return status;
    }

    public String getErrorDescription() {
        return descInfo;
    }

    public String getFailureMessage() {
        return descInfo;
    }

    public String getFailureReason() {
        return status;
    }
}
