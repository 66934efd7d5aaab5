package com.iflytek.inputmethod.setting.smartisansettings;

import android.view.View;

/**
 * Selects value 1 of the portrait write setting on click
 */
final class PortraitWriteShowListener implements View.OnClickListener {
    final SettingsPortraitWriteActivity activity;

    PortraitWriteShowListener(SettingsPortraitWriteActivity activity) {
        this.activity = activity;
    }

    /**
     * Mark the sentence option, store the setting and close
     */
    @Override
    public final void onClick(View v) {
        // INVISIBLE keeps the hidden mark's space, so the row layout does not shift.
        activity.sentenceImage.setVisibility(View.VISIBLE);
        activity.foldImage.setVisibility(View.INVISIBLE);
        // Value 1 under setting 4098, then the screen closes.
        activity.imeService.setIntSetting(4098, 1);
        activity.finish();
    }
}
