/*
 * Handles the dialog's later button: it resets the owner's back-key count, refreshes candidates
 * and logs the click, without downloading anything.
 */
package com.iflytek.inputmethod.input.notice;

import android.content.DialogInterface;

final class LaterClickListener implements DialogInterface.OnClickListener {

    final NoticeDialog owner;

    LaterClickListener( NoticeDialog d ) {
        owner = d;
    }

    public final void onClick( DialogInterface dialog, int which ) {
        owner.retryCount = 0;
        owner.inputController.refreshCandidates();
        
        owner.logAction( "1248" );
    }

}
