/*
 * Status callback that LayoutSettingPage registers on the main service. Only setEnabledWithMode
 * reacts: it posts MSG_FINISH_TRY so the page finishes a layout switch on the handler's thread.
 * The other callbacks are ignored.
 */
package com.iflytek.inputmethod.setting.view.preference;

import com.iflytek.inputmethod.service.data.ipc.StatusCallback;

/**
 * 键盘布局变化的监听
 *
 */
final class LayoutSkinListener implements StatusCallback {
    final LayoutSettingPage page;
    
    LayoutSkinListener(LayoutSettingPage page){
        this.page = page;
    }
    
    @Override
    public void setEnabled(boolean enabled) {
    }
    
    @Override
    public void setEnabledWithMode(boolean enabled, int check_type) {
        page.handler.sendEmptyMessage(LayoutPageHandler.MSG_FINISH_TRY);
    }
    
    @Override
    public void notifyResult(String action, int result, String desc) {
    }
    
    @Override
    public void onStateChanged(String key, boolean enabled) {
    }
}
