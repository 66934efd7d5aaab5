/*
 * Appends trace lines to a static in-memory buffer guarded by a single lock. appendInitLog also
 * marks ImeStatus initialized after writing its line.
 */
package com.iflytek.inputmethod.status;

/**
 * 输入法追踪日志的生成器
 */
public final class ImeTraceLog
{
    private static StringBuilder buffer = new StringBuilder();
    private static Object lock = new Object();

    /**
     * 向内存缓冲区添加一条输入法皮肤变化的日志
     * 
     * @param key
     *            皮肤 ID
     * @param init
     *            true 表示初始化，false 表示启用
     */
    public static void appendSkinLog(String key, boolean init)
    {
        synchronized (lock)
        {
            if (init)
            {
                buffer.append("Init! ");
            }
            else
            {
                buffer.append("Enable! ");
            }
            // Example: appendSkinLog("abc", true) appends "Init! Skin ID:abc" and a newline.
            buffer.append("Skin ID");
            buffer.append(":");
            buffer.append(key);
            buffer.append("\n");
        }
    }

    public static void appendInitLog()
    {
        synchronized (lock)
        {
            buffer.append("IMEManager Init");
            buffer.append("\n");
        }
        // Called outside the lock, so the log line can be visible before the flag is set.
        ImeStatus.markInitialized();
    }

}
