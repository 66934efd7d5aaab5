package com.iflytek.inputmethod.setting.view.tab.skin.view.soundegg;

import android.view.View;

/**
 * Stop and play both call togglePlayback, so the panel picks the action from its own state.
 */
final class StopRecordClickListener implements View.OnClickListener {

    final RecordPanel owner;

    StopRecordClickListener(RecordPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.dismissKeywordTip();
    }
}
