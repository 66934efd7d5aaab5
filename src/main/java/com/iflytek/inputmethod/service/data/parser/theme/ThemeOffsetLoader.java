/*
 * Applies per-resolution offsets to a ThemeElementStore. loadOffset reads
 * offset/<dirPath>/info.ini and takes the resolution folder that ThemePathHolder returns for the
 * given width and height. It then applies that folder's offset.ini and offset-land.ini; nothing is
 * applied when the store is null or no Offset_Info section is found.
 */
package com.iflytek.inputmethod.service.data.parser.theme;

import android.content.Context;

import com.iflytek.common.cache.parser.IniParser;
import com.iflytek.inputmethod.service.data.module.theme.ThemeElementStore;
import com.iflytek.inputmethod.service.data.module.theme.ThemePathHolder;
import com.iflytek.inputmethod.service.data.parse.ValueParser;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class ThemeOffsetLoader {
	/**
	 * Resolution folder chosen by the last loadOffset that found an Offset_Info section; left
	 * unchanged otherwise.
	 */
	private String offsetFileName = null;

	public final void loadOffset(Context context, ThemeElementStore store, String dirPath, int width, int height) {
		if (store == null) return;
		// offsetDir ends with a separator so the chosen folder name can be appended directly.
		String offsetDir = "offset" + File.separator + dirPath + File.separator;
		String path = offsetDir + "info.ini";
		IniParser parser = new IniParser();
		HashMap<String, HashMap<String, String>> lst = parser.parseSource(context, path, true);
		HashMap<String, String> list = null;
		ThemePathHolder pathHolder = null;
		if (lst != null) {
			final ThemeResolutionParser t = new ThemeResolutionParser();
			list = lst.get("Offset_Info");
			if (list != null) {
				pathHolder = (ThemePathHolder) t.parseResult(list, null);
			}
		}
		if (pathHolder != null) {
			offsetFileName = pathHolder.getResource(width, height).resolution;
			offsetDir += offsetFileName;
			// Portrait offsets are applied with isLand false, then landscape ones with isLand
			// true.
			applyOffsetFile(context, store, offsetDir, false);
			applyOffsetFile(context, store, offsetDir, true);
		}
	}

	private static void applyOffsetFile(Context context, ThemeElementStore store, String dirPath, boolean isLand) {
		String path = null;
		if (isLand) {
			path = dirPath + File.separator + "offset-land.ini";
		} else {
			path = dirPath + File.separator + "offset.ini";
		}
		
		// 开始解析配置文件
		IniParser parser = new IniParser();
		HashMap<String, HashMap<String, String>> result = parser.parseSource(context, path, true);

		// 处理解析结果
		if (result != null) {
			final ThemeOffsetParser t = new ThemeOffsetParser();
			int[] offset = null;
			int[] tmp = null;
			HashMap<String, String> list = null;
			// Each ini section is one entry whose name is the element key: "7" calls putRect with
			// id 7, "7,2" calls putGroupedRect for group 7, item 2, and keys with more numbers are
			// skipped here.
			for (Map.Entry<String, HashMap<String, String>> e : result.entrySet()) {
				String key = e.getKey();
				list = e.getValue();
				offset = t.parseResult(list, null);
				if (offset != null) {
					// 检查是否组合项
					tmp = ValueParser.splitInts(key, ",");
					if (tmp.length == 1) {
						store.putRect(tmp[0], offset, isLand);
					} else if (tmp.length == 2) {
						store.putGroupedRect(tmp[0], tmp[1], offset, isLand);
					}
				}
			}
		}
	}

	public final String getOffsetFileName() {
		return offsetFileName;
	}
}
