/*
 * Static helpers that start activities from a Context: opening a URI after a resolvability check,
 * launching the Mmp web activities with a url extra, targeting an intent by package or class,
 * starting by action and category, and sending a local APK path to a VIEW intent. Only openUri and
 * startActivityWithAction catch launch failures; the other launchers let startActivity exceptions
 * reach the caller.
 */
package com.iflytek.inputmethod.setting.view.layout;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.common.util.device.IntentUtil;
import com.iflytek.inputmethod.service.assist.external.remote.DeviceInfoProvider;
import com.iflytek.viafly.mmp.MmpActivity;
import com.iflytek.viafly.mmp.MmpPopupActivity;

public final class IntentLauncher {
    /**
     * Returns true whenever building and checking the intent raise nothing, even if no activity
     * matched and none was started; returns false only after an exception, which it swallows.
     */
    public static boolean openUri(Context context, String uri) {
        Intent intent;
        boolean opened = false;
        try {
            intent = IntentUtil.buildViewIntent(context, uri);
            if (IntentUtil.hasResolvableActivityFor(context, intent)) {
                context.startActivity(intent);
            }
            opened = true;
        } catch (Exception e) {
        }
        return opened;
    }

    public static boolean openUrlWithDeviceId(Context context, String url, DeviceInfoProvider deviceInfoProvider) {
        // The uid and imei are joined with "?", so url must not already carry a query string.
        // Values are appended as they are, without encoding.
        return openUri(context, url + "?uid=" + deviceInfoProvider.getUid() + "&imei=" + deviceInfoProvider.getImei());
    }

    /**
     * handleBackKey travels as "extra_back_key_event"; startMmpActivityWithTitle sends that same
     * key fixed to true, plus a "title" extra.
     */
    public static void startMmpActivity(Context context, String url, boolean handleBackKey) {
        Intent intent = new Intent(context, MmpActivity.class);
        intent.putExtra("extra_back_key_event", handleBackKey);
        intent.putExtra("url", url);
        intent.setFlags(872415232);
        context.startActivity(intent);
    }

    public static void startMmpActivityWithTitle(Context context, String url, String title) {
        Intent intent = new Intent(context, MmpActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("extra_back_key_event", true);
        intent.setFlags(872415232);
        context.startActivity(intent);
    }

    public static boolean canResolveIntent(Context context, Intent intent) {
        // True when at least one activity is listed for the intent under the fixed query flag; an
        // empty list gives false.
        return context.getPackageManager().queryIntentActivities(intent, 65536).size() > 0;
    }

    public static void setIntentTarget(Intent intent, String packageName, String className) {
        // A null packageName leaves the intent untouched; className is applied only together with
        // its package, and the package is set either way.
        if (packageName != null) {
            if (className != null) {
                intent.setClassName(packageName, className);
            }
            intent.setPackage(packageName);
        }
    }

    public static boolean startActivityWithAction(Context context, String packageName, String className, String action, String[] categories) {
        Intent intent = new Intent();
        boolean started = false;
        // Above SDK 3 the package alone may target the intent; at 3 or below the intent is
        // targeted only when both names are non-null.
        if (DeviceUtils.getSdkVersion() > 3) {
            setIntentTarget(intent, packageName, className);
        } else if (packageName != null && className != null) {
            intent.setClassName(packageName, className);
        }
        intent.setAction(action);
        // only the first category is added
        int i = 0;
        // categories must hold at least one element, or this throws before anything starts.
        while (i <= 0) {
            intent.addCategory(categories[i]);
            i++;
        }
        intent.setFlags(872415232);
        // Only ActivityNotFoundException turns into false; any other failure from startActivity
        // propagates to the caller.
        try {
            context.startActivity(intent);
            started = true;
        } catch (ActivityNotFoundException e) {
        }
        return started;
    }

    public static void installApk(Context context, String path) {
        Intent intent = null;
        if (!TextUtils.isEmpty(path)) {
            intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(268435456);
            intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
        }
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static void startMmpPopupActivity(Context context, String url, int entry) {
        Intent intent = new Intent(context, MmpPopupActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("extra_entry", entry);
        intent.setFlags(872415232);
        context.startActivity(intent);
    }
}
