/*
 * Polls until a given activity is in front, then opens PermissionTipActivity with the tip text.
 */
package com.iflytek.common.lib.permission;

import android.content.Intent;

import com.iflytek.common.util.log.DebugLog;

/**
 * 显示Tip的Runnable
 * 
 */
final class PermissionTipRunnable implements Runnable {

    /** startActivity的调用实例 */
    final PermissionGuideLauncher launcher;

    /** 需要检测的Activity类名 */
    final String packageName;

    /** 需要显示的tip信息 */
    final String tipMessage;

    /**
     * 构造函数
     * 
     * @param launcher
     *            launcher
     * @param packageName
     *            需要检测的Activity类名
     * @param tipMessage
     *            tipMessage
     */
    PermissionTipRunnable(PermissionGuideLauncher launcher, String packageName, String tipMessage) {
        super();
        this.launcher = launcher;
        this.packageName = packageName;
        this.tipMessage = tipMessage;
    }

    @Override
    public final void run() {
        // 轮询等待目标界面到前台，到达后显示Tip，超时则放弃
        int countTimer = 0;
        while (true) {
            // packageName holds an activity class name, which is compared with the top activity of
            // the front task.
            if (launcher.isTopActivity(packageName)) {
                break;
            }
            // Checks run at counts 0 to 11, which gives 12 checks and 11 sleeps of 100 ms, about
            // 1.1 s, before giving up without a tip; an interrupted sleep still counts.
            if (countTimer > 10) {
                if (DebugLog.isDebugLogging()) {
                    DebugLog.warn(PermissionGuideLauncher.TAG, "timer > 5, stop waiting");
                }
                return;
            }
            countTimer++;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                if (DebugLog.isDebugLogging()) {
                    DebugLog.error(PermissionGuideLauncher.TAG, "", e);
                }
            }

        }
        Intent intent = new Intent();
        intent.setClass(launcher.context, PermissionTipActivity.class);
        intent.putExtra(PermissionGuideLauncher.TIPS_INTENT_EXTRA, tipMessage);
        // NEW_TASK lets the launcher's context start the activity; SINGLE_TOP with CLEAR_TOP
        // reuses an existing tip in the task, clearing what is above it, instead of stacking
        // another.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        launcher.context.startActivity(intent);
    }

}
