/*
 * Reads a layout ini whose sections name a STYLE, a RECT and an optional TEXT, resolves each STYLE
 * against a second ini of styles, and returns one ThemeConfig per layout section. Sections with
 * TEXT become text items carrying a PreviewSettings built from TEXT_COLOR, FONT_NAME, TEXT_SIZE
 * and SIZE_NEED_CHANGE. Other sections become image items holding SRC and the X_DIVS and Y_DIVS
 * pairs. The layout reader is created lazily and dropped after a successful parse, so each such
 * call reads the layout file again.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.helper;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.inputmethod.service.data.parse.IniConfig;
import com.iflytek.inputmethod.service.data.parse.ValueParser;
import com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.model.PreviewSettings;
import com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.model.ThemeConfig;
import com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.model.ThemeItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

/**
 * Parse config files into structured entity.
 *
 */
public final class ThemeConfigParser {

    // Context
    private Context context;
    // Config file path
    private String configPath;
    // Config reader
    private IniConfig reader;

    public ThemeConfigParser(Context context, String configPath) {
        this.context = context;
        this.configPath = configPath;
    }

    /**
     * Returns null rather than a partial map if either file is missing or empty, if any section is
     * empty, or if any STYLE does not resolve, so callers get all entries or none.
     */
    public final HashMap<String, ThemeConfig> parseSkinConfig(final String defaultStyles) {

        if (reader == null) {
            reader = new IniConfig(context, configPath, true);
        }

        if (reader == null || reader.isFallback() || reader.sections == null || reader.sections.isEmpty()) {
            return null;
        }

        HashMap<String, HashMap<String, String>> section = reader.sections;
        if (section == null || section.isEmpty()) {
            return null;
        }

        // Styles referenced by the config entries
        IniConfig defaultReader = new IniConfig(context, defaultStyles, true);
        if (defaultReader.isFallback() || defaultReader.sections == null || defaultReader.sections.isEmpty()) {
            return null;
        }

        HashMap<String, HashMap<String, String>> defaultSection = defaultReader.sections;
        if (defaultSection == null || defaultSection.isEmpty()) {
            return null;
        }

        HashMap<String, ThemeConfig> skinConfigs = new HashMap<String, ThemeConfig>();

        Iterator<Entry<String, HashMap<String, String>>> iterator = section.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, HashMap<String, String>> entry = iterator.next();

            String key = entry.getKey();
            HashMap<String, String> value = entry.getValue();
            if (TextUtils.isEmpty(key) || value == null || value.isEmpty()) {
                return null;
            }

            // The section's STYLE value is the name of the section to use in the style file.
            HashMap<String, String> defaultStyle = defaultSection.get(value.get("STYLE"));
            if (defaultStyle == null || defaultStyle.isEmpty()) {
                return null;
            }

            ThemeItem item = null;
            PreviewSettings style = null;
            // text skin item
            if (value.get("TEXT") != null) {
                // A TEXT_SIZE that is not an integer makes style null, so the config is stored
                // without a style.
                style = parseTextConfig(defaultStyle);
            } else {
                item = new ThemeItem();
                item.setTitle(defaultStyle.get("SRC"));
                String tags = defaultStyle.get("X_DIVS");
                String items = defaultStyle.get("Y_DIVS");
                item.setTags(parseSizes(tags));
                item.setItems(parseSizes(items));
            }

            ThemeConfig config = new ThemeConfig();
            if (item != null) {
                config.setItem(item);
            }
            if (style != null) {
                config.setStyle(style);
            }
            // RECT must hold at least four comma-separated values; extra values are dropped, and
            // fewer than four leave names null.
            String[] rect = ValueParser.splitEscaped(value.get("RECT"), ',');
            String[] name = rect.length < 4 ? null : new String[] { rect[0], rect[1],
                    rect[2], rect[3] };
            config.setNames(name);

            String[] values = ValueParser.splitEscaped(value.get("TEXT"), ',');
            values = values.length < 2 ? null : new String[] { values[0], values[1] };
            if (values != null && values.length == 2) {
                if (values[0].contains("\\u")) {
                    values[0] = ValueParser.decodeUnicode(values[0]);
                }
                if (values[1].contains("\\u")) {
                    values[1] = ValueParser.decodeUnicode(values[1]);
                }
            }
            config.setValues(values);

            skinConfigs.put(key, config);
        }

        // Dropping the reader makes the next call build a new IniConfig for the same layout path.
        if (reader != null) {
            reader.clear();
            reader = null;
        }

        defaultReader.clear();

        return skinConfigs;
    }

    private static PreviewSettings parseTextConfig(final HashMap<String, String> rawData) {
        PreviewSettings style = new PreviewSettings();
        // color
        style.setName(rawData.get("TEXT_COLOR"));
        // font
        style.setPath(rawData.get("FONT_NAME"));
        // size
        try {
            style.setHeight(Integer.parseInt(rawData.get("TEXT_SIZE")));
        } catch (NumberFormatException e) {
            return null;
        }
        // Only the exact string "false" disables size changes; a missing key enables them.
        if ("false".equals(rawData.get("SIZE_NEED_CHANGE"))) {
            style.setEnabled(false);
        } else {
            style.setEnabled(true);
        }
        return style;
    }

    /**
     * Keeps the first two values, or returns null when there are fewer than two; createDrawable
     * applies a pair only when it holds exactly two values.
     */
    private static String[] parseSizes(final String data) {
        String[] tmpData = ValueParser.splitEscaped(data, ',');
        tmpData = tmpData.length < 2 ? null : new String[] { tmpData[0], tmpData[1] };
        return tmpData;

    }
}
