/*
 * Answers connectivity questions from ConnectivityManager data through two private helpers:
 * getActiveNetworkInfo for the default network, and getAllNetworkInfo, which chooses its source by
 * SDK level. Methods that scan all networks treat any connected Wi-Fi entry as decisive. The name
 * and subtype methods describe only the active network. Failures reading the active network
 * surface as null, so results fall back to defaults such as "unknown", 0 or false.
 */
package com.iflytek.common.util.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.util.Locale;

public final class NetworkUtils {
    /**
     * A missing setting makes getInt throw, and that is reported as airplane mode off.
     */
    public static boolean isAirplaneModeOn(Context context) {
        boolean isOpen = false;
        try {
            if (Settings.System.getInt(context.getContentResolver(), "airplane_mode_on") == 1) {
                isOpen = true;
            } else {
                isOpen = false;
            }
        } catch (Exception e) {
        }
        return isOpen;
    }

    /**
     * A connected Wi-Fi entry wins first. Otherwise the active network's extra info is lowercased
     * and matched by substring in a fixed order, and the first match wins. isCommwap selects the
     * fallback, "unknown" if true and "wifi" if false, and also selects the 3G names.
     */
    public static String getNetworkTypeName(Context context, boolean isCommwap) {
        String networkTypeName = "wifi";
        try {
            NetworkInfo[] networkInfos = getAllNetworkInfo(context);
            if (networkInfos != null && networkInfos.length > 0) {
                NetworkInfo[] infos = networkInfos;
                int length = infos.length;
                int i = 0;
                while (i < length) {
                    NetworkInfo info = infos[i];
                    if (info == null || !info.isConnected() || info.getType() != ConnectivityManager.TYPE_WIFI) {
                        i++;
                    } else {
                        networkTypeName = "wifi";
                        return networkTypeName;
                    }
                }
            }
            // No active network, an unavailable one, or one without extra info gives the fallback
            // name.
            NetworkInfo netinfo = getActiveNetworkInfo(context);
            if (netinfo == null) {
                if (isCommwap) {
                    networkTypeName = "unknown";
                } else {
                    networkTypeName = "wifi";
                }
            } else if (!netinfo.isAvailable()) {
                if (isCommwap) {
                    networkTypeName = "unknown";
                } else {
                    networkTypeName = "wifi";
                }
            } else {
                String extraInfo = netinfo.getExtraInfo();
                if (extraInfo == null) {
                    if (isCommwap) {
                        networkTypeName = "unknown";
                    } else {
                        networkTypeName = "wifi";
                    }
                } else {
                    // For example, "3GWAP" becomes "3gwap". It misses the four earlier checks and
                    // gives "g3wap" with isCommwap true or "uniwap" with it false. Because "ctnet"
                    // is tested before "ctwap", a string containing both gives "ctnet".
                    String lowerExtraInfo = extraInfo.toLowerCase(Locale.CHINA);
                    if (lowerExtraInfo.contains("ctnet")) {
                        networkTypeName = "ctnet";
                    } else if (lowerExtraInfo.contains("ctwap")) {
                        networkTypeName = "ctwap";
                    } else if (lowerExtraInfo.contains("cmnet")) {
                        networkTypeName = "cmnet";
                    } else if (lowerExtraInfo.contains("cmwap")) {
                        networkTypeName = "cmwap";
                    } else if (lowerExtraInfo.contains("3gnet")) {
                        if (isCommwap) {
                            networkTypeName = "g3net";
                        } else {
                            networkTypeName = "uninet";
                        }
                    } else if (lowerExtraInfo.contains("3gwap")) {
                        if (isCommwap) {
                            networkTypeName = "g3wap";
                        } else {
                            networkTypeName = "uniwap";
                        }
                    } else if (lowerExtraInfo.contains("uninet")) {
                        networkTypeName = "uninet";
                    } else if (lowerExtraInfo.contains("uniwap")) {
                        networkTypeName = "uniwap";
                    } else if (isCommwap) {
                        networkTypeName = "unknown";
                    } else {
                        networkTypeName = "wifi";
                    }
                }
            }
        } catch (Exception e) {
        }
        return networkTypeName;
    }

    /**
     * Returns WIFI as soon as a connected Wi-Fi entry is seen. Any other connected entry sets
     * MOBILE, but the scan goes on, so [mobile, wifi] gives WIFI. No connected entry gives NONE.
     */
    public static int getConnectionType(Context context) {
        int state = NetworkTypes.NONE;
        NetworkInfo[] networkInfos = getAllNetworkInfo(context);
        if (networkInfos != null && networkInfos.length > 0) {
            NetworkInfo[] infos = networkInfos;
            int length = infos.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                }
                NetworkInfo info = infos[i];
                if (info != null && info.isConnected()) {
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        state = NetworkTypes.WIFI;
                        break;
                    }
                    state = NetworkTypes.MOBILE;
                }
                i++;
            }
        }
        return state;
    }

    /**
     * Returns "wifi" for Wi-Fi, the platform's subtype name for other types, and "unknown" when
     * there is no active network.
     */
    public static String getNetworkSubtypeName(Context context) {
        String networkSubName = "unknown";
        NetworkInfo netinfo = getActiveNetworkInfo(context);
        if (netinfo == null) {
            return networkSubName;
        }
        switch (netinfo.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            default:
                return netinfo.getSubtypeName();
        }
    }

    /**
     * Returns -1 for Wi-Fi, 0 without an active network, and otherwise the platform subtype. These
     * are the codes that NetworkTypes.isHighSpeedType and getNetworkTypeLabel expect.
     */
    public static int getNetworkSubtype(Context context) {
        int networkSType = 0;
        NetworkInfo netinfo = getActiveNetworkInfo(context);
        if (netinfo == null) {
            return networkSType;
        }
        switch (netinfo.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return -1;
            default:
                return netinfo.getSubtype();
        }
    }

    /**
     * True if any entry is a connected Wi-Fi network. Null entries are skipped.
     */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo[] networkInfos = getAllNetworkInfo(context);
        if (networkInfos != null && networkInfos.length > 0) {
            NetworkInfo[] infos = networkInfos;
            int length = infos.length;
            int i = 0;
            while (i < length) {
                NetworkInfo info = infos[i];
                if (info == null || !info.isConnected() || info.getType() != ConnectivityManager.TYPE_WIFI) {
                    i++;
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Tests each entry for the CONNECTED state, whatever its type.
     */
    public static boolean isAnyNetworkConnected(Context context) {
        NetworkInfo[] arr = getAllNetworkInfo(context);
        if (arr == null) {
            return false;
        }
        for (int i = 0; i < arr.length; i++) {
            if (!(arr[i] == null || arr[i].getState() != NetworkInfo.State.CONNECTED)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A missing service or a failing call yields null.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        try {
            return ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Uses one source for SDK level 21 and above and another for older levels.
     */
    private static NetworkInfo[] getAllNetworkInfo(Context context) {
        if (DeviceUtils.getSdkVersion() >= 21) {
            return NetworkStateUtil.getNetworkInfos(context);
        }
        return LegacyNetworkUtil.getAllNetworkInfos(context);
    }
}
