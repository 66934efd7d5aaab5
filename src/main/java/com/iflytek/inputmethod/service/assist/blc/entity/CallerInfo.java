package com.iflytek.inputmethod.service.assist.blc.entity;

/**
 * Reply to the caller query.
 */
public class CallerInfo extends BasicInfo {
    private String caller;

    public CallerInfo() {
    }

    public void setCaller(String value) {
        caller = value;
    }

    public String getCaller() {
        return caller;
    }
}
