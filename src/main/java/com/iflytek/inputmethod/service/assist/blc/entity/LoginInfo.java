package com.iflytek.inputmethod.service.assist.blc.entity;

/**
 * Reply to the login request.
 */
public class LoginInfo extends BasicInfo {
    private String contactUpTime;
    private boolean personal;
    private String settingUpTime;
    private String sid;
    private String status;
    private String userWordUpTime;

    public LoginInfo() {
    }

    public void setContactUpTime(String value) {
        contactUpTime = value;
    }

    public void setPersonal(boolean value) {
        personal = value;
    }

    public void setSettingUpTime(String value) {
        settingUpTime = value;
    }

    public void setSid(String value) {
        sid = value;
    }

    public void setStatus(String value) {
        status = value;
    }

    public void setUserWordUpTime(String value) {
        userWordUpTime = value;
    }

    public String getContactUpTime() {
        return contactUpTime;
    }

    public boolean isPersonal() {
        return personal;
    }

    public String getSettingUpTime() {
        return settingUpTime;
    }

    public String getSid() {
        return sid;
    }

    public String getStatus() {
        return status;
    }

    public String getUserWordUpTime() {
        return userWordUpTime;
    }
}
