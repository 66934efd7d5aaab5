/*
 * Runs when the permission request completes. It marks the owner as granted, reloads the
 * permission manager only when this is the first voice-permission setting, and then asks the owner
 * to show its permission dialog.
 */
package com.iflytek.inputmethod.input.speech.key;

import com.iflytek.common.lib.permission.PermissionCallback;

final class PermissionResultCallback implements PermissionCallback {
    final SpeechKeyHandler owner;

    PermissionResultCallback(SpeechKeyHandler handler) {
        owner = handler;
    }

    public final void onComplete() {
        owner.permissionGranted = true;
        if (owner.settingsStore.isFirstVoicePermissionSetting()) {
            owner.permissionManager.reload();
        }
        owner.showPermissionDialog();
    }
}
