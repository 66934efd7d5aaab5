/*
 * Settings host built on PreferenceActivity, where pages are shown as preference XML rather than
 * views. Lifecycle, result, focus, permission and low memory callbacks go to a ContainerProxy
 * after the framework's handling. The proxy's page manager calls attachPage to show a page, or
 * onDismiss to finish.
 */
package com.iflytek.inputmethod.setting.container;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.setting.view.manager.base.PageExtension;
import com.iflytek.inputmethod.setting.view.manager.base.PageLifecycle;
import com.iflytek.inputmethod.setting.view.manager.base.PageListener;

public class SysPreferenceActivity extends PreferenceActivity
    implements PageListener
{
    private ContainerProxy containerProxy;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if(DebugLog.isDebugging())
            DebugLog.d("SysPreferenceActivity", "onCreate");
        // This activity is passed as the PageListener, so attachPage and onDismiss are called
        // here.
        containerProxy = new ContainerProxy(this, this);
        containerProxy.onCreate();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if(DebugLog.isDebugging())
            DebugLog.d("SysPreferenceActivity", "onResume");
        // The current intent, possibly replaced in onNewIntent, decides which page the proxy
        // shows.
        containerProxy.onResume(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        if(DebugLog.isDebugging())
            DebugLog.d("SysPreferenceActivity", "onNewIntent");
        // The intent is stored before the proxy is notified, so the next onResume reads this
        // intent.
        setIntent(intent);
        containerProxy.onNewIntent();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if(DebugLog.isDebugging())
            DebugLog.d("SysPreferenceActivity", "onPause");
        containerProxy.onPause();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        if(DebugLog.isDebugging())
            DebugLog.d("SysPreferenceActivity", "onStop");
        containerProxy.onStop();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if(DebugLog.isDebugging())
            DebugLog.d("SysPreferenceActivity", "onStop");
        containerProxy.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        // Default handling runs only when the current page did not consume back.
        if(!containerProxy.handleBackPress())
            super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(DebugLog.isDebugging())
            DebugLog.d("SysPreferenceActivity", (new StringBuilder("onActivityResult requestCode: requestCoderequestCode: ")).append(resultCode).toString());
        containerProxy.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void attachPage(PageLifecycle page)
    {
        if(DebugLog.isDebugging())
            DebugLog.d("SysPreferenceActivity", "update");
        // Clearing the screen first stops the previous page's preferences from piling up with the
        // new ones.
        setPreferenceScreen(null);
        // The page must be a PageExtension whose getStatus gives a preference XML resource id; any
        // other page fails the cast.
        addPreferencesFromResource(((PageExtension)page).getStatus());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        if(DebugLog.isDebugging())
            DebugLog.d("SysPreferenceActivity", (new StringBuilder("onWindowFocusChanged: hasFocus")).append(hasFocus).toString());
        containerProxy.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int grantResults[])
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(DebugLog.isDebugging())
            DebugLog.d("SysPreferenceActivity", (new StringBuilder("onRequestPermissionsResult: ")).append(requestCode).toString());
        containerProxy.onPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void onDismiss()
    {
        // A page asking to dismiss closes the whole activity.
        finish();
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        // Lets the page manager trim its stack of pages under memory pressure.
        containerProxy.onLowMemory();
    }



}
