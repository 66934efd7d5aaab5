/*
 * Builds and starts intents that launch, uninstall or install packages and open URLs, checking
 * with PackageManager that some activity can handle an intent before some of the starts. Each
 * method catches its own exceptions and returns null or false, or does nothing. Every intent it
 * starts carries FLAG_ACTIVITY_NEW_TASK, so a non-activity context can start it.
 */
package com.iflytek.common.util.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

/**
 * 描述:意图工具类
 */
public final class IntentUtil {

    /**
     * The launcher intent of the package, or null when it is not installed or has none.
     */
    public static Intent getLaunchIntent(Context context, String packageName) {
        try {
            return context.getPackageManager().getLaunchIntentForPackage(packageName);
        } catch (Exception e) {
            // A lookup error gives null, the same result as a package without a launcher.
            return null;
        }
    }

    public static boolean hasResolvableActivity(Intent intent, Context context) {
        boolean has = false;
        try {
            List<ResolveInfo> items =
                    context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (null != items && !items.isEmpty()) {
                has = true;
            }
        } catch (Exception ignored) {
        }
        return has;
    }

    /**
     * 显式调用系统卸载对应包名的应用程序
     */
    public static void uninstallPackage(Context context, String packageName) {
        try {
            // The "package:" URI names the app that the system uninstall screen should act on,
            // e.g. "package:com.example.app".
            Uri uri = Uri.parse("package:" + packageName);
            Intent intent = new Intent(Intent.ACTION_DELETE, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception ignored) {

        }
    }

    /**
     * 开启安装界面，以提示用户安装新版本。
     *
     * @param context      application context
     * @param apkFilePath “/DownloadPath/newVersion.apk”安装包的的路径
     */
    public static void installApk(Context context, String apkFilePath) {
        if (!TextUtils.isEmpty(apkFilePath)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.setDataAndType(Uri.parse("file://" + apkFilePath), "application/vnd.android.package-archive");

                // With no handler on the device the method does nothing, instead of relying on the
                // catch to absorb the failed start.
                if (hasResolvableActivity(intent, context)) {
                    context.startActivity(intent);
                }
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * 用浏览器打开url
     */
    public static boolean openUrlInBrowser(Context context, String url) {
        boolean opened = false;
        try {
            Intent intent = buildViewIntent(context, url);
            if (hasResolvableActivityFor(context, intent)) {
                context.startActivity(intent);
            }
            opened = true;
        } catch (Exception ignored) {

        }
        return opened;
    }

    /**
     * Intent.ACTION_VIEW
     */
    public static Intent buildViewIntent(Context context, String url) {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);

        Uri uri = Uri.parse(url);
        intent.setData(uri);

        // When AppUtils returns a browsable resolver, the intent is pinned to that activity's
        // component; otherwise it stays implicit and the system picks the handler.
        ResolveInfo r = AppUtils.resolveBrowsableIntent(context, url);
        if (r != null) {
            intent.setClassName(r.activityInfo.packageName, r.activityInfo.name);
        }

        // CLEAR_TOP with SINGLE_TOP brings back an existing instance of the target and removes
        // activities above it, delivering the intent to that instance instead of stacking a new
        // one.
        int flag = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP;

        intent.setFlags(flag);

        return intent;
    }

    /**
     * 判断是否有程序来处理
     */
    public static boolean hasResolvableActivityFor(Context context, Intent intent) {
        boolean hasResolvable;

        try {
            // Flags of 0 count every matching activity, including ones without CATEGORY_DEFAULT,
            // which differs from hasResolvableActivity; a null list throws and is caught as false.
            List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 0);

            hasResolvable = activities.size() > 0;
        } catch (Exception e) {
            hasResolvable = false;
        }
        return hasResolvable;
    }
}
