/*
 * Writes the checkbox state straight into the owner's settings as the SD-card tip flag. Ticking
 * the box therefore stops the next SdcardInstallPrompt from wanting to show.
 */
package com.iflytek.inputmethod.input.install;

import android.widget.CompoundButton;

final class PromptCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SdcardInstallPrompt owner;
	PromptCheckedListener(SdcardInstallPrompt owner) {
		this.owner = owner;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.settings.setInstallSdcardTipShown(isChecked);
	}
	
}
