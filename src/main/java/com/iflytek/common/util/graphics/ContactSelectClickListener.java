/*
 * Handles the confirm button of the contact select dialog: it asks the adapter, whose rows the tap
 * listener toggles, to build text from the current selection and passes that text to the callback.
 */
package com.iflytek.common.util.graphics;

import android.content.DialogInterface;

import com.iflytek.inputmethod.input.phonelabel.ContactImportAdapter;

final class ContactSelectClickListener implements DialogInterface.OnClickListener {

    final ContactSelectCallback callback;

    final ContactImportAdapter adapter;

    ContactSelectClickListener(ContactSelectCallback callback, ContactImportAdapter adapter) {
        this.callback = callback;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String selectedText = adapter.buildSelectedText();
        // 执行回调函数。
        callback.onSelected(selectedText);
    }
}
