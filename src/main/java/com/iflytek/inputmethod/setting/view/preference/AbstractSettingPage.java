package com.iflytek.inputmethod.setting.view.preference;

import com.iflytek.inputmethod.setting.view.manager.base.PageExtension;

/**
 * 设置项页面的抽象父类 
 *
 */
public abstract class AbstractSettingPage implements PageExtension {
    @Override
    public void onWindowFocusChanged(boolean hasFocus){}
    /**
     * Final with an empty body, so no setting page can react to permission results.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){}
}
