/*
 * Serves phrase groups stored through a SuggestionDao, with each PhraseGroupManager method
 * delegating to one DAO call and get returning this handler. handleMessage delivers a
 * SearchDataEntry list posted as message 1 to its callback, and other codes are ignored.
 */
package com.iflytek.inputmethod.service.data.adapter;

import android.content.Context;
import android.os.Message;

import com.iflytek.inputmethod.input.editor.suggest.db.SuggestionDao;
import com.iflytek.inputmethod.service.data.DataProvider;
import com.iflytek.inputmethod.service.data.ipc.PhraseGroupManager;
import com.iflytek.inputmethod.service.data.ipc.ValueHolder;
import com.iflytek.inputmethod.service.data.module.search.SearchDataEntry;

import java.util.List;

/**
 * 词库数据
 * 
 */
public final class UserPhraseStore extends BaseDataHandler implements PhraseGroupManager {

	private SuggestionDao manager;
	
	public UserPhraseStore(Context context, DataProvider provider, SuggestionDao manager) {
		super(context, provider);
		this.manager = manager;
	}

	@Override
	protected void handleMessage(int what, Message msg) {
		switch (what) {
			case 1: {
				CallbackMessage message = (CallbackMessage) msg.obj;
				List<SearchDataEntry> referValue = (List<SearchDataEntry>) message.data;
				
				message.callback.onResult(referValue, null);
				break;
			}
		}
	}
	
	@Override
	public Object get() {
		return this;
	}
	
	@Override
	public void load(ValueHolder store) {
		// do nothing
	}
	
	@Override
	public void release() {
		// The same DAO release is also reached through savePhraseGroups.
		this.manager.release();
	}
	
	@Override
	public List<SearchDataEntry> getPhraseGroups() {
		// Returns whatever queryAll gives, with no copying or caching here.
		return manager.queryAll();
	}

	@Override	
	public void setPhraseGroups(List<SearchDataEntry> list) {
		manager.replaceAll(list);
	}

	@Override
	public void loadPhraseGroups() {
		// Calls clearAll on the DAO and loads nothing back.
		manager.clearAll();
	}

	@Override
	public void savePhraseGroups() {
		manager.release();
	}
}
