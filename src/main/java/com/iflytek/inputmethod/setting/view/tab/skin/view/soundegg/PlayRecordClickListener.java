package com.iflytek.inputmethod.setting.view.tab.skin.view.soundegg;

import android.view.View;

/**
 * Dismisses the keyword tip when its bubble is tapped.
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
