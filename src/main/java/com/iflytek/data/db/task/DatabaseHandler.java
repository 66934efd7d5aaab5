/*
 * Background handler created for ThreadId.DATABASE_IO_THREAD through BackgroundHandler; its
 * execute hook ignores every Message it receives.
 */
package com.iflytek.data.db.task;

import android.os.Message;

import com.iflytek.common.thread.BackgroundHandler;
import com.iflytek.common.thread.callback.ThreadId;

/**
 * 数据库线程handler
 */
final class DatabaseHandler extends BackgroundHandler {

	/**
	 * construction method
	 */
	public DatabaseHandler() {
		super(ThreadId.DATABASE_IO_THREAD);
	}

	@Override
	protected final void execute(Message msg) {

	}
}
