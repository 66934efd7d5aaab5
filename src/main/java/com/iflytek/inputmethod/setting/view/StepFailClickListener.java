/*
 * Click handler for the step-1 failure dialog: it does the same as tapping step 1 in WizardView,
 * logging the opcode, flagging a return from settings and opening the IME settings.
 */
package com.iflytek.inputmethod.setting.view;

import android.content.DialogInterface;

/**
 * StepFailClickListener是一个onClick响应类
 */
final class StepFailClickListener implements DialogInterface.OnClickListener {

    final WizardView owner;

    StepFailClickListener(WizardView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.owner.logOpcode("FT01002");
        // Set before launchSettings so the next WizardView.resumeView counts this as having
        // entered settings.
        this.owner.returnedFromSettings = true;
        this.owner.launchSettings();
    }
}
