/*
 * Handler that turns numbered messages from the skin-change callbacks into UI updates on
 * SettingSkinChangeActivity. ThemeStateListener posts 2 or 3, ThemeLoadListener posts 1 or 5, and
 * cases 4 and 6 are also handled. Messages that arrive after the activity has been collected or
 * marked destroyed are dropped.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view;

import android.os.Handler;
import android.os.Message;

import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.inputmethod.smartisan.R;

import java.lang.ref.WeakReference;

/**
 * 皮肤切换处理器
 */
public final class SkinChangeHandler extends Handler
{
    final SettingSkinChangeActivity owner;
    /**
     * Held weakly so that queued messages do not keep the activity alive; handleMessage drops work
     * once it is collected.
     */
    WeakReference<SettingSkinChangeActivity> activityRef;

    /**
     * 皮肤切换处理器
     */
    public SkinChangeHandler(SettingSkinChangeActivity owner, SettingSkinChangeActivity activity)
    {
        // The no-argument Handler constructor binds to the calling thread's Looper, so this must
        // be created on a thread that has one.
        super();
        this.owner = owner;
        activityRef = new WeakReference<SettingSkinChangeActivity>(activity);
    }

    @Override
    public final void handleMessage(Message msg)
    {
        SettingSkinChangeActivity activity = activityRef.get();
        // The check uses the weakly held activity, but the work below goes through owner.
        if ((msg != null) && (activity != null) && (!activity.destroyed))
        {
            switch (msg.what)
            {
                case 1:
                    owner.dismissWaitingDialog();
                    owner.showEnabledState();
                    break;

                case 2:
                    owner.showDisabledState();
                    break;

                case 3:
                    owner.showNeedDownloadState();
                    break;

                case 4:
                    owner.showEnablingState();
                    break;

                case 5:
                    owner.dismissWaitingDialog();
                    ToastUtils.showToastResId(owner,
                            R.string.skin_change_download_theme_failed_text, true);
                    break;

                // Acts only while the activity is waiting for a permission: it records skin change
                // as enabled and shows the same enabled state as message 1.
                case 6:
                    if (owner.waitingForPermission)
                    {
                        owner.skinData.getInnerPreferences().setSkinChangeEnabled(true);
                        owner.dismissWaitingDialog();
                        owner.showEnabledState();
                    }
                    break;

                default :
                    break;
            }
        }
    }
}
