// Stand-in for the maker's operation library entity com.iflytek.business.operation.entity.AppConfig (not
// served anywhere), written from its caller Aitalk5_3: reads the app's signing certificate once and gives
// its MD5 as hex.
package com.iflytek.business.operation.entity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

public class AppConfig {
    private static String signature;

    public AppConfig(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures != null && info.signatures.length > 0) {
                StringBuilder hex = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray())) {
                    hex.append(String.format("%02x", b));
                }
                signature = hex.toString();
            }
        } catch (Exception e) {
            signature = null;
        }
    }

    public static String getSignature() {
        return signature;
    }
}
