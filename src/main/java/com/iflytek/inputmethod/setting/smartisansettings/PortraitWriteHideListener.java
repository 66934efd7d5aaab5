package com.iflytek.inputmethod.setting.smartisansettings;

import android.view.View;

/**
 * Selects value 0 of the portrait write setting on click
 */
final class PortraitWriteHideListener implements View.OnClickListener {
    final SettingsPortraitWriteActivity activity;

    PortraitWriteHideListener(SettingsPortraitWriteActivity activity) {
        this.activity = activity;
    }

    /**
     * Mark the fold option, store the setting and close
     */
    @Override
    public final void onClick(View v) {
        // Mirror of PortraitWriteShowListener: fold marked, sentence hidden, value 0 stored under
        // 4098, then the screen closes.
        activity.foldImage.setVisibility(View.VISIBLE);
        activity.sentenceImage.setVisibility(View.INVISIBLE);
        activity.imeService.setIntSetting(4098, 0);
        activity.finish();
    }
}
