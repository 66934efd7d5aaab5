package com.iflytek.inputmethod.service.data.skin;

import com.iflytek.inputmethod.service.data.ipc.DataLoadCallback;
import com.iflytek.inputmethod.service.data.module.candidatelayout.ComposingItem;
import com.iflytek.inputmethod.service.data.module.candidatelayout.DataProvider;

final class LoadCandTask implements Runnable {
	final SkinDataImpl host;
	final boolean flag;
	final DataLoadCallback callback;
    LoadCandTask(SkinDataImpl host, boolean flag, DataLoadCallback callback) {
    	this.host = host;
    	this.flag = flag;
    	this.callback = callback;
    }
	@Override
	public final void run() {
		DataProvider dataProvider = host.skinDataCallback.getValue();
		if(host.defaultLayoutData == null) {
			host.postPinyinCloudData(flag, null, callback);
			return;
		}
		ComposingItem max = dataProvider.getCloudComponent(host.defaultLayoutData.resolution);
		if(max == null) {
			host.postPinyinCloudData(flag, null, callback);
			return;
		}
		// Laid out before it reaches the host.
		max.layoutView(host.context, host, host.themeManager);
		host.postPinyinCloudData(flag, max, callback);
	}
}
