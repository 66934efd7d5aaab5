package com.iflytek.inputmethod.service.assist.blc.entity;

/**
 * Reply to the about-page query: title, link and time of the page.
 */
public class AboutInfo extends BasicInfo {
    private String aboutTitle;
    private String linkUrl;
    private String time;

    public AboutInfo() {
    }

    public void setAboutTitle(String value) {
        aboutTitle = value;
    }

    public void setLinkUrl(String value) {
        linkUrl = value;
    }

    public void setTime(String value) {
        time = value;
    }

    public String getTitle() {
        return aboutTitle;
    }

    public String getUrl() {
        return linkUrl;
    }

    public String getTimestamp() {
        return time;
    }

    /** The page changed when the server names one. */
    public boolean needsUpdate() {
        return success && linkUrl != null && linkUrl.length() > 0;
    }
}
