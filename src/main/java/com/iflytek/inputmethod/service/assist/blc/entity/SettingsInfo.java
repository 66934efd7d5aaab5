/*
 * Collects app and display settings: name, version, channel, device name, auto-update flag,
 * language, region, theme, font size, keyboard height, sort mode and extra parameters. Values are
 * stored through setters exactly as given, with no checks.
 */
package com.iflytek.inputmethod.service.assist.blc.entity;

/**
 * The class declares no getters, so whatever reads these settings must reach the fields by some
 * other means.
 */
public final class SettingsInfo {

    private String appName;
    private String appVersion;
    private String channel;
    private String deviceName;
    private boolean autoUpdate;
    private String language;
    private String region;
    private String theme;
    /**
     * These ints default to 0 until set, and no range is enforced.
     */
    private int fontSize;
    private int keyboardHeight;
    private int sortMode;
    private String extraParams;

    public SettingsInfo() {
    }

    public final void setAppName(String value) {
        this.appName = value;
    }

    public final void setAppVersion(String value) {
        this.appVersion = value;
    }

    public final void setChannel(String value) {
        this.channel = value;
    }

    public final void setDeviceName(String value) {
        this.deviceName = value;
    }

    public final void setAutoUpdate(boolean value) {
        this.autoUpdate = value;
    }

    public final void setLanguage(String value) {
        this.language = value;
    }

    public final void setRegion(String value) {
        this.region = value;
    }

    public final void setTheme(String value) {
        this.theme = value;
    }

    public final void setFontSize(int value) {
        this.fontSize = value;
    }

    public final void setKeyboardHeight(int value) {
        this.keyboardHeight = value;
    }

    public final void setSortMode(int value) {
        this.sortMode = value;
    }

    public final void setExtraParams(String value) {
        this.extraParams = value;
    }

}
