/*
 * Forwards a dialog cancel to the callback's onDismiss.
 */
package com.iflytek.inputmethod.input.install;

import android.content.DialogInterface;

final class DontShowAgainCancelListener implements DialogInterface.OnCancelListener {
    final AuthDeclDialogHelper owner;
    final PromptCallback callback;
    DontShowAgainCancelListener(AuthDeclDialogHelper owner, PromptCallback callback){
    	this.owner = owner;
    	this.callback = callback;
    }

	@Override
	public final void onCancel(DialogInterface dialog) {
		// Cancelling leaves both stored prompt flags as they were, unlike the two button listeners
		// that write them through the owner.
		this.callback.onDismiss();
	}	
}
