/*
 * No-op cancel-button listener for the vibrate duration dialog; the confirm listener does not run.
 */
package com.iflytek.common.util.graphics;

import android.content.DialogInterface;

final class VibrateCancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
