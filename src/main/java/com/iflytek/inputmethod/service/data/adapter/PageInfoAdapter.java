/*
 * Exposes a PhraseEntry through the NewUserPhraseData IPC interface, mapping accessor pairs onto
 * entry fields: getSize and setValue use the flag, getCursor and setSize the parent, getOffset and
 * setCursor the sort index, getWord and setText the content. With a null entry the getters return
 * 0 or null and the setters do nothing.
 */
package com.iflytek.inputmethod.service.data.adapter;

import com.iflytek.inputmethod.service.data.ipc.NewUserPhraseDataStub;
import com.iflytek.inputmethod.service.data.module.userphrase.PhraseEntry;

/**
 * NewUserPhraseData 适配器
 * 
 */
public final class PageInfoAdapter extends NewUserPhraseDataStub {

	private PhraseEntry info;
	
	public PageInfoAdapter(PhraseEntry info) {
		this.info = info;
	}
	
	/**
	 * Lets RemoteCallbackStub unwrap the entry when this adapter comes back through registerGroup.
	 */
	public PhraseEntry getInfo() {
		return this.info;
	}

	@Override
	public int getSize() {
		return info != null ? info.getFlag() : 0;
	}

	@Override
	public void setValue(int value) {
		if (info != null) {
			info.setFlag(value);
		}
	}

	@Override
	public int getCursor() {
		return info != null ? info.getParent() : 0;
	}

	@Override
	public void setSize(int size) {
		if (info != null) {
			info.setParent(size);
		}
	}

	@Override
	public int getOffset() {
		return info != null ? info.getSortIndex() : 0;
	}

	@Override
	public void setCursor(int cursor) {
		if (info != null) {
			info.setSortIndex(cursor);
		}
	}

	@Override
	public String getWord() {
		return info != null ? info.getContent() : null;
	}

	@Override
	public void setText(String text) {
		if (info != null) {
			info.setContent(text);
		}
	}

}
