/*
 * Converts configuration strings into numbers, colors, rectangles and layout areas. Most parsers
 * split input with tokenize, which skips empty fields, and convert pieces with parseInt, which
 * returns 0 instead of throwing. splitEscaped handles separators escaped by a backslash. Bad
 * structure mostly yields null or 0, while parsePercents, parseRectF and decodeUnicode let
 * Float.parseFloat or Integer.parseInt errors reach the caller.
 */
package com.iflytek.inputmethod.service.data.parse;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.iflytek.inputmethod.service.data.module.candidatelayout.LayoutArea;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public final class ValueParser {

    /**
     * Reads groups of seven integers as priority, left, top, right, bottom, layer and index.
     * "1,0,0,100,50,2,3" gives one area with priority 1, bounds (0,0,100,50), layer 2 and index 3.
     * A count that is not a multiple of seven returns null.
     */
    public static ArrayList<LayoutArea> parseItems(String input) {
        int[] params = splitInts(input, ",");
        ArrayList<LayoutArea> items = null;

        if (params != null && params.length > 0 && params.length % 7 == 0) {
            items = new ArrayList<LayoutArea>(params.length / 7);
            LayoutArea layoutArea = null;
            for (int i = 0; i < params.length / 7; i++) {
                Rect bounds = new Rect(params[1 + i * 7], params[2 + i * 7], params[3 + i * 7], params[4 + i * 7]);
                layoutArea = new LayoutArea();
                layoutArea.setBounds(bounds);
                layoutArea.setPriority(params[0 + i * 7]);
                layoutArea.setLayer(params[5 + i * 7]);
                layoutArea.setIndex(params[6 + i * 7]);
                items.add(layoutArea);
            }
        }
        return items;
    }

    /**
     * Needs a multiple of four values and returns the rectangle built from the first four;
     * "0,0,10,20,5,5,6,6" gives Rect(0,0,10,20). Any other count returns null.
     */
    public static Rect parseRect(String input) {
        int[] params = splitInts(input, ",");
        Rect[] rects = null;
        Rect rc = null;

        if (params != null && params.length > 0 && params.length % 4 == 0) {
            rects = new Rect[params.length / 4];
            for (int i = 0; i < rects.length; i++) {
                rects[i] = new Rect(
                        params[0 + i * 4], 
                        params[1 + i * 4],
                        params[2 + i * 4],
                        params[3 + i * 4]);
            }
        }
        if (rects != null && rects.length > 0) {
            rc = rects[0];
        }
        return rc;
    }

    /**
     * Returns null, not an empty array, when the input has no tokens; a token that is not a number
     * becomes 0.
     */
    public static int[] splitInts(String input, String separator) {
        String[] result = tokenize(input, separator);
        int[] ints = null;

        if (result != null && result.length > 0) {
            ints = new int[result.length];
            for (int i = 0; i < ints.length; i++) {
                ints[i] = parseInt(result[i]);
            }
        }
        return ints;
    }

    /**
     * Strips the unit suffix and keeps the number without converting units. "12sp", "12dp",
     * "12dip" and "12px" all give 12, while a bare "12" gives 0.
     */
    public static int[] splitDimensions(String dimension, String separator) {
        String[] result = tokenize(dimension, separator);
        int[] dimensions = null;
        if (result != null && result.length > 0) {
            dimensions = new int[result.length];
            for (int i = 0; i < dimensions.length; i++) {
                final String value = result[i];
                int dp = 0;
                if (value.endsWith("sp")) {
                    dp = parseInt(value.substring(0, value.length() - 2));
                } else if (value.endsWith("dp")) {
                    dp = parseInt(value.substring(0, value.length() - 2));
                } else if (value.endsWith("dip")) {
                    dp = parseInt(value.substring(0, value.length() - 3));
                } else if (value.endsWith("px")) {
                    dp = parseInt(value.substring(0, value.length() - 2));
                }
                dimensions[i] = dp;
            }
        }

        return dimensions;
    }

    private static String[] tokenize(String input, String delimiters) {
        // The delimiter string is a set of characters, and runs of them collapse, so "1,,2" yields
        // two tokens.
        StringTokenizer st = new StringTokenizer(input, delimiters, false);
        final int count = st.countTokens();
        String[] result = null;
        if (count > 0) {
            result = new String[count];
            for (int i = 0; i < count; i++) {
                result[i] = st.nextToken();
            }
        }
        return result;
    }

    /**
     * Splits on separator while a backslash escapes the next character. With ',' the input a\,b,c
     * gives "a,b" and "c", and a doubled backslash yields one backslash; empty fields are skipped.
     */
    public static String[] splitEscaped(String input, char separator) {
        if (TextUtils.isEmpty(input)) {
            return new String[0];
        }
        // Without any backslash the plain tokenizer is used, which returns null rather than an
        // empty array when the input holds only separators.
        if (input.contains("\\") == false) {
            return tokenize(input, String.valueOf(separator));
        }
        List<String> result = new ArrayList<String>();
        StringBuilder wordBuilder = new StringBuilder();
        int state = EscapeState.NORMAL;
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (state == EscapeState.NORMAL) {
                if (c == '\\' || c == separator) {
                    if (c == '\\') {
                        state = EscapeState.ESCAPED;
                    } else if (wordBuilder.length() == 0) {
                        /* do nothing if separator */
                    } else {
                        result.add(wordBuilder.toString());
                        wordBuilder.delete(0, wordBuilder.length());
                    }
                } else {
                    wordBuilder.append(c);
                }
            } else if (state == EscapeState.ESCAPED) {
                if (c == '\\' || c == separator) {
                    if (c == '\\') {
                        wordBuilder.append('\\');
                    } else {
                        wordBuilder.append(separator);
                    }
                } else {
                    // A backslash before any other character is kept literally, unless the
                    // separator itself is a backslash. In that case a single backslash acts as the
                    // separator, closing the current word before c starts a new one.
                    if (separator == '\\') {
                        if (wordBuilder.length() != 0) {
                            result.add(wordBuilder.toString());
                            wordBuilder.delete(0, wordBuilder.length());
                        }
                        wordBuilder.append(c);
                    } else {
                        wordBuilder.append('\\').append(c);
                    }
                }
                state = EscapeState.NORMAL;
            }
        }
        // Flushes the last word; a trailing lone backslash leaves the state escaped and adds
        // nothing.
        if (wordBuilder.length() != 0) {
            result.add(wordBuilder.toString());
        }
        return result.toArray(new String[result.size()]);
    }

    /**
     * Integer.decode accepts decimal, 0x or # hex and leading-zero octal, so "0x1F" gives 31 and
     * "010" gives 8; null or unparsable text gives 0.
     */
    public static int parseInt(String text) {
        int value = 0;
        if (text != null) {
            try {
                value = Integer.decode(text).intValue();
            } catch (NumberFormatException e) {

            }
        }
        return value;
    }

    /**
     * Expects bare hex digits, read as eight for AARRGGBB or six for RRGGBB with full alpha.
     * "80FF0000" gives alpha 128 and red 255, longer text uses only its first eight digits, and
     * any other length gives 0.
     */
    public static int parseColor(String text) {
        int color = 0;
        int alpha = 0;
        int red = 0;
        int green = 0;
        int blue = 0;
        if (text != null) {
            int length = text.length();
            if (length >= 8) {
                alpha = (Character.digit(text.charAt(0), 16) << 4) | Character.digit(text.charAt(1), 16);
                red = (Character.digit(text.charAt(2), 16) << 4) | Character.digit(text.charAt(3), 16);
                green = (Character.digit(text.charAt(4), 16) << 4) | Character.digit(text.charAt(5), 16);
                blue = (Character.digit(text.charAt(6), 16) << 4) | Character.digit(text.charAt(7), 16);
            } else if (length == 6) {
                alpha = 255;
                red = (Character.digit(text.charAt(0), 16) << 4) | Character.digit(text.charAt(1), 16);
                green = (Character.digit(text.charAt(2), 16) << 4) | Character.digit(text.charAt(3), 16);
                blue = (Character.digit(text.charAt(4), 16) << 4) | Character.digit(text.charAt(5), 16);
            }
            color = Color.argb(alpha, red, green, blue);
        }
        return color;
    }

    public static int parseSize(String text) {
        int size = 0;
        if (text != null) {
            // Only when splitting on 'x' gives exactly two parts is the second part returned, as
            // parsed by parseColor; other counts give 0.
            StringTokenizer st = new StringTokenizer(text, "x", false);
            final int count = st.countTokens();
            if (count == 2) {
                st.nextToken();
                int height = parseColor(st.nextToken());
                size = height;
            }
        }
        return size;
    }

    /**
     * Replaces each backslash-u marker followed by four hex digits with that UTF-16 char, so the
     * marker plus 0042 becomes B; other text is copied unchanged.
     */
    public static String decodeUnicode(String input) {
        int index = 0;
        StringBuilder sb = new StringBuilder();
        while (index < input.length()) {
            final String ESCAPE_UNICODE = "\\u";
            int n = input.indexOf(ESCAPE_UNICODE, index);
            if (n == -1) {
                sb.append(input.substring(index));
                break;
            }
            sb.append(input, index, n);
            // If fewer than four characters follow the last marker, decoding stops and those
            // characters are not appended.
            if (input.length() < n + 6)
                break;
            final String text = input.substring(n + 2, n + 6);
            final int code = Integer.parseInt(text, 16);
            final String decoded = Character.toString((char) code);
            sb.append(decoded);
            index = n + 6;
        }
        return sb.toString();
    }

    public static float[] parsePercents(String input, String delimiters) {
        String[] result = tokenize(input, delimiters);
        float[] values = null;
        if (result != null && result.length > 0) {
            values = new float[result.length];
            for (int i = 0; i < values.length; i++) {
                String value = result[i];
                // Only values ending in %p are read; "50%p" gives 50.0 and "50%" gives 0.
                if (value != null && value.endsWith("%p")) {
                    value = value.substring(0, value.length() - "%p".length());
                    values[i] = Float.parseFloat(value);
                } else {
                    values[i] = 0.0f;
                }
            }
        }
        return values;
    }

    public static RectF parseRectF(String input) {
        String[] parts = tokenize(input, ",");
        float values[] = null;
        float rectValues[] = null;

        if (parts != null && parts.length > 0) {
            values = new float[parts.length];
            for (int i = 0; i < values.length; i++) {
                values[i] = Float.parseFloat(parts[i]);
            }
        }
        // Exactly four numbers are required; any other count returns null.
        if (values != null && values.length == 4) {
            rectValues = values;
        }
        return (rectValues != null) ? new RectF(rectValues[0], rectValues[1], rectValues[2], rectValues[3]) : null;
    }
}
