/*
 * Runs a phrase import or load on the owner, then posts message 6 with the result code as data and
 * freshly rebuilt groups as tag. MODE_TWO maps to action 2 with the fuzzy flag passed as append,
 * MODE_ONE to action 1, and any other mode leaves the code at 1005.
 */
package com.iflytek.inputmethod.service.data.adapter;

import com.iflytek.inputmethod.input.view.display.newuserphrase.PhraseModeConstants;
import com.iflytek.inputmethod.service.data.ipc.ValueCallback;
import com.iflytek.inputmethod.service.data.module.userphrase.PhraseGroupList;

final class PhraseActionTask implements Runnable {
	final String query;
	final ValueCallback callback;
	final UserPhraseManager owner;
	final int mode;
	final boolean fuzzy;

	PhraseActionTask(UserPhraseManager owner, int mode, boolean fuzzy, String query, ValueCallback callback) {
		this.owner = owner;
		this.mode = mode;
		this.fuzzy = fuzzy;
		this.query = query;
		this.callback = callback;
	}

	@Override
	public final void run() {
		int result = 1005;
		if (mode == PhraseModeConstants.MODE_TWO) {
			if (fuzzy) {
				result = owner.executeAction(2, query, true);
			} else {
				result = owner.executeAction(2, query, false);
			}
		} else if (mode == PhraseModeConstants.MODE_ONE) {
			result = owner.executeAction(1, query, true);
		}
		// Re-read from storage so the owner's cached groups match what the action wrote; this is
		// null when no groups are stored.
		PhraseGroupList phraseGroups = owner.assembleGroups();
		owner.phraseGroups = phraseGroups;
		CallbackMessage<Integer> message = new CallbackMessage<Integer>();
		message.data = result;
		message.callback = callback;
		message.tag = phraseGroups;
		owner.postMessage(6, message);
	}
}
