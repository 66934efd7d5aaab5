package com.iflytek.inputmethod.setting.smartisansettings;

import android.view.View;

import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.inputmethod.smartisan.R;

/**
 * Save toolbar settings on click
 */
final class ToolbarSaveClickListener implements View.OnClickListener {
    final SettingsUserDefinedToolbarActivity activity;
    
    ToolbarSaveClickListener(SettingsUserDefinedToolbarActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Save toolbar settings
     */
    @Override
    public final void onClick(View v) {
        // Without an initialized service only the toast is shown, as on stop.
        if (!activity.imeService.isInitialized()) {
            ToastUtils.showToastResId(activity.context, R.string.setting_custom_cand_summary, true);
        } else if (activity.candData != null) {
            // The listener is registered before applying, so the callback from the apply reaches it.
            activity.registerCandListener();
            activity.imeService.applyCustomCand(activity.candData);
        }
    }
}
