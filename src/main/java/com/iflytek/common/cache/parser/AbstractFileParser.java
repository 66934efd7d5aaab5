/*
 * Opens configuration sources, either a file path or an asset read through a Context, and hands
 * the stream to a subclass's readStream. When an errors object is given, it records as ParseErrors
 * flags why a load failed. File loads go through loadFile and asset loads open a stream directly;
 * both end in the three-argument readStream with the platform default charset.
 */
package com.iflytek.common.cache.parser;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.common.config.loader.ConfigFileLoader;
import com.iflytek.common.cache.result.ParseErrors;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashMap;

/**
 * 文件解析器的基类，负责文件读取的相关操作
 * <p>
 */
public abstract class AbstractFileParser implements ConfigFileLoader {

    /**
     * Uses the platform default charset and records no error flags.
     */
    public final HashMap<String, HashMap<String, String>> readStream(InputStream stream) {
        return readStream(stream, Charset.defaultCharset().name(), null);
    }

    private HashMap<String, HashMap<String, String>> readStream(InputStream stream, ParseErrors errors) {
        return readStream(stream, Charset.defaultCharset().name(), errors);
    }

    public abstract HashMap<String, HashMap<String, String>> readStream(InputStream stream, String encoding,
            ParseErrors error);

    @Override
    public final HashMap<String, HashMap<String, String>> loadByName(String path,
            ParseErrors errors) {
        HashMap<String, HashMap<String, String>> result;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            result = loadFile(file, errors);
        } else {
            result = null;
            // An errors object is optional throughout; with null, a failure shows only as a null
            // return.
            if (errors != null) {
                errors.addFlag(ParseErrors.PE_NULL_PATH);
            }
        }
        return result;
    }

    @Override
    public final HashMap<String, HashMap<String, String>> loadFile(File file) {
        return loadFile(file, null);
    }

    private HashMap<String, HashMap<String, String>> loadFile(File file, ParseErrors errors) {
        HashMap<String, HashMap<String, String>> result = null;
        // A missing file flags PE_FILE_INEXISTENT, while a file that exists but cannot be opened
        // flags PE_FILE_NOT_FOUND_EXCEPTION.
        if (file != null && file.exists()) {
            try {
                FileInputStream fis = new FileInputStream(file);
                // The opened stream is passed on without being closed here; IniParser closes it
                // after reading.
                result = readStream(fis, errors);
            } catch (FileNotFoundException e) {
                if (errors != null) {
                    errors.addFlag(ParseErrors.PE_FILE_NOT_FOUND_EXCEPTION);
                }
            }
        } else {
            if (errors != null) {
                errors.addFlag(ParseErrors.PE_FILE_INEXISTENT);
            }
        }

        return result;
    }

    /**
     * Same as loadConfig, but records no error flags.
     */
    public final HashMap<String, HashMap<String, String>> parseSource(Context context, String path, Boolean isLoaded) {
        return loadConfig(context, path, isLoaded, null);
    }

    @Override
    public final HashMap<String, HashMap<String, String>> loadConfig(Context context, String path, Boolean isLoaded,
            ParseErrors errors) {
        HashMap<String, HashMap<String, String>> result = null;
        if (TextUtils.isEmpty(path)) {
            if (errors != null) {
                errors.addFlag(ParseErrors.PE_NULL_PATH);
            }
        } else if (context == null && isLoaded) {
            // Reached only when an asset read is requested without a Context; with isLoaded false
            // a null Context is fine, because the path goes to the file system.
            if (errors != null) {
                errors.addFlag(ParseErrors.PE_NULL_CONTEXT);
            }
        } else if (isLoaded) {
            try {
                // isLoaded true treats path as a name inside the app's assets; an IOException
                // while opening it is flagged PE_ASSETS_NOT_FOUND.
                InputStream input = context.getAssets().open(path);
                result = readStream(input, errors);
            } catch (IOException e) {
                if (errors != null) {
                    errors.addFlag(ParseErrors.PE_ASSETS_NOT_FOUND);
                }
            }
        } else {
            // 读取本地文件
            result = loadByName(path, errors);
        }
        return result;
    }

}
