/*
 * Handles the positive dialog button. It enables the owner's external callback, sets the
 * prompt-suppression flag in both stores, then reports a confirm rather than a dismiss.
 */
package com.iflytek.inputmethod.input.install;

import android.content.DialogInterface;

final class DontShowAgainPositiveListener implements DialogInterface.OnClickListener {
    final AuthDeclDialogHelper owner;
    final PromptCallback callback;
    DontShowAgainPositiveListener(AuthDeclDialogHelper owner, PromptCallback callback){
    	this.owner = owner;
    	this.callback = callback;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    	this.owner.externalCallback.setEnabled(true);
    	this.owner.prefs.putBoolean("oem_is_not_show_prompt",true);
		this.owner.settings.setOemNotShowPrompt(true);
		
		// onConfirm runs only after the flag is saved, so the receiver already sees the stored
		// choice.
		this.callback.onConfirm();
    }
}
