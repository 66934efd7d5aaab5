/*
 * Loads the preference map once, under the owner's lock, then marks it loaded and wakes any thread
 * blocked in awaitLoaded.
 */
package com.iflytek.common.lib.prefs;

import com.iflytek.common.util.log.DebugLog;

final class ReadFromDiskTask implements Runnable {
	final AsyncSharedPreferences owner;

	ReadFromDiskTask(AsyncSharedPreferences prefs) {
		this.owner = prefs;
	}

	@Override
	public final void run() {
		synchronized (this.owner) {
			// Skips loading if loaded is already true, for example after an interrupted wait.
			if (this.owner.loaded) {
				return;
			} else {
				if (DebugLog.isDebugging()) {
					DebugLog.info("AsynSharedPreferences", "readFromDiskRunnable begin:" + System.currentTimeMillis());
				}
				// Files are tried in the order temp, main, main again, backup, and the first that
				// parses to a map wins. The temp file comes first because a write leaves its
				// newest data there until the rename. If none parses, the empty map from the
				// constructor stays.
				if (!this.owner.replaceValues(this.owner.loadFile(this.owner.tempFile))) {
					if (!this.owner.replaceValues(this.owner.loadFile(this.owner.file))) {
						if (!this.owner.replaceValues(this.owner.loadFile(this.owner.file))) {
							this.owner.replaceValues(this.owner.loadFile(this.owner.backupFile));
						}
					}
				}
				this.owner.loaded = true;
				if (DebugLog.isDebugging()) {
					DebugLog.info("AsynSharedPreferences", "readFromDiskRunnable end:" + System.currentTimeMillis());
				}
				this.owner.notifyAll();
				return;
			}
		}
	}
}
