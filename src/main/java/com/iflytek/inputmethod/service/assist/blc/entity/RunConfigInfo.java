package com.iflytek.inputmethod.service.assist.blc.entity;

/**
 * Reply to the run config query.
 */
public class RunConfigInfo extends BasicInfo {
    private String adsContent;
    private String adsTitle;
    private String downloadUrl;
    private String sid;
    private String sysMsg;
    private String uid;
    private String updateInfo;
    private UpdateLevel updateLevel;
    private String updateVersion;
    private String userInfo;

    public RunConfigInfo() {
    }

    public void setAdsContent(String value) {
        adsContent = value;
    }

    public void setAdsTitle(String value) {
        adsTitle = value;
    }

    public void setDownloadUrl(String value) {
        downloadUrl = value;
    }

    public void setSid(String value) {
        sid = value;
    }

    public void setSysMsg(String value) {
        sysMsg = value;
    }

    public void setUid(String value) {
        uid = value;
    }

    public void setUpdateInfo(String value) {
        updateInfo = value;
    }

    public void setUpdateLevel(UpdateLevel value) {
        updateLevel = value;
    }

    public void setUpdateVersion(String value) {
        updateVersion = value;
    }

    public void setUserInfo(String value) {
        userInfo = value;
    }

    public String getSid() {
        return sid;
    }

    public UpdateLevel getUpdateLevel() {
        return updateLevel;
    }

    public String getUid() {
        return uid;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
