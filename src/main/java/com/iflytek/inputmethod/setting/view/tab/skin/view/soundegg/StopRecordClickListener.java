package com.iflytek.inputmethod.setting.view.tab.skin.view.soundegg;

import android.view.View;

/**
 * Dismisses the keyword tip when the bubble's background is tapped.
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
