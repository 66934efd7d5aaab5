/*
 * Static helpers that query the PackageManager and ActivityManager about installed apps, their
 * versions, labels, icons and signatures, and the app in the foreground. Most methods catch
 * failures from those services and return a fallback such as null, false, 0 or a fixed string, so
 * callers must check results rather than catch exceptions. getShareAppPackageNames builds on
 * isPackageInstalled. The other methods are independent lookups that keep no state between calls.
 */
package com.iflytek.common.util.device;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.iflytek.common.util.log.DebugLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AppUtils {
    /**
     * Returns the path of the package's installed APK. An unknown package makes getPackageInfo
     * throw, which yields null.
     */
    public static String getApkSourcePath(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                return info.applicationInfo.sourceDir;
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Checks four fixed package names in order and adds each installed one. The list is created
     * lazily, so the result is null, not empty, when none is installed, and its order follows the
     * checks.
     */
    public static ArrayList<String> getShareAppPackageNames(Context context) {
        ArrayList<String> shareApps = null;
        if (isPackageInstalled(context, "com.sina.weibo")) {
            shareApps = new ArrayList();
            shareApps.add("com.sina.weibo");
        }
        if (isPackageInstalled(context, "com.tencent.mm")) {
            if (shareApps == null) {
                shareApps = new ArrayList();
            }
            shareApps.add("com.tencent.mm");
        }
        if (isPackageInstalled(context, "com.tencent.mobileqq")) {
            if (shareApps == null) {
                shareApps = new ArrayList();
            }
            shareApps.add("com.tencent.mobileqq");
        }
        if (isPackageInstalled(context, "com.qzone")) {
            if (shareApps == null) {
                shareApps = new ArrayList();
            }
            shareApps.add("com.qzone");
        }
        // Each collected name is logged only when debug logging is on.
        if (!(shareApps == null || !DebugLog.isEnabled() || shareApps == null)) {
            Iterator iterator = shareApps.iterator();
            while (iterator.hasNext()) {
                DebugLog.print("app", "getShareAppPackageNames name = " + ((String) iterator.next()));
            }
        }
        return shareApps;
    }

    /**
     * Decides for the calling app itself, not for an arbitrary package, and returns false if
     * either lookup fails.
     */
    public static boolean isSystemApp(Context context) {
        ApplicationInfo info = null;
        boolean issys = false;
        try {
            info = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            PackageInfo pkinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (pkinfo != null) {
                // When this package's versionCode is below 8, an APK outside /data/app/ counts as
                // a system app, so /system/app/X.apk gives true. Otherwise bit 262144 of the
                // application flags decides.
                if (pkinfo.versionCode < 8) {
                    if (info.sourceDir != null && !info.sourceDir.startsWith("/data/app/")) {
                        issys = true;
                    }
                } else if ((info.flags & 262144) != 0) {
                    issys = true;
                }
            }
        } catch (Exception e) {
        }
        return issys;
    }

    /**
     * Any lookup failure, such as an unknown package, returns the fixed string "1.1.0" instead of
     * null.
     */
    public static String getAppVersionName(String packageName, Context context) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA).versionName;
        } catch (Exception e) {
            return "1.1.0";
        }
    }

    /**
     * Returns 0 when the package cannot be found or the lookup fails.
     */
    public static int getAppVersionCode(String packageName, Context context) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Null when the package is not found.
     */
    public static PackageInfo getPackageInfo(String packageName, Context context) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Collects every installed package's name and skips null entries. Returns null both for an
     * empty result and for a failing query, and logs timings and names when debug logging is on.
     */
    public static ArrayList<String> getInstalledPackageNames(Context context) {
        if (DebugLog.isEnabled()) {
            DebugLog.print("app", "begin time = " + System.currentTimeMillis());
        }
        try {
            List<PackageInfo> pinfosList = context.getPackageManager().getInstalledPackages(0);
            if (pinfosList == null || pinfosList.isEmpty()) {
                return null;
            }
            ArrayList<String> retPackageName = new ArrayList();
            int size = pinfosList.size();
            for (int i = 0; i < size; i++) {
                PackageInfo info = (PackageInfo) pinfosList.get(i);
                if (info != null) {
                    if (DebugLog.isEnabled()) {
                        DebugLog.print("app", "info.packageName = " + info.packageName);
                    }
                    retPackageName.add(info.packageName);
                }
            }
            if (DebugLog.isEnabled()) {
                DebugLog.print("app", "end time = " + System.currentTimeMillis());
            }
            return retPackageName;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Only activities accepting the default category count. A failing query is reported as
     * resolvable.
     */
    public static boolean isIntentResolvable(Intent intent, Context context) {
        try {
            List list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list == null || list.isEmpty()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Returns the calling app's first signature as its character string, or null for a null
     * context, a null signature or any failure, including an empty signatures array.
     */
    public static String getSignature(Context context) {
        if (context == null) {
            return null;
        }
        try {
            Signature sign = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0];
            if (sign == null) {
                return null;
            }
            return sign.toCharsString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The result depends on the SDK level: up to 20 it is the class name of the top task's top
     * activity, and above 20 it is the process name of a foreground process.
     */
    public static String getTopAppProcessName(Context context) {
        String processName = null;
        if (context == null) {
            return processName;
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService("activity");
            if (am == null) {
                return processName;
            }
            if (Build.VERSION.SDK_INT <= 20) {
                List<ActivityManager.RunningTaskInfo> runningTasks;
                try {
                    // getRunningTasks may throw SecurityException, which is mapped to no result
                    // instead of ending the lookup.
                    runningTasks = am.getRunningTasks(1);
                } catch (SecurityException e) {
                    runningTasks = null;
                }
                if (runningTasks != null && !runningTasks.isEmpty()) {
                    ComponentName topActivity = runningTasks.get(0).topActivity;
                    if (topActivity != null) {
                        processName = topActivity.getClassName();
                    }
                }
            } else {
                // Reads the processState field by reflection. If the field does not exist, the
                // exception reaches the outer catch and null is returned.
                Field field = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
                List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
                if (processes == null || processes.isEmpty()) {
                    return processName;
                }
                // First foreground process whose hidden processState equals 2
                ActivityManager.RunningAppProcessInfo currentInfo = null;
                Iterator<ActivityManager.RunningAppProcessInfo> iterator = processes.iterator();
                while (iterator.hasNext()) {
                    ActivityManager.RunningAppProcessInfo info = iterator.next();
                    if (info != null && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && field.getInt(info) == 2) {
                        currentInfo = info;
                        break;
                    }
                }
                // Null when no process passes both tests, for example when the only foreground
                // process has a different processState.
                return currentInfo != null ? currentInfo.processName : null;
            }
        } catch (Exception e) {
        }
        return processName;
    }

    /**
     * Also finds packages uninstalled with their data kept. Null or empty names return
     * false without a lookup.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            try {
                context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                return true;
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Only paths ending in ".apk" are parsed. Any other path, a null path or a parse failure gives
     * null.
     */
    public static Drawable getApkIcon(Context context, String apkPath) {
        Drawable drawable = null;
        try {
            if (apkPath != null) {
                if (apkPath.endsWith(".apk")) {
                    PackageManager pm = context.getPackageManager();
                    PackageInfo info = pm.getPackageArchiveInfo(apkPath, 1);
                    if (info != null) {
                        ApplicationInfo appInfo = info.applicationInfo;
                        // Points the archive's ApplicationInfo at the file itself, so the icon is
                        // loaded from that APK's resources.
                        appInfo.sourceDir = apkPath;
                        appInfo.publicSourceDir = apkPath;
                        drawable = pm.getApplicationIcon(appInfo);
                    }
                    return drawable;
                }
            }
            return drawable;
        } catch (Exception e) {
            return drawable;
        } catch (UnsatisfiedLinkError e2) {
            return drawable;
        }
    }

    /**
     * Returns false if getting the launch intent or starting the activity throws.
     */
    public static boolean launchApp(Context context, String packageName) {
        try {
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reads the label from the installed package's ApplicationInfo. Null for an unknown package.
     */
    public static CharSequence getAppLabel(String packageName, Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            if (info.applicationInfo != null) {
                return context.getPackageManager().getApplicationLabel(info.applicationInfo);
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds a VIEW intent in the BROWSABLE category for the URL and returns the first matching
     * activity. Returns null when nothing matches or the query fails.
     */
    public static ResolveInfo resolveBrowsableIntent(Context context, String url) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setData(Uri.parse(url));
            List list = context.getPackageManager().queryIntentActivities(intent, 32);
            if (list == null || list.isEmpty()) {
                return null;
            }
            return (ResolveInfo) list.get(0);
        } catch (Exception e) {
            return null;
        }
    }
}
