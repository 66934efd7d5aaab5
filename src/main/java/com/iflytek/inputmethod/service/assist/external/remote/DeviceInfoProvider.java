package com.iflytek.inputmethod.service.assist.external.remote;

import android.app.Application;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Client and device facts the server requests carry: local (LocalAssistInfo) or read from the
 * assist process (AssistInfoProxy). The default methods are the names callers use for the same facts.
 */
public interface DeviceInfoProvider {
    String getSessionId();
    int getVersionCode();
    String getAppVersion();
    String getChannel();
    String getImei();
    /** Mobile subtype code, -1 for Wi-Fi, 0 offline. */
    int getNetworkType();
    boolean isOnline();
    String getUserName();
    String getLanguage();
    String getOsType();
    String getAppType();
    String getModel();
    void setCaller(String caller);
    void setUuid(String uuid);
    void setUid(String uid);
    String getImsi();
    String getMacAddress();
    String getAndroidId();
    String getSerialNumber();
    String getUid();
    String getImeStatus();
    void setChannelId(String channel);
    String getUuid();
    String getCaller();
    String getDeviceId();
    String getLoginSid();
    String getChannelId();
    String getUserAccount();
    String getUserId();
    String getCellInfo();
    String getUserAgent();
    String getPackageName();
    /** The app's package file. */
    String getPackagePath();
    /** The folder of the config files. */
    String getConfigPath();

    default String getVersion() { return getAppVersion(); }
    default String getVersionName() { return getAppVersion(); }
    default String getCv() { return getAppVersion(); }
    default String getClientVersion() { return getAppVersion(); }
    default String getDf() { return getChannelId(); }
    default String getDownloadFrom() { return getChannelId(); }
    default String getAid() { return getAppType(); }
    default String getAppId() { return getAppType(); }
    default String getOsId() { return getOsType(); }
    default String getSid() { return getLoginSid(); }
    default String getDeviceModel() { return getModel(); }
    default String getAp() { return getNetworkType() == -1 ? "wifi" : String.valueOf(getNetworkType()); }
    default String getApCode() { return getAp(); }
    default String getNetType() { return getAp(); }
    default Object getAccessPoint() { return getAp(); }
    default String getDeviceInfo() { return getModel() + "|" + getOsVersion() + "|" + getScreenSize(); }
    default String getValue() { return getUserId(); }
    default String getPersonalizeSpeechId() { return null; }
    default String getVoiceName() { return getPersonalizeSpeechId(); }
    default String getOsVersion() { return Build.VERSION.RELEASE; }
    default String getBuildId() { return Build.ID; }
    default String getHardwareInfo() { return getSerialNumber(); }
    default String getScreenSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels) + "*" + Math.max(metrics.widthPixels, metrics.heightPixels);
    }
    default String getProcessName() { return Application.getProcessName(); }
}
