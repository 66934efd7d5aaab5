/*
 * Base activity that owns one BrowserContainer. Subclasses must call super.onCreate first so the
 * container exists before loadUrl is used, and onDestroy tears the container down before the
 * activity itself.
 */
package com.iflytek.mmp;

import android.app.Activity;
import android.os.Bundle;

import com.iflytek.mmp.core.webcore.BrowserContainer;
import com.iflytek.util.LogUtil;

public abstract class IFlyCoreActivity extends Activity {
    public BrowserContainer browserContainer;

    protected final void loadUrl(String url) {
        browserContainer.loadUrl(url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.i("MainActivity", "onCreate start");
        super.onCreate(savedInstanceState);
        // A container assigned before onCreate is kept rather than replaced.
        if (browserContainer == null) {
            browserContainer = new BrowserContainer(this);
        }
    }

    @Override
    protected void onDestroy() {
        browserContainer.onDestroy();
        super.onDestroy();
    }

}
