package com.iflytek.inputmethod.service.assist.blc.entity;

/**
 * Reply to the config fetch with the uid and caller the server assigns.
 */
public class AdapterResultInfo extends BasicInfo {
    private String uid;
    private String caller;

    public AdapterResultInfo() {
    }

    public void setUid(String value) {
        uid = value;
    }

    public void setCaller(String value) {
        caller = value;
    }

    public String getUid() {
        return uid;
    }

    public String getCaller() {
        return caller;
    }
}
