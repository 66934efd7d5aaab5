/*
 * Merges stored entries into the symbol list of the mode-20 group that PhraseListLoader.loadItems
 * found, then finishes the request: delivered at once when success and refresh are both true,
 * otherwise reposted as message 1.
 */
package com.iflytek.inputmethod.service.data.adapter;

import com.iflytek.data.db.task.ResultListener;
import com.iflytek.inputmethod.service.data.ipc.ValueCallback;
import com.iflytek.inputmethod.service.data.module.symbol.SymbolData;

import java.util.ArrayList;
import java.util.List;

final class PhraseListCallback implements ResultListener<SymbolData> {
	final PhraseListLoader owner;
	final boolean refresh;
	final ArrayList list;
	final boolean append;
	final ValueCallback listener;
	final List cachedList;

	PhraseListCallback(PhraseListLoader owner, boolean refresh, ArrayList list, boolean append, ValueCallback listener,
			List cachedList) {
		this.owner = owner;
		this.refresh = refresh;
		this.list = list;
		this.append = append;
		this.listener = listener;
		this.cachedList = cachedList;
	}

	@Override
	public final void onResult(List<SymbolData> keys, boolean success) {
		if (keys == null) {
			if (success && refresh) {
				owner.deliverItems(list, listener);
			} else {
				owner.requestItems(list, append, listener);
			}
		} else {
			// keep at most 40 entries, newest first
			int size = keys.size();
			// Walking the keys backwards and inserting each at the front keeps their order at the
			// head and drops earlier copies, e.g. keys [a,b] over [c,a] give [a,b,c].
			if (keys.size() < 40) {
				for (int i = size - 1; i >= 0; --i) {
					final SymbolData item = keys.get(i);
					if (item != null) {
						cachedList.remove(item);
						cachedList.add(0, item);
					}
				}
				if (cachedList.size() > 40) {
					cachedList.subList(40, cachedList.size()).clear();
				}
			} else {
				// With 40 or more keys, only the first 40 are kept and all earlier entries are
				// dropped.
				cachedList.clear();
				cachedList.addAll(keys.subList(0, 40));
			}
			if (success && refresh) {
				owner.deliverItems(list, listener);
			} else {
				owner.requestItems(list, append, listener);
			}
		}
	}
}
