package com.iflytek.inputmethod.service.assist.blc.entity;

/**
 * Reply to the personal voice data upload.
 */
public class UploadPVoiceDataInfo extends BasicInfo {
    private String updateTime;

    public UploadPVoiceDataInfo() {
    }

    public void setUpdateTime(String value) {
        updateTime = value;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
