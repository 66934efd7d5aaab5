/*
 * Loads the owner's phrase groups once and posts them as message 5, whose handler passes them to
 * the callback. The chosen list is stored in the owner's phraseGroups field, so later runs skip
 * straight to posting it.
 */
package com.iflytek.inputmethod.service.data.adapter;

import com.iflytek.inputmethod.service.data.ipc.Callback;
import com.iflytek.inputmethod.service.data.module.userphrase.PhraseGroup;
import com.iflytek.inputmethod.service.data.module.userphrase.PhraseGroupList;
import com.iflytek.inputmethod.service.data.module.userphrase.PhraseRecord;
import com.iflytek.inputmethod.smartisan.R;

import java.util.List;

final class GroupLoadTask implements Runnable {
	final UserPhraseManager owner;
	final Callback callback;

	GroupLoadTask(UserPhraseManager owner, Callback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void run() {
		if (owner.phraseGroups != null) {
			TaskMessage message = new TaskMessage();
			message.data = owner.phraseGroups;
			message.callback = callback;
			owner.postMessage(5, message);
		} else {
			// Records left in the phrase source take priority: createGroups splits them into
			// groups and then clears that source.
			List<PhraseRecord> cache = owner.phraseSource.getAll();
			if (cache != null && !cache.isEmpty()) {
				owner.phraseGroups = owner.createGroups(cache);
			} else {
				owner.phraseGroups = owner.assembleGroups();
				// assembleGroups returns null when no groups are stored, so an empty store ends
				// with one default-named group at index 0 and no entries.
				if (owner.phraseGroups == null || owner.phraseGroups.size() == 0) {
					final PhraseGroupList db = new PhraseGroupList();
					String nameDefault = owner.context.getResources().getString(R.string.user_phrase_default_group_name);
					final PhraseGroup phraseGroup = new PhraseGroup();
					phraseGroup.name = nameDefault;
					phraseGroup.innerIndex = 0;
					db.addGroup(phraseGroup);
					owner.phraseGroups = db;
				}
			}
			TaskMessage message = new TaskMessage();
			message.data = owner.phraseGroups;
			message.callback = callback;
			owner.postMessage(5, message);
		}
	}
}
