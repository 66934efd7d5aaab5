package com.iflytek.inputmethod.service.assist.blc.entity;

import java.util.ArrayList;

/**
 * Reply to the dictionary shop query: dictionaries and their categories.
 */
public class NetworkClassDictsInfo extends BasicInfo {
    private int count;
    private String statUrl;
    private final ArrayList<NetworkClassDictInfoItem> dicts = new ArrayList<NetworkClassDictInfoItem>();
    private final ArrayList<TypedItem> categories = new ArrayList<TypedItem>();

    public NetworkClassDictsInfo() {
    }

    public void setCount(int value) {
        count = value;
    }

    public void setStatUrl(String value) {
        statUrl = value;
    }

    public void addItem(NetworkClassDictInfoItem item) {
        dicts.add(item);
    }

    public void addItem(TypedItem item) {
        categories.add(item);
    }

    public ArrayList<NetworkClassDictInfoItem> getDicts() {
        return dicts;
    }

    public ArrayList<TypedItem> getCategories() {
        return categories;
    }

    public int getTotalCount() {
        return count;
    }

    public String getStatUrl() {
        return statUrl;
    }
}
