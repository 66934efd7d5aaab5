package com.iflytek.inputmethod.service.assist.blc.entity;

/**
 * Reply to the speech resource query: the first resource's description, address and version.
 */
public class AitalkInfo extends BasicInfo {
    private String res0Desc;
    private String res0LinkUrl;
    private int res0Version;

    public AitalkInfo() {
    }

    public void setRes0Desc(String value) {
        res0Desc = value;
    }

    public void setRes0LinkUrl(String value) {
        res0LinkUrl = value;
    }

    public void setRes0Version(int value) {
        res0Version = value;
    }

    public String getDescription() {
        return res0Desc;
    }

    public String getTitle() {
        return res0Desc;
    }

    public String getDownloadUrl() {
        return res0LinkUrl;
    }

    public int getResSubVersion() {
        return res0Version;
    }

    public boolean hasResource() {
        return success && res0LinkUrl != null;
    }
}
