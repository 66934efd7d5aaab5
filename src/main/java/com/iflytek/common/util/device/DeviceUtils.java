/*
 * Reads device identity from Build, keyboard state from the Configuration and screen geometry from
 * the default display. The screen helpers all go through getDisplayMetrics, which refills one
 * shared DisplayMetrics object, so an instance a caller holds changes on the next call from any
 * helper. Density and the size/density pair are computed once and kept in static fields for the
 * life of the process, so later display changes are not reflected in them.
 */
package com.iflytek.common.util.device;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class DeviceUtils {
    /**
     * Zero means not yet read; see the threshold in getScreenDensity.
     */
    private static float cachedDensity = 0.0f;
    /**
     * After the first getScreenSizeAndDensity call this holds two diagonals in inches: one from
     * the physical dpi and one from the nominal density.
     */
    private static double[] cachedScreenInfo = null;
    /**
     * One shared instance, refilled by every getDisplayMetrics call.
     */
    private static DisplayMetrics cachedMetrics = null;

    /**
     * These model checks lowercase Build.MODEL with the default locale before comparing, so they
     * ignore case. isLgH968 instead compares the exact string.
     */
    public static boolean isMotoA953() {
        return Build.MODEL != null && Build.MODEL.toLowerCase(Locale.getDefault()).equals("motoa953");
    }

    public static boolean isHuawei() {
        return Build.MODEL != null && Build.MODEL.toLowerCase(Locale.getDefault()).contains("huawei");
    }

    public static boolean isLgH968() {
        return Build.MODEL != null && Build.MODEL.equals("LG-H968");
    }

    /**
     * True only when the uppercased model contains "M9" and the screen is 640 by 960 in either
     * orientation, so 960x640 in landscape also matches.
     */
    public static boolean isM9Resolution640x960(Context mContext) {
        boolean z = true;
        if (Build.MODEL == null || !Build.MODEL.toUpperCase(Locale.getDefault()).contains("M9")) {
            return false;
        }
        int[] size = new int[2];
        getScreenSize(mContext, size);
        int shortSide;
        int longSide;
        if (size[0] < size[1]) {
            shortSide = size[0];
            longSide = size[1];
        } else {
            shortSide = size[1];
            longSide = size[0];
        }
        if (shortSide != 640 || longSide != 960) {
            z = false;
        }
        return z;
    }

    public static boolean isXiaomi() {
        return "Xiaomi".equals(Build.MANUFACTURER);
    }

    public static boolean isMoto() {
        return Build.MODEL != null && Build.MODEL.toLowerCase(Locale.getDefault()).contains("moto");
    }

    public static boolean isXT316() {
        return "XT316".equals(Build.DEVICE);
    }

    public static String getOsRelease() {
        return Build.VERSION.RELEASE;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isPreKitKat() {
        return Build.VERSION.SDK_INT < 19;
    }

    /**
     * A QWERTY or 12-key keyboard whose keys are exposed.
     */
    public static boolean hasHardKeyboardConfig(Configuration conf) {
        // The keyboard must be QWERTY or 12-key, and hardKeyboardHidden must report its keys as
        // exposed.
        return (conf.keyboard == Configuration.KEYBOARD_QWERTY || conf.keyboard == Configuration.KEYBOARD_12KEY) && conf.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO;
    }

    /**
     * Unlike hasHardKeyboardConfig, this counts only a QWERTY keyboard, and it returns true when
     * that keyboard's keys are exposed.
     */
    public static boolean isHardKeyboardHidden(Context context) {
        Configuration conf = context.getResources().getConfiguration();
        return conf.keyboard == Configuration.KEYBOARD_QWERTY && conf.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO;
    }

    public static boolean hasHardKeyboard(Context context) {
        return hasHardKeyboardConfig(context.getResources().getConfiguration());
    }

    /**
     * The first value is the diagonal in inches from the physical x and y dpi. The second is the
     * pixel diagonal divided by density×160, so 1080×1920 at density 3.0 gives 2202.9 / 480 ≈
     * 4.59.
     */
    public static double[] getScreenSizeAndDensity(Context context) {
        if (cachedScreenInfo != null) {
            return cachedScreenInfo;
        }
        DisplayMetrics dm = getDisplayMetrics(context);
        cachedScreenInfo = new double[]{Math.sqrt(Math.pow(dm.heightPixels / dm.ydpi, 2.0d) + Math.pow(dm.widthPixels / dm.xdpi, 2.0d)), Math.sqrt(Math.pow((double) dm.heightPixels, 2.0d) + Math.pow((double) dm.widthPixels, 2.0d)) / ((double) (dm.density * 160.0f))};
        return cachedScreenInfo;
    }

    public static int getScreenShortSide(Context context) {
        DisplayMetrics dm = getDisplayMetrics(context);
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    public static int getScreenLongSide(Context context) {
        DisplayMetrics dm = getDisplayMetrics(context);
        return Math.max(dm.widthPixels, dm.heightPixels);
    }

    public static float getScreenDensity(Context c) {
        // Reloads while the cached value is below about 0.0001, which covers the initial 0.0. Once
        // a real density is stored, it is never refreshed.
        if (((double) cachedDensity) - 1.0E-6d < 1.0E-4d) {
            cachedDensity = getDisplayMetrics(c).density;
        }
        return cachedDensity;
    }

    /**
     * Falls back to the resources' metrics when the window manager has no default display, and
     * returns null if reading fails.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        try {
            Display display = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
            if (display == null) {
                return context.getResources().getDisplayMetrics();
            }
            if (cachedMetrics == null) {
                cachedMetrics = new DisplayMetrics();
            }
            display.getMetrics(cachedMetrics);
            return cachedMetrics;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Puts the width in screenSize[0] and the height in screenSize[1], in pixels. A null or
     * shorter array throws InvalidParameterException before the display is read.
     */
    public static void getScreenSize(Context context, int[] screenSize) {
        if (screenSize == null || screenSize.length < 2) {
            throw new InvalidParameterException("the size is invalid");
        }
        DisplayMetrics dm = getDisplayMetrics(context);
        screenSize[0] = dm.widthPixels;
        screenSize[1] = dm.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    /**
     * A square screen counts as portrait, because the width must be strictly greater than the
     * height.
     */
    public static boolean isLandscape(Context mContext) {
        DisplayMetrics metrics = getDisplayMetrics(mContext);
        return metrics.widthPixels > metrics.heightPixels;
    }

    /**
     * True only when the top task's base activity belongs to this app and the top activity's short
     * class name contains activityClass. Because the match is by substring, ".Main" also matches
     * ".MainActivity". Any failure gives false.
     */
    public static boolean isTopActivity(Context context, String activityClass) {
        if (context == null || TextUtils.isEmpty(activityClass)) {
            return false;
        }
        try {
            List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) context.getSystemService("activity")).getRunningTasks(1);
            if (runningTasks != null && runningTasks.size() > 0) {
                ActivityManager.RunningTaskInfo topTask = runningTasks.get(0);
                String curPackageName = topTask.baseActivity.getPackageName();
                String className = topTask.topActivity.getShortClassName();
                if (context.getPackageName().equals(curPackageName) && className != null && className.contains(activityClass)) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Adds the package of every activity that handles the HOME intent, one entry per activity, so
     * a package can appear more than once. Returns null on failure.
     */
    public static List<String> getHomeAppPackageNames(Context context) {
        List<String> homeList;
        try {
            homeList = new ArrayList();
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.HOME");
            for (ResolveInfo ri : packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                homeList.add(ri.activityInfo.packageName);
            }
            return homeList;
        } catch (Exception e) {
            homeList = null;
            return homeList;
        }
    }
}
