package com.iflytek.inputmethod.service.assist.log.interfaces;

import java.util.Map;

/**
 * Records one operation log given as a map; flag asks for it to be stored at once.
 */
public interface MapLogger {
    void recordMapEntry(Map map, boolean flag);
}
