/*
 * Hosts the user-defined skin screen built by UserDefSkinSettingView. Once a skin has been applied
 * and the user returns, it closes itself with RESULT_OK.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.previewview;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.iflytek.inputmethod.setting.view.manager.SettingViewManager;

// 自定义皮肤预览界面
public class UserDefSkinActivity extends Activity {

    private UserDefSkinSettingView controller;
    boolean skinApplied;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must run before the content view is set, which happens further down in this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        skinApplied = false;
        controller = new UserDefSkinSettingView(this, new ActivityCallback(this));
        if (null != controller.getView()) {
            setContentView(controller.getView());
        }
        SettingViewManager.addResumeCount();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SettingViewManager.cancelKillSelf();
        // ActivityCallback sets skinApplied after starting the try-out screen, so returning here
        // closes this screen at once.
        if (skinApplied) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The controller is released before the framework teardown in super.onDestroy.
        controller.release();
        super.onDestroy();
        SettingViewManager.scheduleKillSelf();
    }
}
