package com.iflytek.inputmethod.service.assist.blc.entity;

/**
 * Reply to the anonymous login: uid, caller, whether the user is new and when new-user logging ends.
 */
public class AnonLoginInfo extends BasicInfo {
    private String uid;
    private String caller;
    private boolean newUser;
    private String expire;

    public AnonLoginInfo() {
    }

    public void setUid(String value) {
        uid = value;
    }

    public void setCaller(String value) {
        caller = value;
    }

    public void setNew(boolean value) {
        newUser = value;
    }

    public void setExpire(String value) {
        expire = value;
    }

    public String getUid() {
        return uid;
    }

    public String getCaller() {
        return caller;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public String getNewUserLogExpireTime() {
        return expire;
    }
}
