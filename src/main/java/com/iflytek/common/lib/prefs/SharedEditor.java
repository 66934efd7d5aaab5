/*
 * Single editor shared by all callers of edit(). Each put or remove waits for loading, then
 * changes the owner's map under its lock so readers see the change at once, and calls onChanged on
 * every listener. Nothing reaches disk until apply().
 */
package com.iflytek.common.lib.prefs;

public final class SharedEditor {
	final AsyncSharedPreferences owner;

	public SharedEditor(AsyncSharedPreferences prefs) {
		this.owner = prefs;
	}

	public final SharedEditor putString(String key, String value) {
		owner.awaitLoaded();
		synchronized (owner) {
			owner.values.put(key, value);
			// Listeners run while the owner's lock is held, once per edit call.
			if (owner.listeners != null && owner.listeners.size() > 0) {
				for (PrefsListener listener : owner.listeners) {
					listener.onChanged();
				}
			}
		}
		return this;
	}

	public final SharedEditor putInt(String key, int value) {
		owner.awaitLoaded();
		synchronized (owner) {
			owner.values.put(key, value);
			if (owner.listeners != null && owner.listeners.size() > 0) {
				for (PrefsListener listener : owner.listeners) {
					listener.onChanged();
				}
			}
		}
		return this;
	}

	public final SharedEditor putLong(String key, long value) {
		owner.awaitLoaded();
		synchronized (owner) {
			owner.values.put(key, value);
			if (owner.listeners != null && owner.listeners.size() > 0) {
				for (PrefsListener listener : owner.listeners) {
					listener.onChanged();
				}
			}
		}
		return this;
	}

	public final SharedEditor putFloat(String key, float value) {
		owner.awaitLoaded();
		synchronized (owner) {
			owner.values.put(key, value);
			if (owner.listeners != null && owner.listeners.size() > 0) {
				for (PrefsListener listener : owner.listeners) {
					listener.onChanged();
				}
			}
		}
		return this;
	}

	public final SharedEditor putBoolean(String key, boolean value) {
		owner.awaitLoaded();
		synchronized (owner) {
			owner.values.put(key, value);
			if (owner.listeners != null && owner.listeners.size() > 0) {
				for (PrefsListener listener : owner.listeners) {
					listener.onChanged();
				}
			}
		}
		return this;
	}

	public final SharedEditor remove(String key) {
		owner.awaitLoaded();
		synchronized (owner) {
			owner.values.remove(key);
			if (owner.listeners != null && owner.listeners.size() > 0) {
				for (PrefsListener listener : owner.listeners) {
					listener.onChanged();
				}
			}
		}
		return this;
	}

	/**
	 * Debounces saves: any pending message 0 is dropped and a new one is posted 250 ms later. For
	 * example, three apply() calls 100 ms apart give one write about 250 ms after the last call.
	 * Always returns true, whatever the later write does.
	 */
	public final boolean apply() {
		owner.handler.removeMessages(0);
		owner.handler.sendEmptyMessageDelayed(0, 250);
		return true;
	}
}
