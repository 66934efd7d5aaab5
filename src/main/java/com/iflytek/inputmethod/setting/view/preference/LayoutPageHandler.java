/*
 * Handler that runs layout-page refreshes on its looper thread. Both messages read the current
 * value of setting 4118 from the page's main service and pass it to either updateLayoutPreferences
 * or onTryFinished.
 */
package com.iflytek.inputmethod.setting.view.preference;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class LayoutPageHandler extends Handler{
    /**刷新布局列表展示*/
    public static final int MSG_UPDATE_UIS = 0x1;
    /**布局切换完成*/
    public static final int MSG_FINISH_TRY = 0x2;
    
    /**
     * Held weakly so queued messages do not keep a discarded page alive; once the reference is
     * cleared, a message is dropped.
     */
    private WeakReference<LayoutSettingPage> pageRef;
    
    public LayoutPageHandler(LayoutSettingPage layoutPage){
        pageRef = new WeakReference<LayoutSettingPage>(layoutPage);
    }
    
    @Override
    public void handleMessage(Message msg) {
        LayoutSettingPage layoutPage = pageRef.get();
        if(layoutPage  == null){
            return;
        }
        switch (msg.what) {
            case MSG_UPDATE_UIS:
                layoutPage.updateLayoutPreferences(layoutPage.mainService.getIntSetting(4118));
                break;
            case MSG_FINISH_TRY:
                layoutPage.onTryFinished(layoutPage.mainService.getIntSetting(4118));
                break;
            default:break;
        }
    }
}
