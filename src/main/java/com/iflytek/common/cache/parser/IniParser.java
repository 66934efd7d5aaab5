/*
 * Parses an INI stream into a map from section name to key-value map by decoding it with the given
 * or default charset and passing a BufferedReader to IniUtils.parseIni, then closes the stream.
 */
package com.iflytek.common.cache.parser;

import android.text.TextUtils;

import com.iflytek.common.cache.result.ParseErrors;
import com.iflytek.common.util.basic.IniUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;

/**
 * 实现ini文件解析的工具类
 * <p>
 */
public final class IniParser extends AbstractFileParser {

    @Override
    public final HashMap<String, HashMap<String, String>> readStream(InputStream stream, String encoding,
            ParseErrors error) {
        HashMap<String, HashMap<String, String>> result = null;
        // A null stream is flagged PE_NULL_STREAM and the method returns at once, before the try
        // block.
        if (stream == null) {

            if (error != null) {
                error.addFlag(ParseErrors.PE_NULL_STREAM);
            }
            return null;
        }

        // An empty or null encoding falls back to the platform default.
        if (TextUtils.isEmpty(encoding)) {
            encoding = Charset.defaultCharset().name();
        }
        InputStreamReader streamReader = null;
        BufferedReader bufferedReader = null;
        try {
            streamReader = new InputStreamReader(stream, encoding);
            bufferedReader = new BufferedReader(streamReader);
            result = IniUtils.parseIni(bufferedReader);
            if (error != null) {
                if (result != null) {
                    // PE_SUCCESS is 0, so OR-ing it leaves the flags unchanged; a flags value of 0
                    // therefore means no failure was recorded.
                    error.addFlag(ParseErrors.PE_SUCCESS);
                } else {
                    error.addFlag(ParseErrors.PE_PARSE_EXCEPTION);
                }
            }
        } catch (UnsupportedEncodingException e) {
            // An unknown encoding name fails in the InputStreamReader constructor, so result stays
            // null.
            if (error != null) {
                error.addFlag(ParseErrors.PE_UNSUPPORTED_ENCODING);
            }
        } finally {
            // Closes the buffered reader, the stream reader and the raw stream in turn and ignores
            // close failures, so the stream handed in is closed by the time this returns.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }

            if (streamReader != null) {
                try {
                    streamReader.close();
                } catch (IOException e) {
                }
            }

            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }
}
