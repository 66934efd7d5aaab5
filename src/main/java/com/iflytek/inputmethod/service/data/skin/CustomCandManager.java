/*
 * Holds the user's custom candidate bar data, built from the config module and the user's saved
 * cand.ud file, and answers view, resource and scale queries for it. The data lives in one field
 * that is read and written through synchronized accessors. Saves, and deliveries made off the main
 * thread, go to the shared Handler as numbered messages. setCallback starts the first load through
 * CustomCandLoadTask on the serial skin executor; later calls refresh resources and plugin state
 * before delivery. Views passed to updateView are cached by key until the next load or clear.
 */
package com.iflytek.inputmethod.service.data.skin;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;

import com.iflytek.common.thread.TaskRunner;
import com.iflytek.common.thread.callback.ResourceType;
import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.common.util.device.MainThreadUtil;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.common.util.file.FileHelper;
import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.service.data.BitmapRegions;
import com.iflytek.inputmethod.service.data.source.DataSource;
import com.iflytek.inputmethod.service.data.adapter.TaskMessage;
import com.iflytek.inputmethod.service.data.ipc.Callback;
import com.iflytek.inputmethod.service.data.ipc.CustomCandService;
import com.iflytek.inputmethod.service.data.ipc.InputViewDataSource;
import com.iflytek.inputmethod.service.data.ipc.ViewUpdater;
import com.iflytek.inputmethod.service.data.module.customcand.CustomCandConfig;
import com.iflytek.inputmethod.service.data.module.customcand.CustomCandData;
import com.iflytek.inputmethod.service.data.module.customcand.CustomCandData.CustomCandItem;
import com.iflytek.inputmethod.service.data.module.customcand.CustomCandModule;
import com.iflytek.inputmethod.setting.view.layout.ScreenMetrics;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CustomCandManager implements CustomCandService, ViewUpdater {
	Context context;
	InputViewDataSource configStore;
	/**
	 * Set by loadData to its cached flag and returned by isReady; volatile so other threads see
	 * the last write.
	 */
	volatile boolean cacheLoaded;
    public CustomCandManager(Context context, SkinChangeCallback pluginManager, InputViewDataSource configStore, Handler handler) {
    	this.context = context;
    	this.pluginManager = pluginManager;
    	this.handler = handler;
    	this.configStore = configStore;
    }

    SkinChangeCallback pluginManager;
    Handler handler;
    private CustomCandData data;
	/**
	 * Merges item order and selection from srcData into the current data and saves the result.
	 * When either side is null or empty, or isInBackground returns false, the callback gets the
	 * current data unmerged.
	 */
	public final void mergeCandData(CustomCandData srcData, Callback<CustomCandData> callback) {
		CustomCandData dstData = getData();
		if(srcData == null || !pluginManager.isInBackground()) {
			if(callback != null) {
				callback.onResult(dstData);
			}
			return;
		}
		if(srcData.isEmpty() || dstData == null || dstData.isEmpty()) {
			if(callback != null) {
				callback.onResult(dstData);
			}
			return;
		}
		List<CustomCandItem> srcItems = srcData.getItems();
		List<CustomCandItem> dstItems = dstData.getItems();
		int dstSize = dstItems.size();
		int srcSize = srcItems.size();
		List<Integer> list = new ArrayList<Integer>();
		// A source item whose id is in the current data is replaced by that current item, which
		// takes the source's select flag, and its id is recorded as matched.
		for(int i = 0; i < srcSize; i++) {
			CustomCandItem srcItem = srcItems.get(i);
			int id = srcItem.getId();
			CustomCandItem dstItem = findItemById(dstData, id);
			if(dstItem != null) {
				dstItem.setSelect(srcItem.isSelect());
				srcItems.set(i, dstItem);
				list.add(id);
			}
		}
		// Unmatched current items go in at their own index, or at the end when that index is past
		// it. Source ids [1, 2] against current ids [1, 3, 2] give [1, 3, 2], and a current item
		// at index 5 of a two-item list lands at index 2.
		for(int i = 0; i < dstSize; i++) {
			CustomCandItem dstItem = dstItems.get(i);
			if(!list.contains(dstItem.getId())) {
				int currentSize = srcItems.size();
				if(i > currentSize) {
					srcItems.add(currentSize, dstItem);
				} else {
					srcItems.add(i, dstItem);
				}
			}
		}
		// The merged list replaces the current items, and its JSON is saved by CandFileSaveTask on
		// the serial skin executor, which also gets the callback.
		dstData.setItems(srcItems);
		String json = dstData.toJson();
		TaskRunner.executeSerial(new CandFileSaveTask(this, json, dstData, callback), ResourceType.eSkin);
	}
	
	@Override
	public final boolean saveData(CustomCandData data, Callback<CustomCandData> callback) {
		TaskMessage<CustomCandData> m = new TaskMessage<CustomCandData>();
		m.data = data;
		m.callback = callback;
		handler.obtainMessage(14, m).sendToTarget();
		return true;
	}

	/**
	 * Linear scan that returns the first item with the id, or null.
	 */
	private static CustomCandItem findItemById(CustomCandData data, int id) {
		List<CustomCandItem> list = data.getItems();
		for (Iterator<CustomCandItem> iterator = list.iterator(); iterator.hasNext();) {
			CustomCandData.CustomCandItem item = iterator.next();
			if (id == item.getId()) {
				return item;
			}
		}
		return null;
	}
	
	/**
	 * Drops cached views and, if loadFromConfig has created the module, calls
	 * CustomCandModule.prepare; the current data is kept.
	 */
	public final void clear() {
		if(candViews != null) {
			candViews.clear();
		}
		if(candDataLoader != null) {
			CustomCandModule.prepare();
		}
	}

	/** Asks the skin listener to refresh (message 8) once saved custom candidates changed. */
	final void notifyDataChanged() {
		handler.sendEmptyMessage(8);
	}

	final synchronized CustomCandData getData() {
		return data;
	}
	public final synchronized void setData(CustomCandData data) {
		this.data = data;
	}
	
	/**
	 * Builds the data on the calling thread and posts it as message 15 when it is not null. force
	 * becomes loadData's cached flag, so true also reads the user's cand.ud when it is present.
	 */
	public final void reload(boolean force) {
		CustomCandData srcData = loadData(force);
		if(srcData != null) {
			handler.obtainMessage(15, srcData).sendToTarget();
		}
	}

	/**
	 * The view cache is cleared first so createView cannot return views from earlier data.
	 */
	CustomCandData loadData(boolean cached) {
		if(candViews != null) {
			candViews.clear();
			candViews = null;
		}
		CustomCandData main = buildData(cached);
		cacheLoaded = cached;
		if(main != null) {
			main.loadItemResources(context, this, configStore);
		}
		return main;
	}

	/**
	 * With cached false, returns a new data object that holds the config and only the items with
	 * ids 4000, 4001, 4002 or 4003, or empty data when no config data exists. With cached true, a
	 * readable cand.ud is parsed, merged with the config data and given its config.
	 */
	private CustomCandData buildData(boolean cached) {
		CustomCandData main = loadFromConfig();
		if(!cached) {
			if(main == null) {
				main = loadFromConfig();
			}
			if(main == null) {
				return new CustomCandData();
			}
			CustomCandData copy = new CustomCandData();
			copy.setConfig(main.getConfig());
			List<CustomCandItem> filterItems = new ArrayList<CustomCandItem>();
			copy.setItems(filterItems);
			List<CustomCandItem> mainItems = main.getItems();
			for(CustomCandItem item:mainItems) {
				int type = item.getId();
				if(type == 4000 || type == 4001 || type == 4002 || type == 4003) {
					filterItems.add(item);
				}
			}
			return copy;
		}
		String bakFilePath = getCustomDir(context).concat("cand.ud");
		if(!FileHelper.fileExists(bakFilePath)) {
			return main;
		}
		byte[] data = FileHelper.readBytes(bakFilePath);
		if(data == null) {
			return main;
		}
		String json;
		try {
			json = new String(data, "utf-8");
			CustomCandData userData = new CustomCandData();
			userData.fromJson(json);
			userData.merge(main);
			userData.setConfig(main.getConfig());
			main = userData;
		} catch (Exception e) {
			// an unreadable user file leaves the config data in place
		}
		return main;
	}
	
	private CustomCandModule candDataLoader;
	private String screenKey;
	private CustomCandData loadFromConfig() {
		if(candDataLoader == null) {
			candDataLoader = new CustomCandModule(context);
		}
		CustomCandConfig config = (CustomCandConfig) candDataLoader.getObject(12, "CONFIG");
		// "720" is kept when no config exists; otherwise config.buildIcon picks the resolution for
		// the screen size.
		screenKey = "720";
		if(config != null) {
			int[] screen = new int[2];
			DeviceUtils.getScreenSize(context, screen);
			DataSource m = config.buildIcon(screen[0], screen[1]);
			screenKey = m.resolution;
		}
		CustomCandData main = candDataLoader.loadPath(screenKey);
		// Empty data counts as missing and gives null; getResourceName later reads screenKey to
		// build its res folder.
		if(main == null || main.isEmpty()) {
			main = null;
		} else {
			main.setConfig(config);
		}
		return main;
	}
	
	/**
	 * Checks items from last to first. An item tied to a plugin becomes valid when isSkinAvailable
	 * holds. A selected item whose plugin is unavailable is also deselected and marked consumed,
	 * which is the state enablePlugin looks for.
	 */
	public final void checkPlugins(CustomCandData data) {
    	if(data == null || data.isEmpty()) {
    		return;
    	}
		int size = data.getItemCount();
		for(int i = size - 1; i >= 0; i--) {
			CustomCandItem item = data.getItem(i);
			String pluginId = item.getPluginId();
			int type = item.getId();
			if(!TextUtils.isEmpty(pluginId)) {
				if(DebugLog.isDebugEnabled()) {
	    			DebugLog.debug("CustomCandManager", "checkPlugin 1: " + item.getName() + "  " + item.isSelect() + " " + item.getPluginId() + " " + item.isValid() + " " + item.isConsumed());
	    		}
				if(item.isSelect()) {
					if(!pluginManager.isSkinAvailable(pluginId)) {
						item.setValid(false);
	    				item.setSelect(false);
	    				item.markConsumed();
					} else {
						item.setValid(true);
					}
				} else {
					if(!pluginManager.isSkinAvailable(pluginId)) {
						item.setValid(false);
	    			} else {
						item.setValid(true);
					}
				}
				if(DebugLog.isDebugEnabled()) {
	    			DebugLog.debug("CustomCandManager", "checkPlugin 2: " + item.getName() + "  " + item.isSelect() + " " + item.getPluginId() + " " + item.isValid() + " " + item.isConsumed());
	    		}
			} else {
				// An item with no plugin and id 4009 is invalidated and deselected unless the
				// screen counts as large.
				if(type == 4009 && !ScreenMetrics.isLargeScreen(context)) {
	    			item.setValid(false);
					item.setSelect(false);
				}
			}
		}
	}

	@Override
	public final boolean isReady() {
		return cacheLoaded;
	}

	@Override
	public final boolean isSupported(int mode) {
		if(mode == 1) {
			return configStore.isSkinActive();
		}
		return true;
	}

	@Override
	public final String getResourceName(int key, int mode) {
		String dir = null;
		if(mode == 1) {
			dir = configStore.getResourcePath(key);
		} else {
			// Map value 1 gives "custom/cand/" and value 2 gives the res folder, such as
			// "custom/cand/720/res/" when screenKey is "720"; other values return null.
			switch(SkinTypeIndexMap.typeIndexMap[key - 1]) {
			case 1:
				dir = "custom/cand/";
				break;
			case 2:
				String res = screenKey + File.separator + "res";
				dir = "custom/cand/" + res + File.separator;
				break;
			}
		}
		return dir;
	}
	
	private SparseArray<CandidateView> candViews;
    @Override
    public final CandidateView createView(int key, int mode, boolean isTransient, int extra) {
		if(candViews == null || candViews.size() == 0) {
			return null;
		}
		return candViews.get(key);
    }
    
	@Override
	public final void updateView(CandidateView result, int key, int mode, boolean isTransient, int extra) {
		if(result == null) {
			return;
		}
		if(candViews == null) {
			candViews = new SparseArray<CandidateView>();
		}
		candViews.put(key, result);
	}
	
	/**
	 * Scale data is cached per kind: defaultSkinData for non-transient calls and skinData for
	 * transient ones. getConfig returns a cached value without recomputing it.
	 */
	private DataSource defaultSkinData, skinData;

	@Override
	public final DataSource getConfig(boolean isTransient) {
		DataSource source = null;
		if(isTransient) {
			source = skinData;
		} else {
			source = defaultSkinData;
		}
		if(source != null) {
			return source;
		}
		CustomCandData data = getData();
		if(data == null) {
			return null;
		}
		int[] screens = new int[2];
		DeviceUtils.getScreenSize(context, screens);
		int x, y;
		// The sides are normalized to portrait, so a 1920 by 1080 screen gives x 1080 and y 1920.
		// Without a config the resolutions default to 1280 and 720.
		if(screens[0] > screens[1]) {
			x = screens[1];
			y = screens[0];
		} else {
			x = screens[0];
			y = screens[1];
		}
		CustomCandConfig config = data.getConfig();
		String[] resolutions = new String[]{"1280", "720"};
		if(config != null) {
			resolutions = config.getResolutions();
		}
		if(isTransient) {
			source = BitmapRegions.resolveScale(y, x, null, resolutions);
			if(defaultSkinData == null && config != null) {
				defaultSkinData = config.buildIcon(x, y);
			}
			// The transient source copies its scale from the default icon data, which is built
			// from the config if it is not present yet and a config exists.
			if(defaultSkinData != null) {
				source.scaleAvg = defaultSkinData.scaleAvg;
			}
			skinData = source;
		} else {
			source = BitmapRegions.resolveScale(y, x, null, resolutions);
			defaultSkinData = source;
		}
		return source;
	}

	@Override
	public final int getFlags() {
		return 2;
	}

	@Override
	public final void setCallback(Callback<CustomCandData> callback) {
		boolean mainThread = MainThreadUtil.isMainThread();
		CustomCandData data = getData();
		if(data != null) {
			data.loadItemResources(context, this, configStore);
			checkPlugins(data);
			dispatchData(data, false, callback, mainThread);
			return;
		}
		//异步线程加载首次数据
		TaskRunner.executeSerial(new CustomCandLoadTask(this, callback), ResourceType.eSkin);
		return;
	}

	private void dispatchData(CustomCandData data, boolean setData, 
			Callback<CustomCandData> callback, boolean mainThread) {
		// On the main thread the callback runs at once and the data is stored afterwards.
		// Otherwise the callback goes to the handler as message 7 and the data as message 15, the
		// same message reload posts.
		if(mainThread) {
			callback.onResult(data);
			if(setData) {
				setData(data);
			}
		} else {
			TaskMessage<CustomCandData> m = new TaskMessage<CustomCandData>();
			m.data = data;
			m.callback = callback;
			handler.obtainMessage(7, m).sendToTarget();
			if(setData) {
				handler.obtainMessage(15, data).sendToTarget();
			}
		}
	}

	@Override
	public final boolean isSupported(String pluginId) {
		CustomCandData main = getData();
		if(main != null) {
			int size = main.getItemCount();
			for(int i = size - 1; i >= 0; i--) {
				CustomCandItem item = main.getItem(i);
				if(item == null) {
					continue;
				}
				String camp = item.getPluginId();
				if(TextUtils.isEmpty(camp)) {
					continue;
				}
				if(pluginId.equals(camp) && item.isSelect()) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public final boolean isAvailable(int keyCode) {
    	CustomCandData main = getData();
		if(main == null) {
			return false;
		}
		return main.isKeyCodeSelected(keyCode);
	}
	
	static String getCustomDir(Context context) {
		return FileHelper.getFilesDirectory(context).getAbsolutePath() + File.separator + "custom" + File.separator;
	}

	/**
	 * Stops at the last matching item and does not mark it consumed, so enablePlugin restores it
	 * only if checkPlugins had already marked it consumed.
	 */
	public final void disablePlugin(String pluginId) {
    	CustomCandData data = getData();
		if(data == null || data.isEmpty()) {
			return;
		}
		int size = data.getItemCount();
		for(int i = size - 1; i >= 0; i--) {
			CustomCandItem item = data.getItem(i);
			String pluginID = item.getPluginId();
			if(!TextUtils.isEmpty(pluginID)) {
				if(pluginId.equals(pluginID)) {
					item.setValid(false);
					item.setSelect(false);
					break;
				}
			}
		}
	}

	public final void enablePlugin(String pluginId) {
    	CustomCandData data = getData();
    	DebugLog.debug("CustomCandManager", "id: " + pluginId);
		if(data == null || data.isEmpty()) {
			return;
		}
		int size = data.getItemCount();
		for(int i = size - 1; i >= 0; i--) {
			CustomCandItem item = data.getItem(i);
			String pluginID = item.getPluginId();
			if(!TextUtils.isEmpty(pluginID)) {
				if(DebugLog.isDebugEnabled()) {
					DebugLog.debug("CustomCandManager", "enablePlugin 1: " + item.getName() + "  " + item.isSelect() + " " + item.getPluginId() + " " + item.isValid() + " " + item.isConsumed());
				}
				// Restores every matching item that is both invalid and consumed, not just the
				// first one.
				if(pluginId.equals(pluginID) && !item.isValid() && item.isConsumed()) {
					item.setValid(true);
					item.setSelect(true);
					if(DebugLog.isDebugEnabled()) {
    					DebugLog.debug("CustomCandManager", "enablePlugin 2: " + item.getName() + "  " + item.isSelect() + " " + item.getPluginId() + " " + item.isValid() + " " + item.isConsumed());
					}
				}
			}
		}
	}
}
