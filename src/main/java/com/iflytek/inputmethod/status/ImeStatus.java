/*
 * Process-wide flag that turns true once and is never reset; only same-package code can set it.
 */
package com.iflytek.inputmethod.status;

public final class ImeStatus
{
    private static boolean initialized = false;

    public static boolean isInitialized()
    {
        return initialized;
    }

    static void markInitialized()
    {
        initialized = true;
    }

}
