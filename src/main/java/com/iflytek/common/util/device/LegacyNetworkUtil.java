/*
 * Returns every NetworkInfo through the older ConnectivityManager.getAllNetworkInfo call.
 * NetworkStateUtil falls back to this method when getAllNetworks is missing. Any failure returns
 * null.
 */
package com.iflytek.common.util.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 描述: API < 21 的兼容代码
 */

public final class LegacyNetworkUtil {

    public static NetworkInfo[] getAllNetworkInfos(Context context) {
        NetworkInfo[] networkInfo = null;
        try {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = manager.getAllNetworkInfo();
        } catch (Exception ignored) {

        }
        return networkInfo;
    }
}
