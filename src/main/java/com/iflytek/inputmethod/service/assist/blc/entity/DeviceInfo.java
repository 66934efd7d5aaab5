/*
 * Collects device, package, telephony, network and screen facts for one application context. The
 * constructor reads the package version, the device ids and build properties, and builds a
 * "maker|model|product|ANDROID<release>" base string. It then hands a ConfigInitTask to TaskRunner
 * and computes the screen fields. Later getters either return these fixed values, fill a field
 * lazily and retry while it is still empty, or query the platform again on each call. Build fields
 * are read by reflection, and a failed read becomes an empty string.
 */
package com.iflytek.inputmethod.service.assist.blc.entity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.iflytek.common.thread.TaskRunner;
import com.iflytek.common.util.device.CellInfo;
import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.common.util.device.InputMethodUtil;
import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.common.util.device.PropertyUtils;
import com.iflytek.common.util.device.TelephonyInfo;
import com.iflytek.inputmethod.smartisan.R;

import java.lang.reflect.Field;
import java.util.Locale;

public final class DeviceInfo {
    // Platform
    private String platform;
    /**
     * Set by initScreenInfo to deviceBaseInfo, a "|", then screenResolution.
     */
    private String deviceInfoSummary;
    private String deviceBaseInfo;

    /**
     * The network getters recompute these on every call, so the fields hold only the latest
     * answer.
     */
    private String networkType;
    private String operator;
    private String networkSubtype;

    /**
     * Read at construction, then read again by refreshDeviceIds whenever either one is blank.
     */
    private String imei;
    private String imsi;

    private String apkPath;
    private String versionName;
    private int versionCode;

    private String macAddress;
    private String androidId;
    private String screenResolution;
    private float density;
    private CellInfo carrierInfo;
    /**
     * Volatile so that a write made on another thread is seen by getCachedIdentifier and
     * getSessionId, since no method of this class assigns it.
     */
    volatile String cachedIdentifier;
    /**
     * Null means not read yet. getSerialNumber fills it on first use.
     */
    private String serialNumber;
    private Context context;

