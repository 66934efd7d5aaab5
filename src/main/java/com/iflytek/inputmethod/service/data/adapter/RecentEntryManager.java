/*
 * Serves paged record lookups from a ContentTypeRecordCache. fetchItems runs a
 * RecentEntryFetchTask in the background. That task posts message 2, and handleMessage passes its
 * list to the caller's callback. load and release do nothing, so the store is neither loaded nor
 * freed here.
 */
package com.iflytek.inputmethod.service.data.adapter;

import android.content.Context;
import android.os.Message;

import com.iflytek.common.thread.TaskRunner;
import com.iflytek.inputmethod.service.assist.blc.entity.GreetingsEntity;
import com.iflytek.inputmethod.service.data.DataProvider;
import com.iflytek.inputmethod.service.data.cache.ContentTypeRecordCache;
import com.iflytek.inputmethod.service.data.ipc.Callback;
import com.iflytek.inputmethod.service.data.ipc.ItemFetcher;
import com.iflytek.inputmethod.service.data.ipc.ValueHolder;

import java.util.List;

/**
 * 最近项缓存
 * 
 */
public final class RecentEntryManager extends BaseDataHandler implements ItemFetcher {
	// 缓存存储
	ContentTypeRecordCache store;
	
	public RecentEntryManager(Context context, DataProvider provider, ContentTypeRecordCache store) {
		super(context, provider);
		
		this.store = store;
	}

	@Override
	public void load(ValueHolder holder) {
		// do nothing
	}
	
	@Override
	public void release() {
		// do nothing
	}

	@Override
	public Object get() {
		return this;
	}

	@Override
	protected void handleMessage(int what, Message msg) {
		// No null checks here, so a posted message must carry a non-null object, and for case 2 a
		// non-null callback.
		switch(what) {
		case 1 : {
			// Case 1 expects the message object itself to be the callback, and it always reports
			// true.
			Callback<Boolean> result = (Callback<Boolean>)msg.obj;
            
			result.onResult(true);
			break;
		}
		case 2: {
			TaskMessage<List<GreetingsEntity>> result = (TaskMessage<List<GreetingsEntity>>)msg.obj;
			
			result.callback.onResult(result.data);
			break;
		}
		}
	}

	@Override
	public void fetchItems(String keyword, int page,
			Callback<List<GreetingsEntity>> callback) {
		// Each call starts an independent task, so results of overlapping fetches may arrive in
		// any order.
		Runnable task = new RecentEntryFetchTask(this, keyword, page, callback);
		TaskRunner.execute(task);
	}
}
