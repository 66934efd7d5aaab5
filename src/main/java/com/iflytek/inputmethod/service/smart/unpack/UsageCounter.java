/*
 * Keeps a process-wide count of acquire and release calls under one lock; isActive is true while
 * acquires outnumber releases.
 */
package com.iflytek.inputmethod.service.smart.unpack;

public final class UsageCounter
{
    private static byte[] obj = new byte[1];

    private static volatile long num = 0;

    public static void acquire() {
        synchronized (obj) {
            num++;
        }
    }

    public static void release() {
        synchronized (obj) {
            num--;
        }
    }

    public static boolean isActive() {
        synchronized (obj) {
            return num > 0;
        }
    }
}
