package com.iflytek.inputmethod.service.assist.blc.entity;

/**
 * Reply to a log upload: until when uploads are refused.
 */
public class UpLogInfo extends BasicInfo {
    private String forbidTime;

    public UpLogInfo() {
    }

    public void setForbidTime(String value) {
        forbidTime = value;
    }

    public String getForbidTime() {
        return forbidTime;
    }
}
