/*
 * Key-value preference store kept in memory and saved as an XML map file, loaded and written on a
 * single-thread executor. Construction queues a ReadFromDiskTask, and readers and SharedEditor
 * calls block in awaitLoaded until that task sets loaded and calls notifyAll. Edits change the
 * in-memory map at once. apply() schedules a delayed MainHandler message, which queues a
 * WriteToDiskTask on the same executor, so file reads and writes run one at a time. The instance
 * itself is the lock for values, listeners and loaded.
 */
package com.iflytek.common.lib.prefs;

import android.content.Context;

import com.iflytek.common.util.basic.XmlUtils;
import com.iflytek.common.util.device.PathUtil;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.util.system.QueuedWork;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public final class AsyncSharedPreferences {

	volatile boolean loaded;
	File file;
	/**
	 * Holds the previous file contents after each write; it is read last, when the temp and main
	 * files give nothing.
	 */
	final File backupFile;
	/**
	 * Written first on each save and then renamed over the main file; it is read first on load.
	 */
	final File tempFile;
	ExecutorService executor;
	ArrayList<PrefsListener> listeners;
	Map<String, Object> values;
	private SharedEditor editor;
	MainHandler handler;

	private AsyncSharedPreferences(File file, PrefsListener listener) {
		// The constructor holds the instance lock while queuing the load. The load task locks the
		// same instance, so it cannot read fields before they are all set.
		synchronized (this) {
			this.editor = new SharedEditor(this);
			this.handler = new MainHandler(this);
			this.values = new HashMap<String, Object>();
			this.file = file;
			this.executor = QueuedWork.singleThreadExecutor();
			this.backupFile = withSuffix(this.file, ".beifen");
			this.tempFile = withSuffix(this.file, ".temp");
			registerListener(listener);
			loaded = false;
			executor.execute(new ReadFromDiskTask(this));
		}
	}

	public AsyncSharedPreferences(File file) {
		this(file, null);
	}

	public AsyncSharedPreferences(Context context, String name) {
		this(fileFor(context, name));
	}

	public AsyncSharedPreferences(Context context, String name, PrefsListener listener) {
		this(fileFor(context, name), listener);
	}

	/**
	 * Returns the parsed map, or null when the file is missing or parsing fails. A parse failure
	 * also reports onError to every listener.
	 */
	Map loadFile(File file) {
		if (file.exists()) {
			if (DebugLog.isDebugging()) {
				DebugLog.info("AsynSharedPreferences", "loadFile :" + file.getName());
			}
			FileInputStream in = null;
			try {
				in = new FileInputStream(file);
				return XmlUtils.parseXmlMap(in);
			} catch (Exception localException) {
				if (DebugLog.isDebugging()) {
					DebugLog.warn("AsynSharedPreferences", "loadFile Exception", localException);
				}
				synchronized (this) {
					if (listeners != null && listeners.size() > 0) {
						for (PrefsListener listener : listeners) {
							listener.onError("loadFile Exception:" + file.getName());
						}
					}
				}
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (Exception e) {
					}
				}
			}
		}
		return null;
	}

	private static File withSuffix(File file, String suffix) {
		return new File(file.getPath() + suffix);
	}

	/**
	 * A null map leaves the current values in place and returns false, which tells the load task
	 * to try the next file.
	 */
	boolean replaceValues(Map map) {
		boolean result = false;
		synchronized (this) {
			if (map != null) {
				this.values = map;
				result = true;
			}
		}
		return result;
	}

	public final boolean contains(String key) {
		awaitLoaded();
		synchronized (this) {
			return this.values.containsKey(key);
		}
	}

	public final SharedEditor edit() {
		return this.editor;
	}

	/**
	 * Returns a copy taken under the lock, so later edits don't change it.
	 */
	public final Map<String, ?> getAll() {
		awaitLoaded();
		synchronized (this) {
			return new HashMap<String, Object>(this.values);
		}
	}

	/**
	 * A stored value of another type raises ClassCastException at the cast, which is caught so the
	 * default is returned. The other typed getters behave the same way.
	 */
	public final boolean getBoolean(String key, boolean defValue) {
		Boolean value = null;
		try {
			value = (Boolean) getValue(key);
		} catch (ClassCastException e) {
		}

		if (value != null) {
			return value;
		}
		return defValue;
	}

	public final float getFloat(String key, float defValue) {
		Float value = null;
		try {
			value = (Float) getValue(key);
		} catch (ClassCastException e) {
		}

		if (value != null) {
			return value;
		}
		return defValue;
	}

	public final int getInt(String key, int defValue) {
		Integer value = null;
		try {
			value = (Integer) getValue(key);
		} catch (ClassCastException e) {
		}

		if (value != null) {
			return value;
		}
		return defValue;
	}

	public final long getLong(String key, long defValue) {
		Long value = null;
		try {
			value = (Long) getValue(key);
		} catch (ClassCastException e) {
		}

		if (value != null) {
			return value;
		}
		return defValue;
	}

	public final String getString(String key, String defValue) {
		String value = null;
		try {
			value = (String) getValue(key);
		} catch (ClassCastException e) {
		}

		if (value != null) {
			return value;
		}
		return defValue;
	}

	/**
	 * Listeners are compared by identity, so registering the same object twice keeps a single
	 * entry.
	 */
	public final void registerListener(PrefsListener listener) {
		if (listener != null) {
			synchronized (this) {
				if (listeners == null) {
					listeners = new ArrayList<PrefsListener>(1);
				}
				for (PrefsListener prefsListener : listeners) {
					if (prefsListener == listener) {
						return;
					}
				}
				listeners.add(listener);
			}
		}
	}

	public final void unregisterListener(PrefsListener listener) {
		if (listener != null) {
			synchronized (this) {
				if (listeners == null || listeners.isEmpty()) {
					return;
				}
				for (int i = 0; i < listeners.size(); i++) {
					PrefsListener prefsListener = listeners.get(i);
					if (prefsListener == listener) {
						listeners.remove(i);
						return;
					}
				}
			}
		}
	}

	/**
	 * Waits at most once, for up to 5000 ms, and notifyAll from the load task ends the wait early.
	 * After a timeout the method returns with loaded still false, and readers see whatever map is
	 * present, at first the empty one from the constructor. Only an interrupt reports onError and
	 * forces loaded to true.
	 */
	final void awaitLoaded() {
		synchronized (this) {
			if (loaded) {
				return;
			} else {
				try {
					wait(5000);
				} catch (InterruptedException e) {
					if (DebugLog.isDebugging()) {
						DebugLog.error("AsynSharedPreferences", "get value time out, because wait for loading file");
					}
					if (listeners != null && listeners.size() > 0) {
						for (PrefsListener prefsListener : listeners) {
							prefsListener.onError("checkAndWaitLoad Exception");
						}
					}
					loaded = true;
				}
			}
		}
	}

	private Object getValue(String key) {
		awaitLoaded();
		synchronized (this) {
			return this.values.get(key);
		}
	}

	/**
	 * Builds <app files dir>/shared_prefs/<package>_<name>. For example, name "settings" in
	 * package "pkg" gives the file "pkg_settings". A name containing the path separator is
	 * rejected with IllegalArgumentException.
	 */
	private static File fileFor(Context context, String name) {
		String path = PathUtil.getAppFilesDirPath(context);
		String fileName = context.getPackageName() + "_" + name;
		File dir = new File(path, "shared_prefs");
		if (fileName.indexOf(File.separatorChar) < 0) {
			return new File(dir, fileName);
		} else {
			throw new IllegalArgumentException("File " + name + " contains a path separator");
		}
	}

}
