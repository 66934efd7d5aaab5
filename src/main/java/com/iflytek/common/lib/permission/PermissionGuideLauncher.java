/*
 * Opens another installed app at the screen named by a permission entry's first guide, then shows
 * a tip over it. launch finds the app's launcher activity by package, lets the guide's JSON path
 * replace the component and add string extras, and starts it in a new task. If the guide has a
 * description, a PermissionTipRunnable is posted on the main looper one second later. The runnable
 * polls isTopActivity until the target activity is in front, then opens PermissionTipActivity with
 * the text through this object's context field.
 */
package com.iflytek.common.lib.permission;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.iflytek.common.lib.permission.model.PermissionEntry;
import com.iflytek.common.lib.permission.model.PermissionGuide;
import com.iflytek.common.util.log.DebugLog;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动权限引导
 * 
 */
public class PermissionGuideLauncher {

    /** 引导tip的Intent额外参数key */
    protected static final String TIPS_INTENT_EXTRA = "TIPS_INTENT_EXTRA";

    /**
     * Package-private so that PermissionTipRunnable logs under the same tag.
     */
    static final String TAG = PermissionGuideLauncher.class.getSimpleName();

    /** 权限实体 */
    private PermissionEntry permission;

    Context context;

    /**
     * 构造函数
     * 
     * @param context
     * @param permission
     */
    public PermissionGuideLauncher(Context context, PermissionEntry permission) {
        super();
        this.context = context;
        this.permission = permission;
    }

    /**
     * 启动
     */
    public final void launch() {
        if (permission != null) {
            try {
                // Only the first guide is used. A null or empty guides array, or a null app on the
                // next line, throws, and the catch below ends launch without starting anything.
                PermissionGuide guide = permission.getGuides()[0];
                String packageName = permission.getApp().getPackageName();
                if (guide == null || packageName == null) {
                    if (DebugLog.isDebugLogging()) {
                        DebugLog.error(TAG, "guideItemLayout onClick is null");
                    }
                    return;
                }
                Intent intent = new Intent();

                // The package's launcher activity is the base component; if the package has none,
                // nothing is started and no tip is scheduled.
                ComponentName launcherComponent = findLauncherComponent(packageName);
                if (launcherComponent == null) {
                    return;
                }
                intent.setComponent(launcherComponent);
                // Runs after setComponent so the JSON can swap the activity and, when it gives no
                // appPackageName, keep this package.
                applyGuideParams(intent, guide.getGuidePath());
                // Android requires this flag when the context starting the activity is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // The tip waits for the activity named by a targetActivity extra from the guide
                // JSON, else for the launched class; a path of
                // {"appActivityName":"a.Main","targetActivity":"a.Detail"} launches a.Main and
                // waits for a.Detail.
                String targetActivity = intent.getStringExtra("targetActivity");
                if (targetActivity == null) {
                    targetActivity = intent.getComponent().getClassName();
                }
                String topText = guide.getGuideDescription();
                if (!TextUtils.isEmpty(topText)) {
                    // A '|' in the description marks a line break, so "Open|Allow" shows as two
                    // lines.
                    topText = topText.replace('|', '\n');
                }
                if (!TextUtils.isEmpty(topText)) {
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    // A tip is only scheduled for a non-empty description, and polling begins one
                    // second after the launch.
                    mainHandler.postDelayed(new PermissionTipRunnable(this, targetActivity, topText), 1000);
                }
            } catch (Exception e) {
                if (DebugLog.isDebugLogging()) {
                    DebugLog.error(TAG, "guideItemLayout onClick", e);
                }
            }
        }
    }

    /**
     * 将配置的json解析到Intent中
     * 
     * @param intent
     * @param guidePath
     */
    private static void applyGuideParams(Intent intent, String guidePath) {
        if (!TextUtils.isEmpty(guidePath)) {
            try {
                // guidePath must be a JSON object; malformed text throws in this constructor, so
                // the intent is left unchanged.
                JSONObject jsonObject = new JSONObject(guidePath);
                String appActivityName = null;
                if (jsonObject.has("appActivityName")) {
                    appActivityName = jsonObject.getString("appActivityName");
                }
                // appActivityName alone replaces only the class and keeps the current package;
                // together with appPackageName both parts are replaced; appPackageName without
                // appActivityName is ignored.
                if (appActivityName != null) {
                    String appPackageName = null;
                    if (jsonObject.has("appPackageName")) {
                        appPackageName = jsonObject.getString("appPackageName");
                    }
                    if (appPackageName != null) {
                        intent.setComponent(new ComponentName(appPackageName, appActivityName));
                    } else {
                        ComponentName componentName = intent.getComponent();
                        if (componentName != null && componentName.getPackageName() != null) {
                            intent.setComponent(new ComponentName(componentName.getPackageName(), appActivityName));
                        }
                    }
                }

                // Every other key becomes a string extra; this is how targetActivity reaches
                // launch.
                for (Iterator<String> it = jsonObject.keys(); it.hasNext();) {
                    String key = it.next();
                    if ("appPackageName".equals(key) || "appActivityName".equals(key)) {
                        continue;
                    }
                    String value = jsonObject.getString(key);
                    if (value != null) {
                        intent.putExtra(key, value);
                    }
                }
            } catch (JSONException e) {
                if (DebugLog.isDebugLogging()) {
                    DebugLog.error(TAG, "parseGuidePath", e);
                }
            }
        }
    }

    /**
     * 根据包名寻找对应的启动组件(包名+类名)
     * 
     * @param pkg
     *            包名
     * @return componentName
     */
    private ComponentName findLauncherComponent(String pkg) {
        if (pkg == null) {
            if (DebugLog.isDebugLogging()) {
                DebugLog.error(TAG, "getComponentByPackage pkg is null");
            }
            return null;
        }
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        final List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(intent, 0x00000001);
        // Returns the first launcher activity of that package in query order, or null when the
        // package has none.
        for (ResolveInfo app : apps) {
            ActivityInfo activityInfo = app.activityInfo;
            if (activityInfo != null && pkg.equals(activityInfo.packageName)) {
                String activityName = activityInfo.name;
                if (DebugLog.isDebugLogging()) {
                    DebugLog.debug(TAG, "getComponentByPackage activityInfo.name = " + activityInfo.name);
                }
                return new ComponentName(pkg, activityName);
            }
        }
        return null;
    }

    /**
     * 判断当前的activity是否是传入的Activity
     * 
     * @param activityName
     * @return 是否在栈顶
     */
    final boolean isTopActivity(String activityName) {
        if (activityName == null) {
            if (DebugLog.isDebugLogging()) {
                DebugLog.debug(TAG, "packageName is null");
            }
            return false;
        }
        try {
            ActivityManager manager = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
            // Only the front task is fetched, and the match is on the full class name of its top
            // activity; any exception yields false.
            List<ActivityManager.RunningTaskInfo> appTask = manager.getRunningTasks(1);
            if (appTask != null && appTask.size() > 0 && activityName.equals(appTask.get(0).topActivity.getClassName())) {
                return true;
            }
        } catch (Exception e) {
            if (DebugLog.isDebugLogging()) {
                DebugLog.debug(TAG, "", e);
            }
        }
        return false;
    }

}
