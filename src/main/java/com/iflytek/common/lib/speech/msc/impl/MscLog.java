/*
 * Keeps a small in-memory log in static state shared by every caller. appendEntry adds
 * dash-terminated fields to a current entry, beginEntry and endEntry close it into a ring of at
 * most MAX_ENTRY finished entries, and collectLogs joins and clears them. Every method locks on
 * the class, and because the current entry is shared, fields appended from several threads end up
 * in one entry.
 */
package com.iflytek.common.lib.speech.msc.impl;

import com.iflytek.common.util.log.DebugLog;

import java.util.ArrayList;

/**
 * 日志记录类
 */
public final class MscLog {
    /** 最大的日志条数 */
    private static final int MAX_ENTRY = 2;
    /** 最近的 MAX_ENTRY 条日志 */
    private static ArrayList<String> entries;
    /**
     * Entry under construction; null until a tag or field arrives.
     */
    private static StringBuffer currentEntry;

    /**
     * 日志已满时下一次覆盖写入的位置
     */
    private static int writeIndex = 0;

    /**
     * 添加一条日志
     */
    private static synchronized void pushEntry(String entry) {
        if (entries == null) {
            entries = new ArrayList<String>();
        }
        // Fills the list first, then overwrites in turn from writeIndex: with MAX_ENTRY 2, a third
        // entry replaces index 0 and a fourth index 1, so after wrapping the list is not in time
        // order.
        if (entries.size() < MAX_ENTRY) {
            entries.add(entry);
        } else {
            entries.set(writeIndex, entry);
            writeIndex = (writeIndex + 1) >= MAX_ENTRY ? 0 : (writeIndex + 1);
        }
    }

    /**
     * 清除日志
     */
    private static synchronized void clearLogs() {
        writeIndex = 0;
        entries = null;
        currentEntry = null;
    }

    /**
     * 使用某个 tag 开始一条新的日志。当前未结束的日志会先被保存。<br>
     * 参数中的 tag 会作为新的一条日志的第一个字段存在。
     * 
     * @param tag
     */
    public static synchronized void beginEntry(String tag) {
        // A null tag changes nothing, not even the entry being built.
        if (tag != null) {
            if (currentEntry != null) {
                pushEntry(currentEntry.toString());
                currentEntry = null;
            }

            currentEntry = new StringBuffer();
            currentEntry.append(tag);
            currentEntry.append("-");
        }
    }

    /**
     * 向当前日志中添加一个字段。
     */
    public static synchronized void appendEntry(String body) {
        if (body != null) {
            // Without beginEntry, fields start an entry that has no tag.
            if (currentEntry == null) {
                currentEntry = new StringBuffer();
            }

            currentEntry.append(body);
            currentEntry.append("-");
            if(DebugLog.isDebugging())
            {
                DebugLog.debug("MscLog","Speech Log = "+body);
            }
        }
    }

    /**
     * 结束当前的日志。
     */
    public static synchronized void endEntry() {
        if (currentEntry != null) {
            pushEntry(currentEntry.toString());
            currentEntry = null;
        }
    }

    /**
     * 汇总所有日志并清除<br>
     * 至多返回最近的 MAX_ENTRY 条日志
     */
    public static synchronized String collectLogs() {
        if(DebugLog.isDebugging())
        {
            DebugLog.debug("MscLog","mLogs.size() = " + (entries == null ? 0 : entries.size()));
        }
        // Returns null and clears nothing when no entry is finished; otherwise an entry still
        // being built is discarded along with the rest by clearLogs.
        if (entries == null || entries.isEmpty()) {
            return null;
        }
        
        StringBuffer result = new StringBuffer();
        // Entries are joined in list order with no separator beyond each field's trailing dash.
        for (String entry : entries) {
            result.append(entry);
        }
        
        clearLogs();
        return result.toString();
    }
}
