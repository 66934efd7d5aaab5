/*
 * Application entry point that, on each process start, works out which of the app's processes it
 * is running in by matching the running process name against fixed names, and keeps the result in
 * a static field read through getProcessType. It then sets up logging and extracts stroke raw
 * data, while low-memory callbacks clear the image loader cache. Debug logging is switched off
 * before any of the timing markers are checked.
 */
package com.iflytek.inputmethod;

import android.app.Application;

import com.iflytek.common.util.device.SystemInfoUtil;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.imageloader.ImageLoader;
import com.iflytek.inputmethod.input.stroke.StrokePackageManager;
import com.iflytek.inputmethod.input.view.config.RebuildLogger;
import com.iflytek.inputmethod.service.assist.log.builder.LogInitializer;

/**
 * Main Application Class
 */
public final class FlyApp extends Application {
    /** INPUT_METHOD PROCESS */
    public static final int PROCESS_IME = 1;
    /** SETTINGS PROCESS */
    public static final int PROCESS_SETTING = 2;
    /** ASSIST PROCESS */
    public static final int PROCESS_ASSIST = 3;
    /** PLUGIN PROCESS */
    public static final int PROCESS_PLUGIN = 4;
    /** AITALK PROCESS */
    public static final int PROCESS_AITALK = 5;

    /** MMP PROCESS */
    public static final int PROCESS_MMP = 6;
    
    /** UNKNOWN PROCESS */
    public static final int PROCESS_UNKNOWN = 0;

    /**
     * Static, so each process holds its own copy; it reads PROCESS_UNKNOWN until onCreate runs in
     * that process.
     */
    private static int processType = PROCESS_UNKNOWN;
    /** {@inheritDoc} */
    @Override
    public final void onCreate() {
        super.onCreate();
        DebugLog.setEnabled(false);
        String processName = SystemInfoUtil.getRunningProcessName(this);
        if (DebugLog.isEnabled())
            RebuildLogger.logRebuild("FlyApp", "APP_OnCreate_Start", System.nanoTime(), "processname:"+processName);
        // Each comparison calls equals on the literal, so a null process name matches nothing and
        // ends in the default branch.
        if ("com.iflytek.inputmethod.settings".equals(processName))
            processType = PROCESS_SETTING;
        else if ("com.iflytek.inputmethod.aitalk".equals(processName))
            processType = PROCESS_AITALK;
        else if ("com.iflytek.inputmethod.plugin".equals(processName))
            processType = PROCESS_PLUGIN;
        else if("com.iflytek.inputmethod.assist".equals(processName))
            processType = PROCESS_ASSIST;
        else if ("com.iflytek.inputmethod.mmp".equals(processName)) {
            processType = PROCESS_MMP;
        } else {
            // Any name not listed, including null, is treated as the input method process.
            processType = PROCESS_IME;
        }
        LogInitializer.init(this);
        getApplicationContext();
        if (DebugLog.isEnabled())
            RebuildLogger.logRebuild("FlyApp", "APP_OnCreate_End", System.nanoTime(), "processname:"+processName);

        StrokePackageManager.extractRawData(getApplicationContext());
    }
    
    /** {@inheritDoc} */
    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        // Clear memory of image loader
        ImageLoader.clearCache();
    }

    /**
     * Get the type of current process.
     *
     * @return The type of current processed.
     */
    public static int getProcessType() {
        // Returns PROCESS_UNKNOWN (0) if called before this process's onCreate has run.
        return processType;
    }

}
