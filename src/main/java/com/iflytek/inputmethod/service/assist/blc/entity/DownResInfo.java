package com.iflytek.inputmethod.service.assist.blc.entity;

/**
 * Reply to a resource download query: the address to fetch.
 */
public class DownResInfo extends BasicInfo {
    private String linkUrl;

    public DownResInfo() {
    }

    public void setLinkUrl(String value) {
        linkUrl = value;
    }

    public String getDownloadUrl() {
        return linkUrl;
    }
}
