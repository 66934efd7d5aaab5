/*
 * Records an uncaught exception to the crash file through LogInitializer.writeCrashLog and then
 * ends the current process.
 */
package com.iflytek.inputmethod.service.assist.log.builder;

import android.os.Process;

/**
 * Installed by LogInitializer.init as the default handler only while ImeStatus reports it is not
 * initialized.
 */
final class CrashExceptionHandler implements Thread.UncaughtExceptionHandler {
    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        LogInitializer.writeCrashLog(ex);
        Process.killProcess(Process.myPid());
    }
}
