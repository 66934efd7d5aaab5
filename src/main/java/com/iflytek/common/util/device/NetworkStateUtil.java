/*
 * Collects a NetworkInfo for each network the ConnectivityManager knows, using getAllNetworks. It
 * falls back to LegacyNetworkUtil when that method is absent at runtime. It returns null when
 * there are no networks or when any other exception is thrown.
 */
package com.iflytek.common.util.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

/**
 * 描述: 网络状态工具类
 */
public final class NetworkStateUtil {

    @SuppressLint("NewApi")
    public static NetworkInfo[] getNetworkInfos(Context context) {
        NetworkInfo[] networkInfo = null;
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            Network[] allNetworks = manager.getAllNetworks();
            if (allNetworks != null && allNetworks.length != 0) {
                networkInfo = new NetworkInfo[allNetworks.length];
                for (int i = 0; i < networkInfo.length; i++) {
                    networkInfo[i] = manager.getNetworkInfo(allNetworks[i]);
                }
            }
        } catch (NoSuchMethodError e) {
            // NoSuchMethodError is an Error, not an Exception, so it needs its own catch; it is
            // thrown on platforms older than API 21, where getAllNetworks does not exist.
            networkInfo = LegacyNetworkUtil.getAllNetworkInfos(context);
        } catch (Exception ignored) {
            networkInfo = null;
        }
        return networkInfo;
    }
}
