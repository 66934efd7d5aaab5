/*
 * Keeps parsed files in a HashMap keyed by path, so each file is parsed once until it is removed
 * or the cache is cleared.
 */
package com.iflytek.common.cache.parser;

import android.text.TextUtils;

import com.iflytek.common.cache.result.ParsedResult;

import java.util.HashMap;

/**
 * 结果缓存类，缓存ini文件解析后的结果
 * 因为结果为二维结构，所以能够较方便的为子section提供解析服务
 * <p>
 */
public final class ResultCache {
    // 以解析文件路径为key，解析后的结果为value
    private HashMap<String, ParsedResult> cache = new HashMap<String, ParsedResult>();

    public final void putResult(String path, ParsedResult result) {
        // Empty or null paths are neither stored nor looked up, so getResult returns null for
        // them.
        if (!TextUtils.isEmpty(path)) {
            cache.put(path, result);
        }
    }

    public final ParsedResult getResult(String path) {
        ParsedResult result = null;
        if (!TextUtils.isEmpty(path)) {
            result = cache.get(path);
        }
        return result;

    }

    public final void removeResult(String path) {
        cache.remove(path);
    }

    public final void clearResults() {
        cache.clear();
    }
}
