package com.iflytek.inputmethod.service.data.skin;

import com.iflytek.inputmethod.service.data.module.candidatelayout.DataProvider;
import com.iflytek.inputmethod.service.data.module.candidatelayout.ScreenConfig;

/**
 * Loads the layout info (layout/info.ini) as the skin data without a theme change.
 */
final class ReloadNonThemeTask implements Runnable {
	final SkinDataImpl host;
	ReloadNonThemeTask(SkinDataImpl host) {
		this.host = host;
	}
	@Override
	public final void run() {
		DataProvider dataProvider = host.skinDataCallback.getValue();
		ScreenConfig config = dataProvider.getScreenConfig();
		// The layout info becomes the skin data, then listeners hear of its resource ids.
		host.skinDataSet(config);
		host.postSkinData(config);
	}
}
