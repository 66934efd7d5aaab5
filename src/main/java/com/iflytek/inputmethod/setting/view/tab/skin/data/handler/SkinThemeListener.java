/*
 * Carries state callbacks from the main service client back into SkinDataManager as theme-category
 * messages. A state change posts event 3 (16|3 = 19) with the tag, which reaches notifySkinEnabled
 * on the handler. setEnabled posts event 4 with the flag. notifyResult and setEnabledWithMode do
 * nothing.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.data.handler;

import com.iflytek.inputmethod.service.data.ipc.StatusCallback;

/**
 * 皮肤启用状态返回
 */
final class SkinThemeListener implements StatusCallback {
    final SkinDataManager manager;

    SkinThemeListener(SkinDataManager manager) {
        this.manager = manager;
    }

    @Override
    public void notifyResult(String id, int error, String msg) {
    }

    @Override
    public void onStateChanged(String tag, boolean state) {
        // The state flag is not passed on; only the tag travels in the message.
        int msg = SkinDataManager.toMessageType(256);
        msg = msg | 3;
        manager.handler.sendMessage(
                manager.handler.obtainMessage(msg, tag));
    }

    @Override
    public void setEnabled(boolean enabled) {
        int msg = SkinDataManager.toMessageType(256);
        msg = msg | 4;
        manager.handler.sendMessage(
                manager.handler.obtainMessage(msg, enabled));
    }

    @Override
    public void setEnabledWithMode(boolean enabled, int mode) {
    }
}
