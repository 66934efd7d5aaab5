/*
 * Each click decodes the chosen string into the owner's vibrateDuration and vibrates for that
 * length as a preview. Nothing is saved and the dialog stays open; SavedValueClickListener
 * persists the value later.
 */
package com.iflytek.inputmethod.input.handler;

import android.content.DialogInterface;

import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.common.util.device.VibratorUtil;

final class StringOptionClickListener implements DialogInterface.OnClickListener {
    final String[] values;
    final InputEventDispatcher owner;

    StringOptionClickListener(InputEventDispatcher owner, String[] strArr) {
        this.owner = owner;
        this.values = strArr;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.owner.vibrateDuration = NumberUtils.decodeInt(this.values[which]);
        VibratorUtil.vibrate(this.owner.context, this.owner.vibrateDuration);
    }
}
