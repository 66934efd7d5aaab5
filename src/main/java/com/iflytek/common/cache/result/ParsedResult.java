/*
 * Wraps one parsed file as a map from section name to that section's key-value map.
 */
package com.iflytek.common.cache.result;

import java.util.HashMap;

/**
 * 文件解析的结果，保存整个文件的解析信息
 * <p>
 */
public final class ParsedResult {
    private HashMap<String, HashMap<String, String>> sections;
    private boolean empty;

    public ParsedResult(HashMap<String, HashMap<String, String>> sections) {
        this.sections = sections;
        empty = sections == null;
    }

    public final HashMap<String, HashMap<String, String>> getSections() {
        return sections;
    }

    public final HashMap<String, String> getSection(String name) {
        HashMap<String, String> result = null;
        // Null sections or an unknown name both give null, which callers treat as not found.
        if (sections != null) {
            result = sections.get(name);

        }
        return result;
    }
}
