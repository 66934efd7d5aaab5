/*
 * Static helpers for a SpeechEngine and its dictionary files: removing a file, installing the
 * engine, stopping and cleaning up, checking that the resource and library files exist, checking
 * load status and loading dictionaries. A SpeechCallback always reaches the engine wrapped in one
 * of the forwarder classes.
 */
package com.iflytek.inputmethod.input.speech.dict;

import android.content.Context;

import com.iflytek.common.util.basic.ByteCodec;
import com.iflytek.inputmethod.service.speech.SpeechHelper;
import com.iflytek.inputmethod.service.speech.engine.listener.SpeechEngine;
import com.iflytek.inputmethod.service.speech.external.SpeechCallback;

import java.io.File;

public final class SpeechDictUtils {
    /**
     * These fields are not final, so getInitResult returns whatever they hold when it runs.
     */
    public static int RESULT_NONE = -1;
    public static int RESULT_SUCCESS = 0;
    public static int RESULT_PENDING = 1;
    public static int RESULT_FAILED = 2;

    /**
     * Returns 255 when ByteCodec.decode gives null for the path and 0 otherwise; an existing file
     * is deleted either way, whatever delete reports.
     */
    public static int removeDictFile(String dictFile) {
        int result = 0;
        if (ByteCodec.decode(dictFile, SpeechHelper.speechDir) == null) {
            result = 255;
        }

        File file = new File(dictFile);
        if (file.exists()) {
            file.delete();
        }

        return result;
    }

    public static int getInitResult(Context ctx, SpeechEngine engine) {
        int result = 0;
        if (engine == null) {
            result = RESULT_NONE;
        } else {
            // getDeviceLevel runs first and its return value is not kept; installEngine's code
            // 800016 maps to RESULT_FAILED and every other code to RESULT_SUCCESS.
            SpeechHelper.getDeviceLevel(ctx);
            result = SpeechHelper.installEngine(ctx, engine);
            if (result == 800016) {
                result = RESULT_FAILED;
            } else {
                result = RESULT_SUCCESS;
            }
        }

        return result;
    }

    public static boolean stopAndCleanup(Context ctx, SpeechEngine engine, SpeechCallback listener) {
        boolean result = false;
        // Acts only while the engine reports busy; otherwise nothing happens and false is
        // returned.
        if (engine != null && engine.isBusy()) {
            engine.removeListener(new StateForwarder(listener));
            engine.init();

            try {
                // The path is the files directory joined directly to getLibAitalkSoDir with no
                // separator added; a SecurityException from delete is ignored and true is still
                // returned.
                File soFile = new File(ctx.getFilesDir() + SpeechHelper.getLibAitalkSoDir());
                soFile.delete();
            } catch (SecurityException ignored) {
            }

            result = true;
        }

        return result;
    }

    public static boolean hasDictFiles() {
        int type = SpeechHelper.detectAitalkType();
        File resFile = new File(SpeechHelper.getAitalkResPath(type));
        File soFile = new File(SpeechHelper.getAitalkSoPath(type));
        // Both files must exist for the detected aitalk type; if either is missing the result is
        // false.
        return resFile.exists() && soFile.exists();
    }

    public static boolean isLoaded(SpeechEngine engine) {
        // Status 2 and above counts as loaded.
        return engine.getStatus() >= 2;
    }

    public static void loadDictFiles(SpeechEngine engine, String[] dirs,
                                               SpeechCallback listener) {
        engine.removeListener(new ErrorForwarder(listener));
        engine.setDictionaries(dirs);
    }

    public static void addListener(SpeechEngine engine, SpeechCallback listener) {
        // Each call wraps the listener in a new StatusForwarder.
        engine.addListener(new StatusForwarder(listener));
    }
}
