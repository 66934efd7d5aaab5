/*
 * Collects the Offset entry of one ini section as a two-int array, or null when no valid one is
 * found.
 */
package com.iflytek.inputmethod.service.data.parser.theme;

import com.iflytek.common.cache.task.BaseTask;
import com.iflytek.inputmethod.service.data.parse.ValueParser;

/** 偏移解析*/
public final class ThemeOffsetParser extends BaseTask<int[]> {
	int[] offset = null;

	@Override
	protected final int[] finish() {
		return offset;
	}

	@Override
	protected final void begin() {
		offset = null;
	}

	@Override
	protected final boolean addEntry(String key, String value) {
		if (key.equalsIgnoreCase("Offset")) {
			int[] array = ValueParser.splitInts(value, ",");
			// Only exactly two numbers are accepted, so "3,-2" gives {3, -2} while "3" leaves the
			// earlier value.
			if (array != null && array.length == 2) {
				offset = array;
			}
		}
		return true;
	}
}
