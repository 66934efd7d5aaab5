/*
 * Turns a click on any dialog button into the held PromptCallback's onDismiss. Which button was
 * pressed is ignored.
 */
package com.iflytek.inputmethod.input.install;

import android.content.DialogInterface;

final class BackClickListener implements DialogInterface.OnClickListener{
    final PromptCallback callback;
    BackClickListener(PromptCallback callback){
    	this.callback = callback;
    }
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.callback.onDismiss();
	}
}
