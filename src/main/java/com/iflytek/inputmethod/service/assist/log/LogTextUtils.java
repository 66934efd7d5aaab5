package com.iflytek.inputmethod.service.assist.log;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Text helpers for the "key:value;key:value" log format.
 */
public final class LogTextUtils {
    private LogTextUtils() {
    }

    /** Splits at each occurrence of separator (taken literally); null for null text. */
    public static String[] splitText(String text, String separator) {
        if (text == null) {
            return null;
        }
        ArrayList<String> parts = new ArrayList<String>();
        int start = 0;
        int index;
        while ((index = text.indexOf(separator, start)) >= 0) {
            parts.add(text.substring(start, index));
            start = index + separator.length();
        }
        parts.add(text.substring(start));
        return parts.toArray(new String[parts.size()]);
    }

    /** Removes the characters that separate log fields (';' and line breaks). */
    public static String stripSeparators(String text) {
        return text == null ? null : text.replace(";", "").replace("\r", "").replace("\n", "");
    }

    /** Removes every match of regex from text. */
    public static String replaceRegex(String text, String regex) {
        return text == null ? null : Pattern.compile(regex).matcher(text).replaceAll("");
    }
}
