/*
 * Reads optional speech debugging switches from a speech.ini file on external storage, loading it
 * once into a shared instance on the first getInstance call. Both getters go through
 * getConfigValue, which yields null when the file, its section or the key is absent, so each
 * getter then falls back to its default.
 */
package com.iflytek.inputmethod.service.speech;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.data.parse.IniConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 测试
 * 
 */
public final class SpeechConfig {
    private static SpeechConfig instance;

    private static final String SPEECH_INI_PATH = File.separator + "sdcard" + File.separator + "iFlyIME"
            + File.separator + "speech.ini";

    private IniConfig config;

    /**
     * The instance is stored before the file is checked, so a missing or unreadable file leaves
     * config null and is never retried; every later call returns that same instance.
     */
    public static SpeechConfig getInstance() {
        if (instance == null) {

            instance = new SpeechConfig();

            File f = new File(SPEECH_INI_PATH);
            if (!f.exists()) {
                DebugLog.error("TestHelper", "FileNotFound  " + SPEECH_INI_PATH);
                return instance;
            }

            FileInputStream is = null;
            try {
                is = new FileInputStream(f);
                instance.config = new IniConfig(is);
                DebugLog.error("TestHelper", "init file ok " + SPEECH_INI_PATH);
            } catch (FileNotFoundException e) {
                instance.config = null;
                DebugLog.error("TestHelper", "FileNotFoundException " + SPEECH_INI_PATH);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        if (DebugLog.isDebugEnabled()) {
                            DebugLog.debug("TestHelper", "init IOException", e);
                        }
                    }
                }
            }
        }

        return instance;
    }

    /**
     * Only a case-insensitive "true" under SPEECH/VAD_LOG enables it; any other text or a missing
     * key yields false.
     */
    public final boolean isVadLogEnabled() {
        boolean flag = false;
        String s = getConfigValue("SPEECH", "VAD_LOG");
        if (s != null) {
            if (s.equalsIgnoreCase("true")) {
                DebugLog.debug("TestHelper", "getVadLogFlag return true");
                flag = true;
            }
        }
        return flag;
    }

    public final int getAudioSource() {
        int audioSource = 1;
        String s = getConfigValue("SPEECH", "AUDIO_SRC");

        // A missing key passes null to Integer.valueOf, which throws NumberFormatException, so
        // absent and non-numeric values both fall back to 1; for example "6" gives 6 and "abc"
        // gives 1.
        try {
            audioSource = Integer.valueOf(s).intValue();
            DebugLog.debug("TestHelper", "src = " + audioSource);
        } catch (NumberFormatException e) {
            audioSource = 1;
        }

        return audioSource;
    }

    private String getConfigValue(String name, String key) {
        if (config != null && config.getSection(name) != null) {
            return (String) config.getSection(name).get(key);
        }
        return null;
    }
}
