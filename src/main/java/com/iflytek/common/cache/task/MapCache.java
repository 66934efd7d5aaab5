package com.iflytek.common.cache.task;

import java.util.HashMap;

/**
 * 以文件名和section名为二维键、以对象为值的简单缓存类，
 * 从格式上支持二维{@link HashMap}存储。
 * <p>
 */
public final class MapCache {
    // 二维结构
    private HashMap<String, HashMap<String, Object>> entries = new HashMap<String, HashMap<String, Object>>();

    /**
     * Clears every file at once; entries cannot be removed one file at a time.
     */
    public final void clear() {
        entries.clear();
    }

    /**
     * 根据文件名和section名取出对应的缓存值。
     * <p>
     *
     * @param key
     *        --文件名
     * @param sectionName
     *        --node名
     * @return 缓存结果。
     */
    public final Object getValue(String key, String sectionName) {
        Object result = null;
        // An unknown file and an unknown section both give null, so a stored null cannot be told
        // apart from a miss.
        HashMap<String, Object> valueSet = entries.get(key);
        if (valueSet != null) {
            result = valueSet.get(sectionName);
        }

        return result;
    }

    /**
     * 根据section名，存入缓存值
     * <p>
     *
     * @param key
     *        --文件名
     * @param sectionName
     *        --node名
     * @param value
     *        --存入的值
     */
    public final void putValue(String key, String sectionName, Object value) {
        HashMap<String, Object> valueSet = entries.get(key);

        // The inner map is created with the first value for a file; the same file and section pair
        // overwrites the old value.
        if (valueSet == null) {
            valueSet = new HashMap<String, Object>();
            entries.put(key, valueSet);
        }
        valueSet.put(sectionName, value);
    }
}
