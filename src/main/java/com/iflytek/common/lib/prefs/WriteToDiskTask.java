/*
 * Saves a snapshot of the owner's map to disk. It writes XML to the temp file, deletes the backup,
 * renames the main file to the backup, then renames the temp file to the main file. It runs on the
 * owner's single-thread executor, queued by MainHandler.
 */
package com.iflytek.common.lib.prefs;

import com.iflytek.common.util.basic.XmlUtils;
import com.iflytek.common.util.log.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

final class WriteToDiskTask implements Runnable {

	final AsyncSharedPreferences owner;

	WriteToDiskTask(AsyncSharedPreferences prefs) {
		this.owner = prefs;
	}

	@Override
	public final void run() {
		FileOutputStream fos = null;

		Map values = null;
		synchronized (owner) {
			// Copying under the lock lets edits continue while the file is written, without
			// changing the map being serialized.
			values = new HashMap(owner.values);
		}
		if (DebugLog.isDebugging()) {
			DebugLog.info("AsynSharedPreferences", "writeToDiskRunnable begin:" + System.currentTimeMillis());
		}

		try {
			File file = owner.tempFile;
			if (!file.exists()) {
				File parentFile = file.getParentFile();
				// mkdir creates only the last directory level. If it fails, no stream is opened
				// and the task returns before the end log.
				if (!parentFile.exists()) {
					boolean mkDirRet = parentFile.mkdir();
					if (!mkDirRet) {
						if (DebugLog.isDebugging()) {
							DebugLog.error("AsynSharedPreferences",
									"Couldn't create directory for SharedPreferences file " + file);
						}

					} else {
						fos = new FileOutputStream(file);
					}
				} else {
					fos = new FileOutputStream(file);
				}

			} else {
				fos = new FileOutputStream(file);
			}
			if (fos == null) {
				return;
			}
			XmlUtils.writeXmlMap(values, fos);
			boolean deleteRet = owner.backupFile.delete();
			if (DebugLog.isDebugging()) {
				DebugLog.info("AsynSharedPreferences", "mBackupFile.delete(): ret = " + deleteRet);
			}
			// If the process stops between these renames, the new data is still in the temp file,
			// which the load task reads first.
			boolean renameToRet0 = owner.file.renameTo(owner.backupFile);
			if (DebugLog.isDebugging()) {
				DebugLog.info("AsynSharedPreferences", "mFile.renameTo(mBackupFile): ret = " + renameToRet0);
			}

			boolean renameToRet1 = owner.tempFile.renameTo(owner.file);
			if (DebugLog.isDebugging()) {
				DebugLog.info("AsynSharedPreferences",
						"mTmpFile.renameTo(mFile):" + owner.file.getName() + ", ret = " + renameToRet1);
			}
		} catch (Exception e) {

			try {
				// Deleting a partial temp file keeps the next load from preferring it over the
				// main file.
				owner.tempFile.delete();
			} catch (Exception e2) {
			}
			synchronized (this) {
				if (owner.listeners != null && owner.listeners.size() > 0) {
					for (PrefsListener prefsListener : owner.listeners) {
						prefsListener.onError("writeFile Exception:" + owner.file.getName());
					}
				}
			}

			if (DebugLog.isDebugging()) {
				DebugLog.warn("AsynSharedPreferences", "writeFile Exception", e);
			}
		} finally {

			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
		}
		if (DebugLog.isDebugging()) {
			DebugLog.info("AsynSharedPreferences", "writeToDiskRunnable end:" + System.currentTimeMillis());
		}
		return;
	}

}
