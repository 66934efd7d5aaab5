/*
 * Exposes a PhraseGroup through the RemoteUserGroupItem IPC interface, forwarding each call to the
 * group, with frequency mapped to its flag. Every method handles a null group by returning 0, null
 * or false, or by doing nothing.
 */
package com.iflytek.inputmethod.service.data.adapter;

import com.iflytek.inputmethod.service.data.ipc.NewUserPhraseData;
import com.iflytek.inputmethod.service.data.ipc.RemoteUserGroupItemStub;
import com.iflytek.inputmethod.service.data.module.userphrase.PhraseGroup;

/**
 * RemoteUserGroupItem 适配器
 * 
 */
public final class PageListAdapter extends RemoteUserGroupItemStub {

	private PhraseGroup list;
	
	public PageListAdapter(PhraseGroup list) {
		this.list = list;
	}
	
	public PhraseGroup getList() {
		return this.list;
	}

	@Override
	public int getFrequency() {
		return list != null ? list.getFlag() : 0;
	}

	@Override
	public void setFrequency(int frequency) {
		if (list != null) {
			list.setFlag(frequency);
		}
	}

	@Override
	public void reset() {
		if (list != null) {
			list.markDeleted();
		}
	}

	@Override
	public int getPhraseCount() {
		// Reports 0 also when the group exists but its entry list is null, before size() is
		// reached.
		return list != null && list.getEntries() != null ? list.size() : 0;
	}

	@Override
	public NewUserPhraseData getPhrase(int tag) {
		// Each call wraps the entry in a new PageInfoAdapter, so several adapters can share and
		// change the same entry.
		return list != null ? new PageInfoAdapter(list.getEntry(tag)) : null;
	}

	@Override
	public String getPhraseText(int tag) {
		return list != null ? list.getEntryContent(tag) : null;
	}

	@Override
	public boolean isEmpty() {
		// A missing group reports false here, while getPhraseCount reports 0 for it.
		return list != null ? list.isEmpty() : false;
	}

	@Override
	public void insertPhrase(int tag, String newPhrase) {
		if (list != null) {
			list.addEntry(list.innerIndex, newPhrase);
		}
	}

	@Override
	public void setPhrase(int tag, String phrase) {
		if (list != null) {
			list.updateEntry(tag, phrase);
		}
	}

	@Override
	public void removePhrase(int index) {
		if (list != null) {
			list.removeEntry(index);
		}
	}

	@Override
	public void movePhraseToTop(int index) {
		if (list != null) {
			list.moveEntryToTop(index);
		}
	}

}
