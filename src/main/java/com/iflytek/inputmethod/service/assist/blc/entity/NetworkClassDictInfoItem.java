package com.iflytek.inputmethod.service.assist.blc.entity;

/**
 * A dictionary offered by the dictionary shop.
 */
public class NetworkClassDictInfoItem {
    private int id;
    private String resId;
    private String name;
    private String author;
    private String desc;
    private String example;
    private String lastTime;
    private String linkUrl;
    private String type;
    private int state;
    private int version;
    private int wordCount;

    public void setId(int value) {
        id = value;
    }

    public void setResId(String value) {
        resId = value;
    }

    public void setName(String value) {
        name = value;
    }

    public void setAuthor(String value) {
        author = value;
    }

    public void setDesc(String value) {
        desc = value;
    }

    public void setExample(String value) {
        example = value;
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

    public void setVersion(int value) {
        version = value;
    }

    public void setWordCount(int value) {
        wordCount = value;
    }

    public int getId() {
        return id;
    }

    public String getResId() {
        return resId;
    }

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    public String getDesc() {
        return desc;
    }

    public String getExample() {
        return example;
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

    public int getVersion() {
        return version;
    }

    public int getWordCount() {
        return wordCount;
    }

    public String getOffset() {
        return String.valueOf(id);
    }
}
