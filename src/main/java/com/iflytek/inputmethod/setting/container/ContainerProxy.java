/*
 * Forwards a settings host activity's lifecycle, back key, results, focus and permission callbacks
 * to a SettingViewManager created in onCreate, which must run first because every other method
 * uses that manager. switchState records where the host is in its cycle: 0 after onCreate, -1
 * after onPause, and 1 when a new intent arrives after a pause. onResume reads it to choose
 * between switching to a page named by the intent and simply redispatching to the current page.
 */
package com.iflytek.inputmethod.setting.container;

import android.app.Activity;
import android.content.Intent;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.setting.view.manager.SettingViewManager;
import com.iflytek.inputmethod.setting.view.manager.base.PageListener;

public final class ContainerProxy
{
    /**
     * Values used: 0 fresh, -1 paused, 1 new intent pending; onResume reads it but never changes
     * it.
     */
    private int switchState;
    private Activity activity;
    private PageListener listener;
    private SettingViewManager settingView;

    public ContainerProxy(Activity activity, PageListener listener)
    {
        this.activity = activity;
        this.listener = listener;
    }

    protected final void onCreate()
    {
        if(DebugLog.isDebugging())
            DebugLog.d("ContainerProxy", "onCreate");
        settingView = new SettingViewManager(activity, listener);
        switchState = 0;
    }

    protected final void onResume(Intent intent)
    {
        if(DebugLog.isDebugging())
            DebugLog.d("ContainerProxy", "onResume");
        SettingViewManager.cancelKillSelf();
        boolean switchTo = false;
        int defaultViewType = -1;
        // A fresh container falls back to 1824 when the intent names no page; a pending new intent
        // gets no fallback, so a missing extra yields -1.
        if(switchState == 0)
        {
            defaultViewType = 1824;
            switchTo = true;
        } else
        if(switchState == 1)
            switchTo = true;
        if(DebugLog.isDebugging())
            DebugLog.d("ContainerProxy", (new StringBuilder("onResume switchTo")).append(switchTo).toString());
        if(switchTo)
        {
            int viewType;
            if("com.iflytek.inputmethod.action_ime".equals(intent.getAction()))
                viewType = 10496;
            else
                viewType = intent.getIntExtra("launch_view_type", defaultViewType);
            if(DebugLog.isDebugging())
                DebugLog.d("ContainerProxy", (new StringBuilder("onResume switchTo")).append(viewType).toString());
            // The current page type is compared with only the 0xff00 bits of viewType, e.g. 1824 &
            // 0xff00 is 1792, so if the current page is already 1792 the intent is dispatched to
            // it instead of switching; -1 also dispatches.
            if(viewType != -1 && settingView.getCurrentViewType() != (viewType & 0xff00))
            {
                boolean noAnimation = false;
                int fromType = intent.getIntExtra("launch_view_from_type", -1);
                // Any of the listed launch sources sets noAnimation, which passes mode 2 instead
                // of 1 to the switch.
                if(fromType == 512 || fromType == 9216 || fromType == 256 || fromType == 1024 || fromType == 768 || fromType == 10752)
                    noAnimation = true;
                int type = 1;
                if(noAnimation)
                    type = 2;
                settingView.onActivityResult(viewType, type, intent);
            } else
            {
                settingView.dispatchIntent(intent);
            }
        } else
        {
            // A plain resume with no new intent dispatches null rather than the stale intent.
            settingView.dispatchIntent(null);
        }
    }

    protected final void onNewIntent()
    {
        if(DebugLog.isDebugging())
            DebugLog.d("ContainerProxy", "onNewIntent");
        // A state of 0 is kept, so the first onResume still switches and keeps its 1824 fallback.
        if(switchState != 0)
            switchState = 1;
    }

    protected final void onPause()
    {
        if(DebugLog.isDebugging())
            DebugLog.d("ContainerProxy", "onPause");
        switchState = -1;
    }

    protected final void onStop()
    {
        if(DebugLog.isDebugging())
            DebugLog.d("ContainerProxy", "onStop");
        settingView.pauseCurrent();
    }

    protected final void onDestroy()
    {
        if(DebugLog.isDebugging())
            DebugLog.d("ContainerProxy", "onDestroy");
        settingView.release();
    }

    public final boolean handleBackPress()
    {
        return settingView.handleBack(null);
    }

    protected final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if(DebugLog.isDebugging())
            DebugLog.d("ContainerProxy", (new StringBuilder("onActivityResult requestCode: ")).append(requestCode).append("resultCode: ").append(resultCode).toString());
        // A null result still gets an Intent, so the request code and result code always reach the
        // page.
        if(data == null)
            data = new Intent();
        data.putExtra("result_request", requestCode);
        data.putExtra("result_code", resultCode);
        data.putExtra("resume_from", 1);
        settingView.dispatchIntent(data);
    }

    protected final void onWindowFocusChanged(boolean hasFocus)
    {
        if(DebugLog.isDebugging())
            DebugLog.d("ContainerProxy", (new StringBuilder("onWindowFocusChanged: hasFocus")).append(hasFocus).toString());
        settingView.notifyWindowFocus(hasFocus);
    }

    public final void onLowMemory()
    {
        settingView.trimStack();
    }

    public final void onPermissionsResult(int requestCode, String permissions[], int grantResults[])
    {
        if(DebugLog.isDebugging())
            DebugLog.d("ContainerProxy", (new StringBuilder("onRequestPermissionsResult:")).append(requestCode).toString());
        settingView.notifyPermissionResult(requestCode, permissions, grantResults);
    }
}
