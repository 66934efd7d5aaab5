/*
 * Runs one skin-change request on the serial skin thread, routing by trigger reason. For the
 * enable trigger, a switch happens now if downloaded skins exist; otherwise the reason is recorded
 * and data is requested in foreground. Auto and shake triggers switch directly, and any other
 * reason only installs the callback.
 */
package com.iflytek.inputmethod.service.data.skin;

import android.text.TextUtils;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.data.ipc.ValueCallback;

final class SkinChangeRequestTask implements Runnable {
    final SkinChangeManager owner;
    final ValueCallback<Boolean> resultCallback;
    final String triggerReason;
    final boolean isBackground;

    SkinChangeRequestTask(SkinChangeManager skinChangeManager, ValueCallback<Boolean> valueCallback, String triggerReason) {
        this.owner = skinChangeManager;
        this.resultCallback = valueCallback;
        this.triggerReason = triggerReason;
        // Always false here, so tasks from this constructor never hit the background-enable skip
        // in changeSkinAndRequestData.
        this.isBackground = false;
    }

    @Override
    public final void run() {
        // The callback is installed before branching, even for an unrecognised reason.
        this.owner.resultCallback = this.resultCallback;
        if (TextUtils.equals(this.triggerReason, "triggered_from_enable")) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.debug(SkinChangeManager.TAG, "enableSkinChangeFunction()");
            }
            this.owner.isBackground = this.isBackground;
            if (this.owner.skinDataManager.isExistSkinChangeData()) {
                this.owner.changeSkinAndRequestData(this.isBackground, "triggered_from_enable");
                return;
            }
            this.owner.triggerReason = "triggered_from_enable";
            this.owner.requestSkinChangeData(false);
        } else if (TextUtils.equals(this.triggerReason, "triggered_from_auto") || TextUtils.equals(this.triggerReason, "triggered_from_shake")) {
            this.owner.changeSkinAndRequestData(this.isBackground, this.triggerReason);
        }
    }
}
