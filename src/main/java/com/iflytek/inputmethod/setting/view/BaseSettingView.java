package com.iflytek.inputmethod.setting.view;

import android.content.Context;
import android.content.Intent;

/**
 * Page base whose hooks are createView(Intent), setIntentData(Intent) and onResume() on pause.
 */
public abstract class BaseSettingView extends BaseExpressionView {
    public BaseSettingView(Context context) {
        super(context);
    }

    public void onCreate(Intent intent) { createView(intent); }
    public void createView(Intent intent) {}

    public void onNewIntent(Intent intent) { setIntentData(intent); }
    public void setIntentData(Intent intent) {}

    public void onPause() { onResume(); }
}
