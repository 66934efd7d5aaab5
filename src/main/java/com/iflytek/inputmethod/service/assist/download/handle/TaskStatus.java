/*
 * Groups status codes: 1 to 3 count as running, 4 and 5 as stopped, and 4, 7 and 8 as error.
 * Status 4 is therefore both stopped and error.
 */
package com.iflytek.inputmethod.service.assist.download.handle;

public final class TaskStatus {

    public static boolean isStopped(int status) {
        return status == 5 || status == 4;
    }

    public static boolean isError(int status) {
        return status == 4 || status == 7 || status == 8;
    }

    public static boolean isRunning(int status) {
        return status == 1 || status == 2 || status == 3;
    }
}
