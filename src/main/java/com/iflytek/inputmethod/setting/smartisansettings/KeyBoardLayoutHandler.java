/*
 * Handler for the keyboard layout screen that drops every message while the activity's visible
 * flag is false. Message 1 refreshes the check states. Message 2 reads setting 4118 and ends the
 * waiting state.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.os.Handler;
import android.os.Message;

final class KeyBoardLayoutHandler extends Handler {
    final SettingsKeyBoardLayoutActivity activity;

    private KeyBoardLayoutHandler(SettingsKeyBoardLayoutActivity settingsKeyBoardLayoutActivity) {
        this.activity = settingsKeyBoardLayoutActivity;
    }

    /**
     * The byte parameter is not read; it only gives this constructor a signature distinct from the
     * private one.
     */
    KeyBoardLayoutHandler(SettingsKeyBoardLayoutActivity settingsKeyBoardLayoutActivity, byte b) {
        this(settingsKeyBoardLayoutActivity);
    }

    public final void handleMessage(Message message) {
        // This is checked first, so messages that arrive after the screen is hidden never touch
        // its views.
        if (this.activity.visible) {
            switch (message.what) {
                case 1:
                    this.activity.refreshCheckStates();
                    return;
                case 2:
                    this.activity.imeService.getIntSetting(4118);
                    this.activity.finishWaiting();
                    return;
                default:
                    return;
            }
        }
    }
}
