/*
 * Holds one splash ad, filled in by the loader from the first entry of an ad response and then
 * passed to the callback's onAdInfoReady. It is a plain mutable holder with no checks; the id and
 * name can be set but not read back.
 */
package com.iflytek.inputmethod.setting.view.splash;

public final class SplashAdInfo {
    private String adId;
    private String adName;
    /**
     * The loader logs type 0 as a native ad and type 2 as an h5 ad.
     */
    private int adType;
    private String adLink;
    private String adText;
    private int showTime;
    private String imageUrl;
    /**
     * Built by splitting a semicolon-separated string, so "a;b" becomes two entries; urlList and
     * extraList are built the same way.
     */
    private String[] imageUrls;
    private int displayCount;
    private String[] urlList;
    /**
     * Parsed with Boolean.parseBoolean, so only the text true, in any letter case, sets it.
     */
    private boolean autoClose;
    private String[] extraList;
    
    public final void setAdId(String adId) {
        this.adId = adId;
    }
    
    public final void setAdName(String adName) {
        this.adName = adName;
    }

    public final int getAdType() {
        return adType;
    }

    public final void setAdType(int adType) {
        this.adType = adType;
    }

    public final String getAdLink() {
        return adLink;
    }

    public final void setAdLink(String adLink) {
        this.adLink = adLink;
    }

    public final String getAdText() {
        return adText;
    }

    public final void setAdText(String adText) {
        this.adText = adText;
    }

    public final int getShowTime() {
        return showTime;
    }

    public final void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to it show up here.
     */
    public final String[] getImageUrls() {
        return imageUrls;
    }

    public final void setImageUrls(String[] imageUrls) {
        this.imageUrls = imageUrls;
    }

    public final int getDisplayCount() {
        return displayCount;
    }

    public final void setDisplayCount(int displayCount) {
        this.displayCount = displayCount;
    }

    public final String[] getUrlList() {
        return urlList;
    }

    public final void setUrlList(String[] urlList) {
        this.urlList = urlList;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final boolean isAutoClose() {
        return autoClose;
    }

    public final void setAutoClose(boolean isAutoClose) {
        this.autoClose = isAutoClose;
    }

    public final String[] getExtraList() {
        return extraList;
    }

    public final void setExtraList(String[] extraList) {
        this.extraList = extraList;
    }
}
