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

    /** Writes the page's values back to the settings; called when the page pauses. */
    public void saveValues(){}

    @Override
    public void onPause(){ saveValues(); }

    /** The preference XML of the page. */
    public int getPreferencesResId(){ return 0; }

    @Override
    public int getStatus(){ return getPreferencesResId(); }
}
