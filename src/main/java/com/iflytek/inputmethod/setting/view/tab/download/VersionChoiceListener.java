/*
 * Frequency choice handler for CheckVersionTab. The labels field holds the numeric setting strings
 * and values the display strings, so a click stores labels[which] as setting 4119, shows
 * values[which] as the row summary and dismisses the dialog.
 */
package com.iflytek.inputmethod.setting.view.tab.download;

import android.content.DialogInterface;

final class VersionChoiceListener implements DialogInterface.OnClickListener {
    final CheckVersionTab owner;
    final String[] labels;
    final String[] values;

    VersionChoiceListener(CheckVersionTab owner, String[] labels, String[] values) {
        this.owner = owner;
        this.labels = labels;
        this.values = values;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.mainService.setIntSetting(4119, Integer.valueOf(labels[which]).intValue());
        CheckVersionTab.updateSummary(owner, values[which]);
        dialog.dismiss();
    }
}
