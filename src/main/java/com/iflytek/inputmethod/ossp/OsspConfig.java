/*
 * Loads a fixed INI file from external storage into a process-wide singleton and reads two keys
 * from its OSSP section. getInstance creates the instance and parses the file only when no
 * instance exists yet. If the file is missing or cannot be opened, config stays null, so getType
 * yields 0 and getResult yields null. release drops the singleton, so the next getInstance reads
 * the file again.
 */
package com.iflytek.inputmethod.ossp;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.data.parse.IniConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class OsspConfig {
    private static OsspConfig instance = null;
    private static final String CONFIG_PATH = File.separator + "sdcard" + File.separator + "iFlyIME" + File.separator + "ossp.ini";

    private IniConfig config;

    public static OsspConfig getInstance() {
        // Parsing happens only when the instance is created, so the file is not read again until
        // release clears the singleton.
        if (instance == null)
        {
            instance = new OsspConfig();
            File localFile = new File(CONFIG_PATH);

            // A missing file still produces an instance; it just has no config and answers every
            // lookup with defaults.
            if (!localFile.exists())
            {
                DebugLog.error("TestHelper", "FileNotFound  " + CONFIG_PATH);
            }
            else
            {
                InputStream in = null;
                try
                {
                    in = new FileInputStream(localFile);
                    instance.config = new IniConfig(in);
                    DebugLog.error("TestHelper", "init file ok " + CONFIG_PATH);
                }
                catch (FileNotFoundException e)
                {
                    instance.config = null;
                    DebugLog.error("TestHelper", "FileNotFoundException " + CONFIG_PATH);
                }
                finally
                {
                    // The stream is closed whether or not parsing succeeded; a failure to close is
                    // logged only when debug logging is on.
                    if (in != null)
                        try
                        {
                            in.close();
                        }
                        catch (IOException e)
                        {
                            if (DebugLog.isDebugEnabled())
                                DebugLog.debug("TestHelper", "init IOException", e);
                        }
                }
            }
        }
        return instance;
    }

    public static void release()
    {
        if (instance != null)
            instance = null;
    }

    public final int getType()
    {
        // The result defaults to 0 when the key is absent or not an integer. A null value or text
        // such as "abc" makes Integer.valueOf throw NumberFormatException, which is caught and
        // leaves i at 0.
        int i = 0;
        String value = getValue("OSSP", "TYPE");
        try
        {
            i = Integer.valueOf(value).intValue();
            DebugLog.debug("TestHelper", "type = " + i);
        }
        catch (NumberFormatException e)
        {
        }
        return i;
    }

    public final String getResult()
    {
        return getValue("OSSP", "RESULT");
    }

    private String getValue(String section, String key) {
        String value = null;
        // getSection is called twice; a null config or a missing section both give null.
        if ((this.config != null) && (this.config.getSection(section) != null)) {
            value = this.config.getSection(section).get(key);
        }

        return value;
    }
}
