package com.iflytek.inputmethod.service.assist.log.interfaces;

import android.graphics.Rect;

/**
 * State of the input session that the input log reports.
 */
public interface StatusInfo {
    String getLocale();
    int getWidth();
    int getSkinId();
    int getDensity();
    int getTheme();
    int getHeight();
    Rect getWindowBounds();
    int getOrientation();
    int getUserLevel();
    String getVersionName();
    int getFontSize();
    int getKeyboardHeight();
    int getRetryCount();
    String getDeviceModel();
    int getPlatform();
    String getOsVersion();
    int getAppVersionCode();
    boolean isOnline();
}
