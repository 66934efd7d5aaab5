/*
 * Scrolls the activity's list to its first row, placed 260 pixels minus offsets[1] from the top;
 * offsets must hold at least two entries.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

final class ListScrollRunnable implements Runnable {
    final BaseActivity activity;
    final int[] offsets;

    ListScrollRunnable(BaseActivity baseActivity, int[] iArr) {
        this.activity = baseActivity;
        this.offsets = iArr;
    }

    public final void run() {
        this.activity.listView.setSelectionFromTop(0, 260 - this.offsets[1]);
    }
}
