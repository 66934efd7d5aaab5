/*
 * Calls AppendPhraseImporter.exportTo with the query string, then posts message 7 with the result
 * code as data and freshly assembled groups as tag. Unlike PhraseActionTask, it leaves the owner's
 * cached phraseGroups unchanged.
 */
package com.iflytek.inputmethod.service.data.adapter;

import com.iflytek.inputmethod.service.data.ipc.ValueCallback;
import com.iflytek.inputmethod.service.data.module.userphrase.AppendPhraseImporter;

final class PhraseLookupTask implements Runnable {
	final String query;
	final UserPhraseManager owner;
	final ValueCallback callback;

	PhraseLookupTask(UserPhraseManager owner, String query, ValueCallback callback) {
		this.owner = owner;
		this.query = query;
		this.callback = callback;
	}

	@Override
	public final void run() {
		int res = new AppendPhraseImporter(owner.context, owner).exportTo(query);
		CallbackMessage<Integer> message = new CallbackMessage<Integer>();
		message.data = res;
		message.callback = callback;
		message.tag = owner.assembleGroups();
		owner.postMessage(7, message);
	}
}
