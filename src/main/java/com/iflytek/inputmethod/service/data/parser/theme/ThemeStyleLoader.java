/*
 * Loads a theme folder's style.ini into a ThemeElementStore, optionally adding offsets.
 * setThemeDir must run before loadStyle, since it gives the parent folder and the isCache flag,
 * which decides needsContext and is passed to IniParser for offset files. loadStyle registers
 * style.ini under id 5 (ParserDispatcher) and image.ini under id 6 (ParserFactory). It reads every
 * value of id 5 and files each element into the store by its numeric key.
 */
package com.iflytek.inputmethod.service.data.parser.theme;

import android.content.Context;
import android.util.Pair;

import com.iflytek.common.cache.ConfigLoader;
import com.iflytek.common.cache.parser.IniParser;
import com.iflytek.inputmethod.service.data.module.element.BaseElement;
import com.iflytek.inputmethod.service.data.module.theme.ThemeCandidateOverride;
import com.iflytek.inputmethod.service.data.module.theme.ThemeElementStore;
import com.iflytek.inputmethod.service.data.parse.ValueParser;
import com.iflytek.inputmethod.service.data.parse.element.ParserDispatcher;
import com.iflytek.inputmethod.service.data.parse.element.ParserFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ThemeStyleLoader extends ConfigLoader {
	private Context context = null;
	private String themeDir = null; 
	private boolean isCache = false; 
	
	public ThemeStyleLoader(Context context) {
		this.context = context;
	}
	
	public final void setThemeDir(String dir, boolean isCache_) {
        isCache = isCache_;
        themeDir = dir;
    }

	public final ThemeElementStore loadStyle(String dirName, boolean useExtra) {
		// 构造返回对象
		final ThemeElementStore store = new ThemeElementStore();

		// 构造目录
		final String sourceDir = themeDir + File.separator + dirName;

		// 重置解析路径
		clearPaths();

		// 设置新的解析路径
		addPath(5, sourceDir + File.separator + "style.ini");
		addPath(6, sourceDir + File.separator + "image.ini");

		// 获取同一Key下的所有数据
		ArrayList<Pair<String, Object>> list = null;
		// All parsed entries of style.ini come back as key/element pairs.
		Object obj = getAllValues(5);
		if (obj != null) {
			list = ((ArrayList<Pair<String, Object>>) obj);
		}

		// 处理数据项
		if (list != null && list.size() > 0) {
			Pair<String, Object> pair = null;
			String key = null;
			BaseElement dr = null;
			int[] idx = null;
			for (int i = 0; i < list.size(); i++) {
				pair = list.get(i);
				key = pair.first;
				dr = (BaseElement) pair.second;
				// A ThemeCandidateOverride entry is not stored as an element; it only sets the
				// store's loaded flag and scale, and a later one overwrites an earlier one.
				if (dr instanceof ThemeCandidateOverride) {
					store.setLoaded(((ThemeCandidateOverride) dr).isFlagged());
					store.setScale(((ThemeCandidateOverride) dr).getScale());
					continue;
				} 
				// 含逗号的key由两个或三个int组成
				if (key.contains(",")) {
					idx = ValueParser.splitInts(key, ",");
					if (idx != null) {
						if (idx.length == 2) {
							dr.setWeight(idx[1]);
							store.putGroupedElement(idx[0], idx[1], dr, false);
						} else if (idx.length == 3) {
							dr.setWeight(idx[2]);
							store.putSubgroupedElement(idx[0], idx[1], idx[2], dr, false);
						}
					}
				} else {
					int i_key = ValueParser.parseInt(key);
					dr.setWeight(i_key);
					store.putElement(i_key, dr, false);
				}
			}
		}

		// 清除缓存
		clearCache();
		// Caches are cleared before the offset files are read; those go straight through
		// IniParser, not the registered tasks.
		clearMapCache();

		// Offsets come from offset.ini, then offset-land.ini, in the same folder as style.ini.
		if (useExtra) {
			applyOffsetFile(store, sourceDir, false);
			applyOffsetFile(store, sourceDir, true);
		}

		return store;
	}
	
	@Override
    protected final void initialize() {
        registerTask(5, new ParserDispatcher());
        registerTask(6, new ParserFactory());
    }
	
	@Override
	protected final boolean needsContext() {
		return isCache;
	}

	@Override
	protected final Context getContext() {
		return context;
	}
	
	/**
	 * Unlike ThemeOffsetLoader, keys with three numbers are accepted and go to putSubgroupedRect,
	 * and keys that splitInts returns null for are skipped.
	 */
	private void applyOffsetFile(ThemeElementStore store, String dirPath, boolean isLand) {
		// 创建文件路径
		String path = null;
		if (isLand) {
			path = dirPath + File.separator + "offset-land.ini";
		} else {
			path = dirPath + File.separator + "offset.ini";
		}
		// 开始解析配置文件
		IniParser parser = new IniParser();
		HashMap<String, HashMap<String, String>> result = parser.parseSource(context, path, isCache);
		// 处理解析结果
		if (result != null) {
			final ThemeOffsetParser t = new ThemeOffsetParser();
			int[] offset = null;
			int[] tmp = null;
			HashMap<String, String> list = null;
			for (Map.Entry<String, HashMap<String, String>> e : result.entrySet()) {
				String key = e.getKey();
				// 获取偏移
				list = e.getValue();
				offset = t.parseResult(list, null);
				// 尝试添加
				if (offset != null) {
					// 检查是否组合项
					tmp = ValueParser.splitInts(key, ",");
					if (tmp == null) {
						continue;
					}
					if (tmp.length == 1) {
						store.putRect(tmp[0], offset, isLand);
					} else if (tmp.length == 2) {
						store.putGroupedRect(tmp[0], tmp[1], offset, isLand);
					} else if (tmp.length == 3) {
						store.putSubgroupedRect(tmp[0], tmp[1], tmp[2], offset, isLand);
					}
				}
			}
		}
	}
}
