/*
 * Handles the cancel button of the Panda download confirm dialog. It takes no action of its own.
 */
package com.iflytek.inputmethod.setting.view;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

    final PandaLinkClickListener parent;

    CancelClickListener(PandaLinkClickListener listener) {
        parent = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
