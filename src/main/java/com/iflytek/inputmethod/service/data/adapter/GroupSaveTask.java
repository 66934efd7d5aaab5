/*
 * Replaces the owner's in-memory groups with the given list and writes it through saveGroups, then
 * reports 0 to the callback directly from run rather than through a posted message.
 */
package com.iflytek.inputmethod.service.data.adapter;

import com.iflytek.inputmethod.service.data.ipc.Callback;
import com.iflytek.inputmethod.service.data.module.userphrase.PhraseGroupList;

final class GroupSaveTask implements Runnable {
	final PhraseGroupList groups;
	final UserPhraseManager owner;
	final Callback callback;

	GroupSaveTask(UserPhraseManager owner, PhraseGroupList groups, Callback callback) {
		this.owner = owner;
		this.groups = groups;
		this.callback = callback;
	}

	@Override
	public final void run() {
		owner.phraseGroups = groups;
		owner.saveGroups(groups);
		if (callback != null) {
			callback.onResult(0);
		}
	}
}
