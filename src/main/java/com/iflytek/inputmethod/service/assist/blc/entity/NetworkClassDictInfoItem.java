package com.iflytek.inputmethod.service.assist.blc.entity;

import com.iflytek.inputmethod.service.smart.engine.entity.ClassDictInfo;

/**
 * A dictionary offered by the dictionary shop; name, author, description, example, version and
 * word count are kept in the ClassDictInfo fields, so the dictionary screens list it with the
 * loaded ones.
 */
public class NetworkClassDictInfoItem extends ClassDictInfo {
    private int id;
    private String lastTime;
    private String linkUrl;
    private String type;
    private int state;

    public void setId(int value) {
        id = value;
    }

    public void setResId(String value) {
        setDictId(value);
    }

    public void setDesc(String value) {
        setDescription(value);
    }

    public void setExample(String value) {
        setSample(value);
    }

    public void setLastTime(String value) {
        lastTime = value;
    }

    public void setLinkUrl(String value) {
        linkUrl = value;
    }

    public void setType(String value) {
        type = value;
    }

    public void setState(int value) {
        state = value;
    }

    public int getId() {
        return id;
    }

    public String getResId() {
        return getDictId();
    }

    public String getDesc() {
        return getDescription();
    }

    public String getExample() {
        return getSample();
    }

    public String getLastTime() {
        return lastTime;
    }

    public String getDownloadUrl() {
        return linkUrl;
    }

    public String getType() {
        return type;
    }

    public int getState() {
        return state;
    }

    /** Paging cursor of the next request: this dictionary's id. */
    public int getOffset() {
        return id;
    }
}
