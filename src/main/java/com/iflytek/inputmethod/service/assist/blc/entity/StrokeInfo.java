package com.iflytek.inputmethod.service.assist.blc.entity;

/**
 * Reply to the stroke resource query.
 */
public class StrokeInfo extends BasicInfo {
    private String res0LinkUrl;

    public StrokeInfo() {
    }

    public void setRes0LinkUrl(String value) {
        res0LinkUrl = value;
    }

    public String getUrl() {
        return res0LinkUrl;
    }

    public boolean isValid() {
        return success && res0LinkUrl != null;
    }
}
