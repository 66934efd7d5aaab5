/*
 * Holds process-wide switches in static fields: back-key listening (on by default) and
 * telephone-number parsing (off by default). The log switch only forwards to LogUtil's debug flag.
 */
package com.iflytek.mmp.core.webcore;

import com.iflytek.util.LogUtil;

public class Settings {
    private static boolean listenBackKeyEvent = true;
    private static boolean parseTelNumber = false;

    public static boolean isListenBackKeyEvent() {
        return listenBackKeyEvent;
    }
    public static boolean isLogEnabled() {
        return LogUtil.isDebugLogging();
    }
    public static boolean isParseTelNumber() {
        return parseTelNumber;
    }
    public static void setListenBackKeyEvent(boolean listenBackKeyEvent) {
        Settings.listenBackKeyEvent = listenBackKeyEvent;
    }
    public static void setLogEnabled(boolean logEnabled) {
        LogUtil.setDebugLogging(logEnabled);
    }
    public static void setParseTelNumber(boolean parseTelNumber) {
        Settings.parseTelNumber = parseTelNumber;
    }
}
