package com.iflytek.inputmethod.service.data.module.menu;

import android.content.Context;

public final class SwitchMenu extends StyleModuleBase {
	public SwitchMenu(Context context) {
		super(context);
	}
	
	@Override
	protected final String getConfigPath() {
		// Same order as the other menu modules: load the config, then apply it.
		return "menu/swtich.ini";
	}
	
	@Override
	public final void reload() {
		loadConfig();
		applyConfig();
	}
}
