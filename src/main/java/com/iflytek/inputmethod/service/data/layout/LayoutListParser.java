/*
 * Keeps the integer list from a Layout_List entry, split on commas, and returns it from finish;
 * other names are ignored.
 */
package com.iflytek.inputmethod.service.data.layout;

import com.iflytek.common.cache.task.BaseTask;
import com.iflytek.inputmethod.service.data.parse.ValueParser;

/**
 * Parse layout list.
 */
public final class LayoutListParser extends BaseTask<int[]> {
    private int[] layoutList;

    @Override
    protected final boolean addEntry(String name, String value) {
        if (name.equalsIgnoreCase("Layout_List")) {
            layoutList = ValueParser.splitInts(value, ",");
        }
        return true;
    }

    /**
     * begin does not clear layoutList, so finish returns the last list this instance saw, or null
     * if it has seen none.
     */
    @Override
    protected final void begin() {

    }

    @Override
    protected final int[] finish() {
        return layoutList;
    }
}
