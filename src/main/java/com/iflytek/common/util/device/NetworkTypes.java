/*
 * Holds two separate code spaces: three coarse connection states, and the subtype codes from
 * NetworkUtils.getNetworkSubtype, where -1 means Wi-Fi. isHighSpeedType and getNetworkTypeLabel
 * read only the subtype codes. A coarse state passed to them is misread: WIFI's 1 comes out as
 * "GPRS".
 */
package com.iflytek.common.util.device;

import com.iflytek.common.util.log.DebugLog;

public final class NetworkTypes {
    /** Values returned by NetworkUtils.getConnectionType. */
    public static final int NONE = 0;
    public static final int WIFI = 1;
    public static final int MOBILE = 2;

    /**
     * Any value other than NONE counts as connected, including codes outside the three constants.
     */
    public static boolean isConnected(int type) {
        return type != NONE;
    }

    /**
     * True for -1 (Wi-Fi) and six listed subtype codes, so 13 gives true and 2 gives false. The
     * input is logged when debug logging is on.
     */
    public static boolean isHighSpeedType(int type) {
        boolean z = false;
        if (DebugLog.isEnabled()) {
            DebugLog.print("NetworkType", "network_type = " + type);
        }
        switch (type) {
            case -1:
            case 3:
            case 5:
            case 6:
            case 12:
            case 13:
            case 15:
                z = true;
                break;
        }
        return z;
    }

    /**
     * Maps a subtype code to a short name. Codes outside -1 and 1..15, such as 0, give "UNKNOWN".
     */
    public static String getNetworkTypeLabel(int type) {
        String result = "UNKNOWN";
        switch (type) {
            case -1:
                return "WIFI";
            case 1:
                return "GPRS";
            case 2:
                return "EDGE";
            case 3:
                return "UMTS";
            case 4:
                return "CDMA";
            case 5:
                return "EVDO_0";
            case 6:
                return "EVDO_A";
            case 7:
                return "1xRTT";
            case 8:
                return "HSDPA";
            case 9:
                return "HSUPA";
            case 10:
                return "HSPA";
            case 11:
                return "IDEN";
            case 12:
                return "EVDO_B";
            case 13:
                return "LTE";
            case 14:
                return "EHRPD";
            case 15:
                return "HSPAP";
            default:
                return result;
        }
    }
}
