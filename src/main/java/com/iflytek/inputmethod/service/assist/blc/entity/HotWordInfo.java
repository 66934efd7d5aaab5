package com.iflytek.inputmethod.service.assist.blc.entity;

/**
 * Reply to the hot word resource query.
 */
public class HotWordInfo extends BasicInfo {
    private String res0Desc;
    private String res0LinkUrl;
    private int showId;
    private String statUrl;
    private String time;

    public HotWordInfo() {
    }

    public void setRes0Desc(String value) {
        res0Desc = value;
    }

    public void setRes0LinkUrl(String value) {
        res0LinkUrl = value;
    }

    public void setShowId(int value) {
        showId = value;
    }

    public void setStatUrl(String value) {
        statUrl = value;
    }

    public void setTime(String value) {
        time = value;
    }

    public String getMessage() {
        return res0Desc;
    }

    public String getUrl() {
        return res0LinkUrl;
    }

    public String getVersion() {
        return time;
    }

    public String getTimeStamp() {
        return time;
    }

    public int getShowId() {
        return showId;
    }

    public String getStatUrl() {
        return statUrl;
    }
}
