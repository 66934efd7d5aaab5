package com.iflytek.inputmethod.service.data.skin;

import com.iflytek.inputmethod.service.data.module.candidatelayout.DataProvider;
import com.iflytek.inputmethod.service.data.module.candidatelayout.ScreenConfig;

/**
 * Refreshes the voice style, keyboard label and input scheme without a theme change. The keyboard
 * update is sent before the scheme reload, the sample update after it.
 */
final class ReloadNonThemeTask implements Runnable {
	final SkinDataImpl host;
	ReloadNonThemeTask(SkinDataImpl host) {
		this.host = host;
	}
	@Override
	public final void run() {
		DataProvider dataProvider = (DataProvider) host.skinDataCallback.getDataProvider();
		ScreenConfig config = dataProvider.getScreenConfig();
		host.updateVoiceStyle();
		String rt = host.settings.getKeyboardConfig().getLayoutLabel();
		// Both notify calls receive this same config, so the label is set first.
		config.setLabel(rt);
		host.notifyKeyboardUpdate(config);
		host.reloadInputScheme(false, false);
		host.notifySampleUpdate(config);
	}
}
