/*
 * Background step of a PhraseListLoader load: reads symbol groups from the current data source and
 * hands them to loadItems with cache false, so callers receive the result through message 1 on the
 * handler.
 */
package com.iflytek.inputmethod.service.data.adapter;

import com.iflytek.inputmethod.service.data.ipc.ValueCallback;
import com.iflytek.inputmethod.service.data.module.symbol.SymbolGroup;

import java.util.ArrayList;

final class PhraseListTask implements Runnable {
	final PhraseListLoader owner;
	final boolean refresh;
	final ValueCallback callback;

	PhraseListTask(PhraseListLoader owner, boolean refresh, ValueCallback callback) {
		this.owner = owner;
		this.refresh = refresh;
		this.callback = callback;
	}

	@Override
	public final void run() {
		final ArrayList<SymbolGroup> data = owner.dataSource.getValue().loadSymbols();
		owner.loadItems(data, refresh, callback, false);
	}
}
