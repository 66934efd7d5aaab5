/*
 * Serves the symbol group list to callers and caches the result in items. requestList answers from
 * the cache when it is non-empty, queues callers while a background load is running, and otherwise
 * starts a PhraseListTask. Non-queued requests pass through loadItems, which merges stored entries
 * into any mode-20 group first; results are then delivered directly or reposted as message 1 for
 * handleMessage to deliver.
 */
package com.iflytek.inputmethod.service.data.adapter;

import android.content.Context;
import android.os.Message;

import com.iflytek.common.thread.TaskRunner;
import com.iflytek.inputmethod.service.data.DataProvider;
import com.iflytek.inputmethod.service.data.cache.ConfigTable;
import com.iflytek.inputmethod.service.data.ipc.CandidateDataManager;
import com.iflytek.inputmethod.service.data.ipc.ValueCallback;
import com.iflytek.inputmethod.service.data.ipc.ValueHolder;
import com.iflytek.inputmethod.service.data.module.symbol.SymbolData;
import com.iflytek.inputmethod.service.data.module.symbol.SymbolGroup;
import com.iflytek.inputmethod.service.data.module.symbol.SymbolSource;

import java.util.ArrayList;
import java.util.List;

public final class PhraseListLoader extends BaseDataHandler implements CandidateDataManager {
	private int pageSize = 20;
	private ArrayList<SymbolGroup> items;
	private ConfigTable store;
	/**
	 * True while a PhraseListTask load is in flight; deliverItems clears it after answering queued
	 * callers.
	 */
	private volatile boolean loading;
	/**
	 * Callers that arrived during a load; created lazily and dropped once they are answered.
	 */
	private ArrayList<ValueCallback<ArrayList<SymbolGroup>>> pendingCallbacks;
	ValueHolder<SymbolSource> dataSource;

	@Override
	public final Object get() {
		return this;
	}

	public PhraseListLoader(Context context, DataProvider provider, ConfigTable store) {
		super(context, provider);
		this.store = store;
	}

	@Override
	public final void load(ValueHolder dataSource) {
		this.dataSource = dataSource;
	}

	@Override
	public final void release() {
	}

	@Override
	protected final void handleMessage(int what, Message msg) {
		switch (what) {
		case 1:{
			CallbackMessage<ArrayList<SymbolGroup>> message = (CallbackMessage<ArrayList<SymbolGroup>>) msg.obj;
			deliverItems(message.data, message.callback);
			break;
		}
		}
	}

	/**
	 * Caches the list and answers the requesting callback; if a load was in flight, it then gives
	 * every queued callback the same list and clears the loading state.
	 */
	void deliverItems(ArrayList<SymbolGroup> list, ValueCallback<ArrayList<SymbolGroup>> callback) {
		items = list;
		callback.onResult(list, null);

		// for all callbacks waiting for this loading
		if (loading) {
			if (pendingCallbacks != null) {
				for (final ValueCallback<ArrayList<SymbolGroup>> c : pendingCallbacks) {
					c.onResult(list, null);
				}
				pendingCallbacks = null;
			}
			loading = false;
		}
	}

	/**
	 * Defers delivery to handleMessage by posting the list and callback as message 1.
	 */
	void requestItems(ArrayList<SymbolGroup> list, boolean first, ValueCallback<ArrayList<SymbolGroup>> callback) {
		CallbackMessage<ArrayList<SymbolGroup>> message = new CallbackMessage<ArrayList<SymbolGroup>>();
		message.data = list;
		message.success = first;
		message.callback = callback;
		postMessage(1, message);
	}

	@Override
	public final void updateEntry(String key, int action) {
		store.recordEntry(key, action);
	}

	/**
	 * Finds the first group whose mode is 20. Without one, the list (possibly null) is finished at
	 * once; otherwise stored entries are loaded and merged into that group's symbols first. cache
	 * chooses direct delivery over reposting.
	 */
	void loadItems(ArrayList<SymbolGroup> list, boolean first, ValueCallback<ArrayList<SymbolGroup>> callback,
			boolean cache) {
		SymbolGroup phrases = null;
		if (list != null) {
			for (final SymbolGroup sg : list) {
				if (sg.getMode() == 20) {
					phrases = sg;
					break;
				}
			}
		}
		if (phrases == null) {
			if (cache) {
				deliverItems(list, callback);
			} else {
				requestItems(list, first, callback);
			}
		} else {
			final List<SymbolData> cached = phrases.getSymbols();
			store.loadAll(new PhraseListCallback(this, cache, list, first, callback, cached));
		}
	}

	@Override
	public final void requestList(boolean first, ValueCallback<ArrayList<SymbolGroup>> callback) {
		if (callback == null) {
			throw new NullPointerException("listener is null");
		}
		if (items != null && !(items.isEmpty())) {
			loadItems(items, first, callback, true);
		} else {
			// With no source to load from, a null list is finished directly.
			if (dataSource == null || dataSource.getValue() == null) {
				loadItems(null, first, callback, true);
			} else if (loading) {
				if (pendingCallbacks == null) {
					pendingCallbacks = new ArrayList<ValueCallback<ArrayList<SymbolGroup>>>();
				}
				pendingCallbacks.add(callback);
			} else {
				// Set before the task starts so that requests arriving meanwhile are queued.
				loading = true;
				TaskRunner.execute(new PhraseListTask(this, first, callback));
			}
		}
	}

	@Override
	public final int getPageSize() {
		return pageSize;
	}

	@Override
	public final void setPageSize(int size) {
		pageSize = size;
	}
}
