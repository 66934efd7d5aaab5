/*
 * Answers a request for one widget layout by key. When a widget array is already cached on the
 * host, it is read directly. Otherwise the whole array for the default resolution is loaded, each
 * layer is prepared, the array is cached on the host and the requested entry is posted.
 */
package com.iflytek.inputmethod.service.data.skin;

import android.util.SparseArray;

import com.iflytek.inputmethod.service.data.ipc.DataLoadCallback;
import com.iflytek.inputmethod.service.data.module.candidatelayout.DataProvider;
import com.iflytek.inputmethod.service.data.module.candidatelayout.SingleLayerSet;

final class LoadSparseTask implements Runnable {
	final SkinDataImpl host;
	final int key;
	final DataLoadCallback callback;
	final boolean isPrimary;
	LoadSparseTask(SkinDataImpl host, int key, DataLoadCallback callback, boolean isPrimary) {
		this.host = host;
		this.key = key;
		this.callback = callback;
		this.isPrimary = isPrimary;
	}
	@Override
	public final void run() {
		SparseArray<SingleLayerSet> layoutArray = host.getWidgetDataArray();
		SingleLayerSet layout;
		if(layoutArray != null) {
			layout = layoutArray.get(key);
			// The cached path calls callback.onResult directly instead of host.postWidgetData, so
			// the result arrives on this task's thread; a key that is missing gives null.
			callback.onResult(key, isPrimary, layout);
			return;
		}
		DataProvider dataProvider = host.skinDataCallback.getValue();
		if(host.defaultLayoutData == null) {
			host.postWidgetData(key, isPrimary, null, callback);
			return;
		}
		SparseArray<SingleLayerSet> array = dataProvider.getWidgets(host.defaultLayoutData.resolution);
		if(array != null) {
			for(int i = 0; i < array.size(); i++) {
				layout = array.valueAt(i);
				layout.loadLayer(host.context, host, host.themeManager);
			}
			host.setWidgetDataArray(array);
			layout = array.get(key);
			// A key absent from a freshly loaded array posts a null result.
			host.postWidgetData(key, isPrimary, layout, callback);
			return;
		}
		host.postWidgetData(key, isPrimary, null, callback);
	}
}
