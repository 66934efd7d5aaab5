/*
 * On confirm, adds each item whose flag is set to the selected list and passes that list to
 * SpeechInputUtils.sendMscData, which runs the send as a background task.
 */
package com.iflytek.inputmethod.input.speech.key;

import android.content.DialogInterface;

import com.iflytek.inputmethod.input.speechdialog.util.SpeechInputUtils;

import java.util.ArrayList;

final class MultiSelectConfirmListener
        implements
            DialogInterface.OnClickListener {
    final boolean[] checked;
    /**
     * Number of rows scanned; checked and items each need at least this many entries.
     */
    final int count;
    final ArrayList items;
    final ArrayList selected;
    final SpeechKeyHandler owner;

    MultiSelectConfirmListener(SpeechKeyHandler handler, int itemCount,
            boolean[] checkedItems, ArrayList selectedItems, ArrayList allItems) {
        owner = handler;
        count = itemCount;
        checked = checkedItems;
        selected = selectedItems;
        items = allItems;
    }

    public final void onClick(DialogInterface dialog, int which) {
        int i = 0;
        while (i < count) {
            if (checked[i]) {
                // Appends without clearing selected first; with checked {true, false, true}, items
                // 0 and 2 are added.
                selected.add(items.get(i));
            }

            ++i;
        }
        SpeechInputUtils.sendMscData(owner.speechEngine, selected);
    }
}
