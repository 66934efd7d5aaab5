/*
 * Settings host that shows each page as an ordinary view inside a full-screen LinearLayout. Each
 * lifecycle, result, focus and permission callback goes to a ContainerProxy after the framework's
 * own handling. The proxy's page manager calls back attachPage to put a page's content view on
 * screen, or onDismiss to finish. The root holds at most one page view, since each attach removes
 * the old one before adding.
 */
package com.iflytek.inputmethod.setting.container;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.setting.view.manager.base.PageLifecycle;
import com.iflytek.inputmethod.setting.view.manager.base.PageListener;

public class NormalSettingActivity extends Activity
    implements PageListener
{
    private ViewGroup rootLayout;
    private ContainerProxy containerProxy;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if(DebugLog.isDebugging())
            DebugLog.d("CusPreferenceActivity", "onCreate");
        rootLayout = new LinearLayout(this);
        android.view.ViewGroup.LayoutParams layoutparams = new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(layoutparams);
        rootLayout.setBackgroundColor(17170445);
        setContentView(rootLayout);
        // The activity is both the host and the PageListener, so pages reach attachPage and
        // onDismiss here.
        containerProxy = new ContainerProxy(this, this);
        containerProxy.onCreate();
    }

    /**
     * super is not called, so no view state is written into the bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle)
    {
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if(DebugLog.isDebugging())
            DebugLog.d("CusPreferenceActivity", "onResume");
        containerProxy.onResume(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        if(DebugLog.isDebugging())
            DebugLog.d("CusPreferenceActivity", "onNewIntent");
        // The intent is stored before the proxy is notified, so the next onResume reads the new
        // intent.
        setIntent(intent);
        containerProxy.onNewIntent();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if(DebugLog.isDebugging())
            DebugLog.d("CusPreferenceActivity", "onPause");
        containerProxy.onPause();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        if(DebugLog.isDebugging())
            DebugLog.d("CusPreferenceActivity", "onStop");
        containerProxy.onStop();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if(DebugLog.isDebugging())
            DebugLog.d("CusPreferenceActivity", "onDestroy");
        containerProxy.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean handled = false;
        // Routing the back key through onBackPressed lets the current page consume it.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            onBackPressed();
            // Back is reported as handled whether a page or the default finish consumed it, so
            // super.onKeyDown never sees it.
            handled = true;
        }
        if(!handled)
            handled = super.onKeyDown(keyCode, event);
        return handled;
    }

    @Override
    public void onBackPressed()
    {
        if(DebugLog.isDebugging())
            DebugLog.d("CusPreferenceActivity", "onBackPressed");
        // Falls back to the default behaviour only when the current page declined the back press.
        if(!containerProxy.handleBackPress())
            super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(DebugLog.isDebugging())
            DebugLog.d("CusPreferenceActivity", (new StringBuilder("onActivityResult requestCode: ")).append(requestCode).append("resultCode: ").append(resultCode).toString());
        containerProxy.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void attachPage(PageLifecycle page)
    {
        if(DebugLog.isDebugging())
            DebugLog.d("CusPreferenceActivity", "update");
        View childView = page.getContentView();
        // A page without a content view leaves the current page showing.
        if(childView == null)
            return;
        if(rootLayout.getChildAt(0) != null)
            rootLayout.removeViewAt(0);
        // Layout is requested on the whole subtree before adding, so a view shown before is
        // measured again on attach.
        layoutRecursive(childView);
        rootLayout.addView(childView, new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Walks the tree depth first and calls forceLayout on every view, children before their
     * parent; e.g. a group with two leaves marks both leaves and then the group.
     */
    private void layoutRecursive(View view)
    {
        if(view instanceof ViewGroup)
        {
            int count = ((ViewGroup)view).getChildCount();
            for(int i = 0; i < count; i++)
                layoutRecursive(((ViewGroup)view).getChildAt(i));

            view.forceLayout();
        } else
        {
            view.forceLayout();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        if(DebugLog.isDebugging())
            DebugLog.d("CusPreferenceActivity", (new StringBuilder("onWindowFocusChanged: hasFocus")).append(hasFocus).toString());
        containerProxy.onWindowFocusChanged(hasFocus);
    }

    @Override
    public final void onDismiss()
    {
        // A page asking to dismiss closes the whole activity.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int grantResults[])
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(DebugLog.isDebugging())
            DebugLog.d("CusPreferenceActivity", (new StringBuilder("onRequestPermissionsResult: ")).append(requestCode).toString());
        containerProxy.onPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
    }



}
