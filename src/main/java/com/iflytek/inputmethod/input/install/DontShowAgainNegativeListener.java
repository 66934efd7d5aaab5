/*
 * Handles the negative dialog button by clearing the prompt-suppression flag in both of the
 * owner's stores and then reporting a dismiss.
 */
package com.iflytek.inputmethod.input.install;

import android.content.DialogInterface;

final class DontShowAgainNegativeListener implements DialogInterface.OnClickListener {
    final AuthDeclDialogHelper owner;
    final PromptCallback callback;
    DontShowAgainNegativeListener(AuthDeclDialogHelper owner, PromptCallback callback){
    	this.owner = owner;
    	this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    	// Both stores get the same value so they agree, and the callback runs only after both
    	// writes.
    	this.owner.prefs.putBoolean("oem_is_not_show_prompt", false);
		this.owner.settings.setOemNotShowPrompt(false);

		this.callback.onDismiss();
    }
}
