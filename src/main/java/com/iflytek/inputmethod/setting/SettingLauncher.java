/*
 * Turns a launch view type into an Intent for one of the settings activities and starts it; it
 * also starts external activities. launch builds the intent through buildIntent, stamps the raw
 * type under launch_view_type and starts it from the given context. buildIntent masks the type to
 * its high byte to pick the activity class, then chooses flags and extras. The
 * SettingsMainActivity and toolbar groups get only fixed flags. Every other type gets the bundle,
 * flags, a new-task flag outside the settings process, and launch_view_type. startExternalActivity
 * reports with its return value whether the start succeeded.
 */
package com.iflytek.inputmethod.setting;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.iflytek.common.util.device.SystemInfoUtil;
import com.iflytek.inputmethod.LauncherActivity;
import com.iflytek.inputmethod.plugin.view.PluginActivity;
import com.iflytek.inputmethod.setting.container.CustomCandActivity;
import com.iflytek.inputmethod.setting.container.NormalSettingActivity;
import com.iflytek.inputmethod.setting.container.SysPreferenceActivity;
import com.iflytek.inputmethod.setting.container.TransparentActivity;
import com.iflytek.inputmethod.setting.smartisansettings.SettingsMainActivity;
import com.iflytek.inputmethod.setting.smartisansettings.SettingsUserDefinedToolbarActivity;
import com.iflytek.util.SmartBarUtils;

/**
 * 根据类型选择启动对应的界面
 */
public final class SettingLauncher {

    /**
     * 启动设置界面入口
     * @param context 启动界面的context
     * @param bundle 需要传送的数据
     * @param launchViewType 子设置界面引用源
     */
    public static void launch(Context context, Bundle bundle, int launchViewType) {
        // buildIntent adds launch_view_type on most paths; adding it here also covers 1792, 768
        // and 4096, whose intents buildIntent leaves without it.
        Intent intent = buildIntent(context, bundle, launchViewType);
        //默认传入launch_view_type
        intent.putExtra("launch_view_type", launchViewType);

        context.startActivity(intent);
    }

    /**
     * 打开系统中的其它activity
     *
     * @param context Application Context
     * @param packageName 包名,可以为null
     * @param className, 带包名的类名
     * @param category 只使用第一个category
     * @param uriString 完成action需要的uri字符串
     */
    public static boolean startExternalActivity(Context context, String packageName,
                                           String className,
                                           String action,
                                           String[] category,
                                           String uriString) {
        boolean res = false;
        Intent intent = new Intent();
        // With no package name the intent stays implicit and is resolved by action, category and
        // data alone, and className is then ignored.
        if (packageName != null) {
            intent.setClassName(packageName, className);
            intent.setPackage(packageName);
        }
        intent.setAction(action);
        // The loop runs once and reads only category[0], so category must be non-null and hold at
        // least one element; later entries are never added.
        for (int i = 0; i <= 0; i++) {
            intent.addCategory(category[0]);
        }

        if (uriString != null) {
            intent.setData(Uri.parse(uriString));
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // ActivityNotFoundException, thrown when no activity matches, becomes a false return;
        // other exceptions still propagate.
        try {
            context.startActivity(intent);
            res = true;
        } catch (ActivityNotFoundException ex) {
            res = false;
        }
        return res;
    }
    
    /**
     * 根据设置界面引用源的信息, 构造对应的Intent
     * @param context 启动界面的context
     * @param launchViewType 引用源
     * @return 对应设置启动类型的Intent
     */
    public static Intent buildIntent(Context context, Bundle bundle, int launchViewType) {
        Intent intent;
        // Only the high byte selects the activity: for example, 1824 & 0xff00 gives 1792, and 2049
        // gives 2048.
        int intentLaunchViewType = launchViewType & 0xff00;
        // Of the tab page 1792 only the settings tab (1824) is SettingsMainActivity; its other tabs
        // (skins 1808, user center 1840, recommend 1856, dictionary 1872) stay pages of the default host.
        if (intentLaunchViewType == 1792 && launchViewType != 1792 && (launchViewType & 0xfff0) != 1824) {
            intentLaunchViewType = 0;
        }
        // Cleared only in the SmartBar default branch, so the later setFlags, which replaces every
        // flag, does not erase FLAG_ACTIVITY_MULTIPLE_TASK.
        boolean isSelfRequired = true;
        switch (intentLaunchViewType) {
            case 256:
                intent = new Intent(context, LauncherActivity.class);
                break;
            case 8960:
                intent = new Intent(context, TransparentActivity.class);
                break;
            case 768:
            case 1792:
                intent = new Intent(context, SettingsMainActivity.class);
                break;
            case 4096:
                intent = new Intent(context, SettingsUserDefinedToolbarActivity.class);
                break;
            // the plugins (a search suggestion's plugin action) are a screen of their own
            case 8448:
                intent = new Intent(context, PluginActivity.class);
                break;
            case 2048:
            case 2816:
            case 3840:
                intent = new Intent(context, SysPreferenceActivity.class);
                break;
            case 4608:
            case 4864:
            case 5120:
                intent = new Intent(context, NormalSettingActivity.class);
                break;
            // Any high byte not listed, including the 0 produced above, lands here, and the
            // activity then depends on whether the device has a SmartBar.
            default:
                if (SmartBarUtils.hasSmartBar()) {
                    intent = new Intent(context, CustomCandActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    isSelfRequired = false;
                } else {
                    intent = new Intent(context, NormalSettingActivity.class);
                }
                break;
        }

        // The SettingsMainActivity types 768 and 1792 and the toolbar type 4096 skip the bundle,
        // the process check and launch_view_type, and get only the fixed flags below.
        if (intentLaunchViewType != 1792
                && intentLaunchViewType != 768
                && intentLaunchViewType != 4096) {
            if (bundle != null) {
                intent.putExtras(bundle);
            }

            if (isSelfRequired) {
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }

            //当且仅当在设置外部戴一个设置入口进时带有new task的标志
            String processName = SystemInfoUtil.getRunningProcessName(context);
            // A process name that differs from the settings process, or is null, adds NEW_TASK
            // even when setFlags was skipped above.
            if (!"com.iflytek.inputmethod.settings".equals(processName)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            //默认传入launch_view_type
            intent.putExtra("launch_view_type", launchViewType);
        } else {
            // setFlags replaces any earlier flags, and the bundle passed in is not attached on
            // this path.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        return intent;
    }
}
