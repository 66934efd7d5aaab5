/*
 * Queries one page of records from the owner's cache on a worker thread, and posts them as message
 * 2 for RecentEntryManager to deliver to the callback.
 */
package com.iflytek.inputmethod.service.data.adapter;

import com.iflytek.inputmethod.service.assist.blc.entity.GreetingsEntity;
import com.iflytek.inputmethod.service.data.ipc.Callback;

import java.util.List;

/**
 * 从缓存存储中获取最近项的任务，然后发送到UI线程处理
 * 
 */
final class RecentEntryFetchTask implements Runnable {

	final int page;
	final int pageSize;
	final String keyword;
	final Callback callback;
	final RecentEntryManager owner;

	RecentEntryFetchTask(RecentEntryManager instance, String search, int pageIndex, Callback cb) {
		owner = instance;
		keyword = search;
		page = pageIndex;
		// The page size is fixed at 10 items and cannot be set by the caller.
		pageSize = 10;
		callback = cb;
	}

	@Override
	public void run() {
		// 取得数据
		List<GreetingsEntity> items = owner.store.queryByContentType(keyword, page, pageSize);
		
		// 打包结果数据
		TaskMessage<List<GreetingsEntity>> result = new TaskMessage<List<GreetingsEntity>>();
		result.callback = callback;
		result.data = items;
		
		// 发送到UI线程
		owner.postMessage(2, result);
	}
}
