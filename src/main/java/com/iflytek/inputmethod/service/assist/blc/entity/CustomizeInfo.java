package com.iflytek.inputmethod.service.assist.blc.entity;

/**
 * Reply to the customization query: channel name, texts, logo and link.
 */
public class CustomizeInfo extends BasicInfo {
    private String downFromDesc;
    private String downFromName;
    private String hrefText;
    private String linkUrl;
    private String logoUrl;
    private String time;
    private String topTitle;

    public CustomizeInfo() {
    }

    public void setDownFromDesc(String value) {
        downFromDesc = value;
    }

    public void setDownFromName(String value) {
        downFromName = value;
    }

    public void setHrefText(String value) {
        hrefText = value;
    }

    public void setLinkUrl(String value) {
        linkUrl = value;
    }

    public void setLogoUrl(String value) {
        logoUrl = value;
    }

    public void setTime(String value) {
        time = value;
    }

    public void setTopTitle(String value) {
        topTitle = value;
    }

    public String getDownFromDesc() {
        return downFromDesc;
    }

    public String getDownFromName() {
        return downFromName;
    }

    public String getHrefText() {
        return hrefText;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getTime() {
        return time;
    }

    public String getTopTitle() {
        return topTitle;
    }
}
