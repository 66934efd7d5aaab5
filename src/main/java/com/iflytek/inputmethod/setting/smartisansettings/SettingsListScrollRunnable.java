/*
 * Scrolls the given settings activity's list to row 0, with that row placed 260 pixels minus
 * offsets[1] below the top; offsets needs at least two entries.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

final class SettingsListScrollRunnable implements Runnable {
    final SettingsBaseActivity activity;
    final int[] offsets;

    SettingsListScrollRunnable(SettingsBaseActivity settingsBaseActivity, int[] iArr) {
        this.activity = settingsBaseActivity;
        this.offsets = iArr;
    }

    public final void run() {
        ((SettingsBaseActivity) this.activity).listView.setSelectionFromTop(0, 260 - this.offsets[1]);
    }
}
