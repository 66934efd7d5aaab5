/*
 * Single-choice handler for PluginSpeechView that stores the chosen option as main-service int
 * setting 4116 and updates the netModeItem summary.
 */
package com.iflytek.inputmethod.setting.view.tab.download;

import android.content.DialogInterface;

import com.iflytek.common.util.graphics.ToastUtils;

final class SelectOptionListener implements DialogInterface.OnClickListener {
    final PluginSpeechView host;
    final String[] labels;
    final String currentValue;
    final String[] values;
    final String[] toastMessages;

    SelectOptionListener(PluginSpeechView host, String[] labels, String currentValue, String[] values, String[] toastMessages) {
        this.host = host;
        this.labels = labels;
        this.currentValue = currentValue;
        this.values = values;
        this.toastMessages = toastMessages;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // labels holds the numeric setting strings and values the display text, both indexed by
        // which; parseInt throws if the chosen string is not an integer.
        String value = labels[which];
        // Picking the current value skips the write, but the toast for that index still shows.
        if (!value.equals(currentValue)) {
            host.mainService.setIntSetting(4116, Integer.parseInt(value));
            host.netModeItem.setSummary(values[which]);
        }
        ToastUtils.showToastText(host.context, toastMessages[which], true);
        dialog.dismiss();
    }
}
