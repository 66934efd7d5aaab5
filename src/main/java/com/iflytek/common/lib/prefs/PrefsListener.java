/*
 * onChanged fires after each in-memory edit; onError carries a failure message.
 */
package com.iflytek.common.lib.prefs;

public abstract interface PrefsListener {
	public abstract void onChanged();

	public abstract void onError(String str);
}
