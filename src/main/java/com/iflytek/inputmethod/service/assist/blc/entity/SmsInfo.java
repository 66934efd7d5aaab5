package com.iflytek.inputmethod.service.assist.blc.entity;

import java.util.ArrayList;

/**
 * Reply to the greeting list query.
 */
public class SmsInfo extends BasicInfo {
    private int count;
    private final ArrayList<GreetingsEntity> items = new ArrayList<GreetingsEntity>();

    public SmsInfo() {
    }

    public void setCount(int value) {
        count = value;
    }

    public void addItem(GreetingsEntity item) {
        items.add(item);
    }

    public ArrayList<GreetingsEntity> getSmsList() {
        return items;
    }
}
