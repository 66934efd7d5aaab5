/*
 * Copies each tick in a multi-choice dialog into the boolean array passed in, so anything holding
 * the same array sees the current selection.
 */
package com.iflytek.inputmethod.input.speech.key;

import android.content.DialogInterface;

final class MultiChoiceListener
        implements
            DialogInterface.OnMultiChoiceClickListener {
    final boolean[] checked;
    final SpeechKeyHandler owner;

    MultiChoiceListener(SpeechKeyHandler handler, boolean[] checkedItems) {
        owner = handler;
        checked = checkedItems;
    }

    public final void onClick(DialogInterface dialog, int which,
            boolean isChecked) {
        // which is the dialog row index and must fall inside the array.
        checked[which] = isChecked;
    }
}
