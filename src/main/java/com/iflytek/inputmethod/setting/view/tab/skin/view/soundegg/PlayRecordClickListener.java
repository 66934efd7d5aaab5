package com.iflytek.inputmethod.setting.view.tab.skin.view.soundegg;

import android.view.View;

/**
 * Play and stop both call togglePlayback, so the panel picks the action from its own state.
 */
final class PlayRecordClickListener implements View.OnClickListener {

    final RecordPanel owner;

    PlayRecordClickListener(RecordPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.dismissKeywordTip();
    }
}
