/*
 * Loads the cloud composing component for the default layout's resolution, lays it out with the
 * host's context and theme manager, and hands it to postPinyinCloudData. When the default layout
 * or the component is missing, null is posted instead, so each path still ends with a post.
 */
package com.iflytek.inputmethod.service.data.skin;

import com.iflytek.inputmethod.service.data.ipc.DataLoadCallback;
import com.iflytek.inputmethod.service.data.module.candidatelayout.ComposingItem;
import com.iflytek.inputmethod.service.data.module.candidatelayout.DataProvider;

final class LoadCandTask implements Runnable {
	final SkinDataImpl host;
	final boolean isPrimary;
	final DataLoadCallback callback;
    LoadCandTask(SkinDataImpl host, boolean isPrimary, DataLoadCallback callback) {
    	this.host = host;
    	this.isPrimary = isPrimary;
    	this.callback = callback;
    }
	@Override
	public final void run() {
		DataProvider dataProvider = host.skinDataCallback.getValue();
		if(host.defaultLayoutData == null) {
			host.postPinyinCloudData(isPrimary, null, callback);
			return;
		}
		ComposingItem composing = dataProvider.getCloudComponent(host.defaultLayoutData.resolution);
		if(composing == null) {
			host.postPinyinCloudData(isPrimary, null, callback);
			return;
		}
		composing.layoutView(host.context, host, host.themeManager);
		host.postPinyinCloudData(isPrimary, composing, callback);
	}
}