    public DeviceInfo(Context context) {
        serialNumber = null;
        androidId = "";
        // Keeping the application context avoids holding on to the possibly shorter-lived context
        // that was passed in.
        this.context = context.getApplicationContext();
        String packageName = context.getPackageName();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            apkPath = packageInfo.applicationInfo.sourceDir;
            versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            versionCode = 0;
            versionName = "1.1.0";// fallback when the package info can't be read
        }
        imei = TelephonyInfo.getDeviceId(this.context);
        imsi = TelephonyInfo.getSubscriberId(this.context);
        this.platform = "android";
        // A model such as "OMS-X1" lowercases to "oms-x1", so the platform becomes "oms". Any
        // other model keeps "android".
        if (getBuildProperty("MODEL").toLowerCase(Locale.getDefault()).startsWith("oms")) {
            this.platform = "oms";
        }
        String manufacturer = getBuildProperty("MANUFACTURER");
        // For example, maker "M", model "X1", product "p1" and release 9 give "M|X1|p1|ANDROID9".
        deviceBaseInfo = manufacturer + "|" + getBuildProperty("MODEL") + "|" + getBuildProperty("PRODUCT") + "|ANDROID" + Build.VERSION.RELEASE;
        // The task is queued on TaskRunner and receives this object, so the constructor does not
        // wait for it.
        TaskRunner.execute(new ConfigInitTask(this));
        initScreenInfo();
    }

    /**
     * Orders the screen size with the short side first, so 1080x1920 and 1920x1080 both give
     * "1080*1920", and it records the density.
     */
    private void initScreenInfo(){
        DisplayMetrics metrics = DeviceUtils.getDisplayMetrics(context);
        if (metrics != null) {
            this.density = metrics.density;
            int widthPixels = metrics.widthPixels;
            int heightPixels = metrics.heightPixels;
            // the shorter side always comes first
            if (widthPixels < heightPixels) {
                this.screenResolution = (widthPixels + "*" + heightPixels);
            } else {
                this.screenResolution = (heightPixels + "*" + widthPixels);
            }
        }
        // When no metrics are available, screenResolution stays null and the summary ends in
        // "|null". The lazy getters then call this method again.
        this.deviceInfoSummary = (this.deviceBaseInfo + "|" + this.screenResolution);
    }

    public final String getVersionName() {
        return versionName;
    }

    public final int getVersionCode() {
        return versionCode;
    }

    public final String getPlatform() {
        return platform;
    }

    public final String getNetworkType() {
        // Wi-Fi wins over any mobile connection. Otherwise the name comes from NetworkUtils with
        // true, whereas getNetworkSubtypeName passes false.
        if (NetworkUtils.isWifiConnected(context)) {
            this.networkType = "wifi";
        } else {
            this.networkType = NetworkUtils.getNetworkTypeName(context, true);
        }
        return this.networkType;
    }

    public final String getNetworkSubtypeName() {
        if (NetworkUtils.isWifiConnected(context)) {
            this.networkSubtype = "wifi";
        } else {
            this.networkSubtype = NetworkUtils.getNetworkTypeName(context, false);
        }
        return this.networkSubtype;
    }

    public final String getOperator() {
        // Queried afresh on every call. The field only keeps the last result.
        this.operator = NetworkUtils.getNetworkSubtypeName(context);
        return this.operator;
    }

    public final int getNetworkSubtypeCode() {
        return NetworkUtils.getNetworkSubtype(context);
    }

    public final boolean isDeviceIdValid() {
        // True only when both ids are non-null and contain something besides whitespace, so an
        // imei of " " gives false.
        return !TextUtils.isEmpty(imei) && (imei == null || imei.trim().length() > 0) && !TextUtils.isEmpty(imsi) && (imsi == null || imsi.trim().length() > 0);
    }

    public final String getImei() {
        // Ids that were blank at construction are re-read first. The method returns "" rather than
        // null when the imei is still blank.
        refreshDeviceIds();
        if (!TextUtils.isEmpty(imei) && (imei == null || imei.trim().length() > 0)) {
            return imei;
        }
        return "";
    }

    /**
     * Returns the imsi, or the mac address prefixed with "mac:" when the imsi is blank.
     */
    public final String getImsiOrMac() {
        // Re-reads the ids first. If no mac address can be read, the suffix is "null".
        refreshDeviceIds();
        if (!TextUtils.isEmpty(imsi) && (imsi == null || imsi.trim().length() > 0)) {
            return imsi;
        }
        return "mac:" + getMacAddress();
    }

    private void refreshDeviceIds() {
        // Both ids are re-read together as soon as either one is null, empty or whitespace only.
        if (TextUtils.isEmpty(imsi) || TextUtils.isEmpty(imei) || (imsi != null && imsi.trim().length() <= 0) || (imei != null && imei.trim().length() <= 0)) {
            imei = TelephonyInfo.getDeviceId(context);
            imsi = TelephonyInfo.getSubscriberId(context);
        }
    }

    public final CellInfo getCarrierInfo() {
        // Cached after the first lookup that returns non-null. A null result is fetched again on
        // the next call.
        if (carrierInfo == null)
            this.carrierInfo = TelephonyInfo.getCellInfo(context);
        return carrierInfo;
    }

    public final String getAndroidId() {
        // The field starts as "", so the first call queries the setting. An exception is
        // swallowed, and a null or empty result is queried again on the next call.
        if (TextUtils.isEmpty(this.androidId)) {
            try {
                this.androidId = PropertyUtils.getSystemSetting(context, "android_id");
            } catch (Exception e) {
            }
        }
        return this.androidId;
    }

    public final String getCachedIdentifier() {
        return cachedIdentifier;
    }

    public final String getMacAddress() {
        if ((this.macAddress == null) || (this.macAddress.length() <= 0)) {
            // Looked up only while the cached address is null or empty. A null connection info
            // leaves it unchanged.
            WifiInfo wifiInfo = ((WifiManager) this.context.getSystemService("wifi")).getConnectionInfo();
            if (wifiInfo != null)
                this.macAddress = wifiInfo.getMacAddress();
        }
        return this.macAddress;
    }

    private static String getBuildProperty(String property) {
        try {
            // Looks up a public Build field by its name. For a static field, Field.get ignores the
            // Build instance it is given.
            Field field = Build.class.getField(property);
            Build build = new Build();
            String value = "";
            if (field != null)
                value = field.get(build).toString();
            return value;
        } catch (Exception e) {
        }
        return "";
    }

    public final String getDeviceInfoSummary() {
        // Retries the screen lookup while an earlier one found no metrics.
        if (this.screenResolution == null)
            initScreenInfo();
        return this.deviceInfoSummary;
    }

    public final String getApkPath() {
        return apkPath;
    }

    public final String getScreenResolution() {
        if (this.screenResolution == null)
            initScreenInfo();
        return this.screenResolution;
    }

    /**
     * @return the IME status as text, "2" when it can't be read
     */
    public final String getImeStatusText() {
        String fallback = "2";
        try {
            int status = InputMethodUtil.getImeStatus(context);
            return String.valueOf(status);
        } catch (Exception e) {
            return fallback;
        }
    }

    /**
     * The numbered reserved getters return null, and the matching setters below discard their
     * argument.
     */
    public final String getReserved1() {
        return null;
    }

    public final String getReserved2() {
        return null;
    }

    public final String getReserved3() {
        return null;
    }

    public final void setReserved1(String data) {
    }

    public final void setReserved2(String data) {
    }

    public final void setReserved3(String data) {
    }

    public final void setReserved4(String data) {
    }

    public final String getReserved4() {
        return null;
    }

    public final String getReserved5() {
        return null;
    }

    public final String getReserved6() {
        return null;
    }

    public final String getReserved7() {
        return null;
    }

    public final String getReserved8() {
        return null;
    }

    public final String getReserved9() {
        return null;
    }

    public final String getReserved10() {
        return null;
    }

    public final String getReserved11() {
        return null;
    }

    /**
     * Returns the same value as getCachedIdentifier.
     */
    public final String getSessionId() {
        return cachedIdentifier;
    }

    public final String getAppVersion() {
        return versionName;
    }

    public final String getChannel() {
        // Read from the string resource on every call.
        return context.getString(R.string.channel_id);
    }

    public final boolean isOnline() {
        return NetworkUtils.isAnyNetworkConnected(context);
    }

    public final String getUserName() {
        return null;
    }

    public final String getLanguage() {
        // Follows the current default locale, so it can change while the app is running.
        return Locale.getDefault().getLanguage();
    }

    public final String getOsType() {
        return platform;
    }

    public final String getModel() {
        return getBuildProperty("MODEL");
    }

    public final String getImsi() {
        // Unlike getImei and getImsiOrMac, this does no refresh and may return null or blank.
        return imsi;
    }

    public final String getUserAgent() {
        // Holds only the base device string, without the screen part that getDeviceInfoSummary
        // adds.
        return deviceBaseInfo;
    }

    public final String getSerialNumber() {
        // getBuildProperty returns "" rather than null on failure, so the property is read at most
        // once.
        if (serialNumber == null) {
            serialNumber = getBuildProperty("SERIAL");
        }
        return serialNumber;
    }
}
