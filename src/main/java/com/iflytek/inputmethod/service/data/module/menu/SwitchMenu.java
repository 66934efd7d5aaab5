package com.iflytek.inputmethod.service.data.module.menu;

import android.content.Context;

public final class SwitchMenu extends StyleModuleBase {
	public SwitchMenu(Context context) {
		super(context);
	}
	
	@Override
	protected final String getConfigPath() {
		// reload drops the parsed file, then the objects built from it.
		return "menu/swtich.ini";
	}
	
	@Override
	public final void reload() {
		clearCache();
		clearMapCache();
	}
}
