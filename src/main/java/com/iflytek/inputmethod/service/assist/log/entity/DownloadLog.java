package com.iflytek.inputmethod.service.assist.log.entity;

import java.util.Map;
import java.util.TreeMap;

/**
 * Download statistics (log type 8): the pairs put into it, as "key:value;" text.
 */
public class DownloadLog extends BaseLog {
    private final TreeMap<String, String> values = new TreeMap<String, String>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    @Override
    public String getLogContent() {
        StringBuilder result = new StringBuilder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            result.append(entry.getKey()).append(':').append(entry.getValue()).append(';');
        }
        return result.toString();
    }
}
