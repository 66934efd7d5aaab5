/*
 * Turns any cancel of the dialog into a call to the held PromptCallback's onDismiss. The dialog
 * argument is not used.
 */
package com.iflytek.inputmethod.input.install;

import android.content.DialogInterface;

final class BackCancelListener implements DialogInterface.OnCancelListener{
    final PromptCallback callback;
    BackCancelListener(PromptCallback callback){
    	this.callback = callback;
    }
	@Override
	public final void onCancel(DialogInterface dialog) {
		this.callback.onDismiss();
	}
}
