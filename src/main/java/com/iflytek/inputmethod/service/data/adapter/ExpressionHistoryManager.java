/*
 * Records and reloads a per-type usage history of expressions, backed by either an emoji cache or
 * a GIF cache chosen by the constructor used. addItems queues a HistoryRecordTask and loadList
 * queues a HistoryLoadTask. Each task reads historyType and the matching cache from this object. A
 * finished load is posted as message 1 and handed to its callback in handleMessage. serializeItems
 * and parseItems convert the support-item list to and from the JSON text stored with each record.
 */
package com.iflytek.inputmethod.service.data.adapter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.common.thread.TaskRunner;
import com.iflytek.common.thread.callback.ResourceType;
import com.iflytek.inputmethod.service.data.DataProvider;
import com.iflytek.inputmethod.service.data.cache.EmojiHistoryCache;
import com.iflytek.inputmethod.service.data.cache.GifHistoryCache;
import com.iflytek.inputmethod.service.data.ipc.EmojiRecordSource;
import com.iflytek.inputmethod.service.data.ipc.KeyedCallback;
import com.iflytek.inputmethod.service.data.ipc.ValueHolder;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiConfigItem.EmojiSupportItem;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiExpressionSet;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 表情与动态表情的历史记录管理器
 * 
 */
public final class ExpressionHistoryManager extends BaseDataHandler implements EmojiRecordSource {
	
	// 类型
	int historyType;
	
	/**
	 * Only one of these two caches is set, matching historyType; the other stays null.
	 */
	protected EmojiHistoryCache emojiHistory;
	protected GifHistoryCache gifHistory;
	
	// 显示尺寸
	static final int[] emojiCellSize = new int[] { 4, 7 };
	static final int[] emojiGridSpan = new int[] { 3, 12 };
	static final int[] gifCellSize = new int[] { 3, 3 };
	static final int[] gifGridSpan = new int[] { 3, 4 };
	
	/**
	 * Written by HistoryLoadTask from the requesting package on each GIF load, and read back by it
	 * during the same run.
	 */
	int sourceApp;
	
	
	public ExpressionHistoryManager(Context context, DataProvider provider,
			EmojiHistoryCache store) {
		super(context, provider);
		
		emojiHistory = store;
		if (null != emojiHistory) {
			// Only the emoji cache is given the context; the GIF constructor passes none.
			emojiHistory.setContext(this.context);
		}
		
		historyType = HistoryType.TYPE_EMOJI;
	}
	
	public ExpressionHistoryManager(Context context, DataProvider provider,
			GifHistoryCache store) {
		super(context, provider);
		
		gifHistory = store;
		
		historyType = HistoryType.TYPE_GIF;
	}
	
	@Override
	public void load(ValueHolder holder) {
		// do nothing
	}
	
	@Override
	public void release() {
		if (null != emojiHistory) {
			emojiHistory.clearHistory();			
		}
		
		if (null != gifHistory) {
			gifHistory.clearHistory();
		}
	}
	
	@Override
	public Object get() {
		return this;
	}

	@Override
	protected void handleMessage(int what, Message msg) {
		switch (what) {
		// Message 1 is posted by HistoryLoadTask; the guard drops results that have no callback.
		case 1: {
			AsyncResult<EmojiExpressionSet> result = (AsyncResult<EmojiExpressionSet>) msg.obj;
			if (result != null && result.callback != null) {
				result.callback.onResult(result.message, result.success, result.data);
			}
			break;
		}
		}
	}
	

	@Override
	public String getName() {
		// Returns the same identifier that HistoryLoadTask uses as the folder of the set it
		// builds, or null if historyType matches neither constant.
		String name = null;
		if (historyType == HistoryType.TYPE_EMOJI) {
			name = "3E6B0886-5910-4F43-BF3B-8A704C1623E0";
		} else if (historyType == HistoryType.TYPE_GIF) {
			name = "E4BCD583-4520-45D7-94B0-89CB620A37BF";
		}
        
		return name;
	}

	@Override
	public void addItems(String infix, EmojiItem info,
			List<EmojiSupportItem> items, int index) {
		Runnable task = new HistoryRecordTask(this, info, index, infix, items);
		// Records run serially on one resource queue, so usages are written in the order addItems
		// was called.
		TaskRunner.executeSerial(task, ResourceType.eExpressionHistory);
	}

	@Override
	public void loadList(String infix, boolean success,
			final KeyedCallback<EmojiExpressionSet> callback) {
		// With no callback there is nobody to deliver to, so no load is started.
		if (null != callback) {
			Runnable loadTask = new HistoryLoadTask(this, success, callback, infix);
			TaskRunner.execute(loadTask);
		}
	}

	/**
	 * Null or empty input gives null. Each item becomes a JSON object string stored as a string
	 * element, e.g. ["{\"name\":...}"], not as a nested object.
	 */
	public static String serializeItems(List<EmojiSupportItem> items) {
		String text = null;
		if (null != items && items.size() != 0) {
			JSONArray array = new JSONArray();
			for (int index = 0; index < items.size(); ++index) {
				JSONObject object = new JSONObject();
				try {
					object.put("name",
							items.get(index).getName());
					object.put("dir",
							items.get(index).getLayoutDir());
					object.put("package",
							items.get(index).getPackageName());
					object.put("ver",
							items.get(index).getVersion());
				} catch (Exception exp) {
					// One bad item makes the whole result null rather than a partial list.
					return null;
				}

				array.put(object.toString());
			}

			text = array.toString();
		}

		return text;
	}

	/**
	 * Reverses serializeItems, parsing each element as a string and then as an object. Empty text
	 * gives null and "[]" gives an empty list. Any missing key or malformed element gives null.
	 */
	public static ArrayList<EmojiSupportItem> parseItems(String text) {
		ArrayList<EmojiSupportItem> itemList = null;
		if (false == TextUtils.isEmpty(text)) {
			try {
				JSONArray array = new JSONArray(text);

				itemList = new ArrayList<EmojiSupportItem>();

				for (int index = 0; index < array.length(); ++index) {
					EmojiSupportItem item = new EmojiSupportItem();
					JSONObject object = new JSONObject(array.getString(index));
					item.setName(object.getString("name"));
					item.setLayoutDir(object.getString("dir"));
					item.setPackageName(object.getString("package"));
					item.setVersion(object.getInt("ver"));

					itemList.add(item);
				}
			} catch (Exception exp) {
				return null;
			}
		}

		return itemList;
	}

}
