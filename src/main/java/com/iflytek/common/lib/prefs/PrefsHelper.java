/*
 * Thin wrapper over an AsyncSharedPreferences that saves each put at once through the shared
 * editor and apply(). A ClassCastException from a getter is treated as a bad entry: the key is
 * removed and the default is returned.
 */
package com.iflytek.common.lib.prefs;

import android.content.Context;

public final class PrefsHelper {
	protected Context context;
	protected static byte[] EMPTY_BYTES = new byte[0];

	private AsyncSharedPreferences prefs = null;

	public PrefsHelper(Context context, AsyncSharedPreferences prefs) {
		this.context = context;
		this.prefs = prefs;
	}

	public final int getInt(String key, int defValue) {
		try {
			return prefs.getInt(key, defValue);
		} catch (ClassCastException e) {
			removeIfPresent(key);
			return defValue;
		}
	}

	/**
	 * Each put calls apply(), which restarts the 250 ms write delay, so several puts in a row
	 * still produce a single disk write.
	 */
	public final void putInt(String key, int value) {
		SharedEditor edit = prefs.edit();
		edit.putInt(key, value);
		edit.apply();
	}

	public final boolean getBoolean(String key, boolean defValue) {
		try {
			return prefs.getBoolean(key, defValue);
		} catch (ClassCastException e) {
			removeIfPresent(key);
			return defValue;
		}
	}

	public final void putBoolean(String key, boolean value) {
		SharedEditor edit = prefs.edit();
		edit.putBoolean(key, value);
		edit.apply();
	}

	public final long getLong(String key, long defValue) {
		try {
			return prefs.getLong(key, defValue);
		} catch (ClassCastException e) {
			removeIfPresent(key);
			return defValue;
		}
	}

	public final void putLong(String key, long value) {
		SharedEditor edit = prefs.edit();
		edit.putLong(key, value);
		edit.apply();
	}

	public final String getString(String key, String defValue) {
		try {
			return prefs.getString(key, defValue);
		} catch (ClassCastException e) {
			removeIfPresent(key);
			return defValue;
		}
	}

	public final void putString(String key, String value) {
		SharedEditor edit = prefs.edit();
		edit.putString(key, value);
		edit.apply();
	}

	/**
	 * contains waits for loading, and the remove is saved through apply() just like a put.
	 */
	private void removeIfPresent(String key) {
		if (prefs.contains(key)) {
			SharedEditor editor = prefs.edit();
			editor.remove(key);
			editor.apply();
		}
	}
}
