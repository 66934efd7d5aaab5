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
		return list != null ? list.getFrequency() : 0;
	}

	@Override
	public void setFrequency(int frequency) {
		if (list != null) {
			list.setFrequency(frequency);
		}
	}

	@Override
	public void reset() {
		if (list != null) {
			list.reset();
		}
	}

	@Override
	public int getPhraseCount() {
		return list != null && list.getPhrases() != null ? list.getPhraseCount() : 0;
	}

	@Override
	public NewUserPhraseData getPhrase(int tag) {
		return list != null ? new PageInfoAdapter(list.getPhrase(tag)) : null;
	}

	@Override
	public String getPhraseText(int tag) {
		return list != null ? list.getPhraseText(tag) : null;
	}

	@Override
	public boolean isModified() {
		return list != null ? list.isModified() : false;
	}

	@Override
	public void insertPhrase(int tag, String newPhrase) {
		if (list != null) {
			list.insertPhrase(tag, newPhrase);
		}
	}

	@Override
	public void setPhrase(int tag, String phrase) {
		if (list != null) {
			list.setPhrase(tag, phrase);
		}
	}

	@Override
	public void setLimit(int size) {
		if (list != null) {
			list.setLimit(size);
		}
	}

	@Override
	public void setPageSize(int size) {
		if (list != null) {
			list.setPageSize(size);
		}
	}

}
