/*
 * Item-click listener for the input-method chooser. which is an index into imeList, which
 * SwitchImeClickListener built in the same order as the labels. The chosen id goes to
 * switchInputMethod, which requires manager.context to be an InputMethodService.
 */
package com.iflytek.inputmethod.input.install;

import android.content.DialogInterface;
import android.inputmethodservice.InputMethodService;
import android.view.inputmethod.InputMethodInfo;

import java.util.List;

final class ImeSwitchClickListener implements DialogInterface.OnClickListener {
	final DefaultAlertManager manager;
	/**
	 * A raw List; every element is cast to InputMethodInfo.
	 */
	final List imeList;

	ImeSwitchClickListener(DefaultAlertManager owner, List result) {
		manager = owner;
		imeList = result;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		((InputMethodService) manager.context).switchInputMethod(
				((InputMethodInfo) imeList.get(which)).getId());
	}
}
