/*
 * Style module whose settings come from menu/logo.ini; reload empties both caches the base class
 * keeps for it.
 */
package com.iflytek.inputmethod.service.data.module.menu;

import android.content.Context;

public final class LogoMenu extends StyleModuleBase {
	public LogoMenu(Context context) {
		super(context);
	}
	
	@Override
	protected final String getConfigPath() {
		return "menu/logo.ini";
	}
	
	@Override
	public final void reload() {
		clearCache();
		clearMapCache();
	}
}
