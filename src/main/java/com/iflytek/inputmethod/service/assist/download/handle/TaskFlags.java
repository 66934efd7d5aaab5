/*
 * Static tests on a flag mask for the 0x20 and 0x40 bits that DownloadTask.getCategory keeps;
 * hasOnlyFlag32 is true for 0x21 but false for 0x60.
 */
package com.iflytek.inputmethod.service.assist.download.handle;

public final class TaskFlags {

    public static boolean hasFlag32(int flags) {
        return (flags & 0x20) == 32;
    }

    public static boolean hasFlag64(int flags) {
        return (flags & 0x40) == 64;
    }

    public static boolean hasOnlyFlag32(int flags) {
        return hasFlag32(flags) && !hasFlag64(flags);
    }
}
