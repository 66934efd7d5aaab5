/*
 * Builds and keeps the keyboard-preview model for the user-defined skin screen. loadTheme must be
 * called first: it picks the layout ini by mode, parses the default and androidL style sets,
 * decodes nine-patch drawables for both, and builds skinItems from the default set. skinItems maps
 * each layout section key to a ThemeConfig that holds a pixel rect plus either text settings,
 * whose path is the label, or an image item, whose title is an asset path. switchTheme,
 * applyOrientation, setSkinName and applyScale change those same objects in place and return the
 * same map. getDrawables picks the drawable map by themeMode, and its asset-path keys match the
 * item titles.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.iflytek.common.util.basic.BitmapUtils;
import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.service.data.module.element.NinePatchElement;
import com.iflytek.inputmethod.service.data.parse.ValueParser;
import com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.model.PreviewSettings;
import com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.model.ThemeConfig;
import com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.model.ThemeItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Caches skin preview configurations and drawables.
 *
 */
public final class SkinCache {

    /*
     * Skin configurations
     */
    // Default theme
    private HashMap<String, ThemeConfig> defaultConfigs;
    // AndroidL theme
    private HashMap<String, ThemeConfig> androidLConfigs;
    // Current configurations
    private HashMap<String, ThemeConfig> currentConfigs;
    // Current preview items
    private HashMap<String, ThemeConfig> skinItems;

    /*
     * Skin preview drawables
     */
    // Default theme
    private HashMap<String, Drawable> defaultDrawables;
    // AndroidL theme
    private HashMap<String, Drawable> androidLDrawables;

    // Current theme: 0 default, 1 androidL
    private int themeMode = 0;

    // Parser of the preview layout
    private ThemeConfigParser configLoader;

    /**
     * Screen size in pixels, used only to turn the percentage RECT values into the rect stored on
     * each skin item.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Used for asset parsing and decoding; createDrawable also reads the screen's short side from
     * it.
     */
    private Context context;

    public SkinCache(Context context, int screenWidth, int screenHeight) {
        this.context = context;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    /**
     * Mode 0 reads the py_9 layout and mode 1 reads the py_26 layout. Both style sets are parsed
     * against the same layout, so their keys line up, and switchTheme relies on this when it looks
     * up each current key in skinItems.
     */
    public final void loadTheme(final int mode) {
        if (mode == 0) {
            configLoader = new ThemeConfigParser(context, "custom/skin/preview/py_9.ini");
        } else if (mode == 1) {
            configLoader = new ThemeConfigParser(context, "custom/skin/preview/py_26.ini");
        }
        skinItems = new HashMap<String, ThemeConfig>();
        defaultConfigs = configLoader.parseSkinConfig("custom/skin/preview/default.ini");
        androidLConfigs = configLoader.parseSkinConfig("custom/skin/preview/androidL.ini");
        // Drawables for both themes are built up front, so a later theme switch only swaps maps.
        buildDrawables();
        // Items are built from the default set here; the androidL preview is reached through
        // switchTheme(1).
        currentConfigs = defaultConfigs;
        buildSkinItems();
    }

    public final HashMap<String, ThemeConfig> getSkinItems() {
        return skinItems;
    }

    /**
     * Any mode other than 0 returns the androidL map. Keys are the theme's res folder path plus
     * the style's SRC, the same strings that buildSkinItems and switchTheme set as item titles.
     */
    public final HashMap<String, Drawable> getDrawables() {
        HashMap<String, Drawable> tmp;
        if (themeMode == 0) {
            tmp = defaultDrawables;
        } else {
            tmp = androidLDrawables;
        }
        return tmp;
    }

    /**
     * Clears and nulls every map, so loadTheme must run again before the cache is used.
     * currentConfigs aliases one of the two config maps, so clearing it only empties a map that is
     * already empty.
     */
    public final void release() {
        if (defaultConfigs != null) {
            defaultConfigs.clear();
            defaultConfigs = null;
        }
        if (androidLConfigs != null) {
            androidLConfigs.clear();
            androidLConfigs = null;
        }
        if (currentConfigs != null) {
            currentConfigs.clear();
            currentConfigs = null;
        }
        if (skinItems != null) {
            skinItems.clear();
            skinItems = null;
        }
        recycleDrawables(defaultDrawables);
        recycleDrawables(androidLDrawables);
        if (defaultDrawables != null) {
            defaultDrawables.clear();
            defaultDrawables = null;
        }
        if (androidLDrawables != null) {
            androidLDrawables.clear();
            androidLDrawables = null;
        }
        System.gc();
    }

    private static void recycleDrawables(Map<String,Drawable> map) {
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, Drawable> entry : map.entrySet()) {
                entry.getValue();
            }
        }
    }

    /**
     * Switches each text item between its two labels: columns 1 picks the first TEXT value and any
     * other count picks the second. Items whose labels are LINE markers get LINE for theme 0 and
     * LINE_HIDE otherwise. Image items have no path and are skipped. Example: labels {"A","B"}
     * with columns 2 give path "B".
     */
    public final HashMap<String, ThemeConfig> applyOrientation(final int columns) {
        Iterator<Entry<String, ThemeConfig>> iterator = skinItems.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, ThemeConfig> entry = iterator.next();

            String key = entry.getKey();
            ThemeConfig settings = skinItems.get(key);
            if (TextUtils.isEmpty(key) || settings == null) {
                continue;
            }

            String path = settings.getPath();
            if (TextUtils.isEmpty(path)) {
                continue;
            }

            // Columns are set before the label check, so an item with fewer than two labels still
            // records the new column count.
            settings.getStyle().setColumns(columns);
            // Both labels come from currentConfigs because the skin item keeps only the label it
            // chose.
            String[] values = currentConfigs.get(key).getValues();
            if (values == null || values.length < 2) {
                continue;
            }

            if ("LINE_HIDE".equals(values[0])
                || "LINE_HIDE".equals(values[1])
                || "LINE".equals(values[0])
                || "LINE".equals(values[1])) {
                if (themeMode == 0) {
                    settings.setPath("LINE");
                } else {
                    settings.setPath("LINE_HIDE");
                }
            } else {
                if (columns == 1) {
                    settings.setPath(values[0]);
                } else {
                    settings.setPath(values[1]);
                }
            }
            skinItems.put(key, settings);
        }
        return skinItems;
    }

    /**
     * Makes mode 0 or 1 current and rebuilds each text item's style from that theme's parsed
     * style, keeping the name and scale already set on the item; width follows the same rule as
     * applyScale. Image items get their title pointed at the theme's asset folder, so it matches a
     * key in the map getDrawables now returns. Any other mode changes themeMode but keeps the
     * previous config set.
     */
    public final HashMap<String, ThemeConfig> switchTheme(final int mode) {

        themeMode = mode;

        if (mode == 0) {
            currentConfigs = defaultConfigs;
        } else if (mode == 1) {
            currentConfigs = androidLConfigs;
        }

        Iterator<Entry<String, ThemeConfig>> iterator = currentConfigs.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, ThemeConfig> entry = iterator.next();

            String key = entry.getKey();
            if (TextUtils.isEmpty(key)) {
                continue;
            }

            ThemeConfig config = entry.getValue();
            ThemeConfig settings = skinItems.get(key);
            if (config == null || settings == null) {
                continue;
            }

            // Only text items have a path; image items go straight to the title update below.
            String path = settings.getPath();
            if (!TextUtils.isEmpty(path)) {
                PreviewSettings previewSettings = new PreviewSettings();
                previewSettings.setEnabled(config.getStyle().isEnabled());
                previewSettings.setPath(config.getStyle().getPath());
                previewSettings.setColumns(config.getStyle().getColumns());
                // Only the LINE marker is swapped to match the theme; ordinary labels keep their
                // current text.
                if (themeMode == 0) {
                    if ("LINE_HIDE".equals(path)) {
                        settings.setPath("LINE");
                    }
                } else if (themeMode == 1) {
                    if ("LINE".equals(path)) {
                        settings.setPath("LINE_HIDE");
                    }
                }
                previewSettings.setName(settings.getStyle().getName());
                previewSettings.setHeight(config.getStyle().getHeight());
                previewSettings.setScale(settings.getStyle().getScale());
                // When a font is set and size change is disabled, width equals height; otherwise
                // it is height times the kept scale. Example: height 30 and scale 1.5 give width
                // 45.
                if (!TextUtils.isEmpty(config.getStyle().getPath()) && !previewSettings.isEnabled()) {
                    previewSettings.setWidth(previewSettings.getHeight());
                } else {
                    previewSettings.setWidth((int) (previewSettings.getHeight() * previewSettings.getScale()));
                }
                settings.setStyle(previewSettings);
            }
            // A null values array marks an image item, as in buildSkinItems.
            if (config.getValues() == null) {
                ThemeItem item = new ThemeItem();
                String itemTitle = config.getItem().getTitle();
                String source = null;
                if (themeMode == 0) {
                    source = "custom/skin/theme/default/res/" + itemTitle;
                } else if (themeMode == 1) {
                    source = "custom/skin/theme/androidL/res/" + itemTitle;
                }
                item.setTitle(source);
                item.setTags(config.getItem().getTags());
                item.setItems(config.getItem().getItems());
                settings.setItem(item);
            }
            skinItems.put(key, settings);
        }
        return skinItems;
    }

    /**
     * Sets the style name on every text item. buildSkinItems shares the parsed style, whose name
     * the parser fills from TEXT_COLOR, so this value replaces that colour string.
     */
    public final HashMap<String, ThemeConfig> setSkinName(final String name) {
        Iterator<Entry<String, ThemeConfig>> iterator = skinItems.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, ThemeConfig> entry = iterator.next();

            String key = entry.getKey();
            ThemeConfig settings = skinItems.get(key);
            if (TextUtils.isEmpty(key) || settings == null) {
                continue;
            }

            String path = settings.getPath();
            if (TextUtils.isEmpty(path)) {
                continue;
            }

            path = settings.getPath();
            if (TextUtils.isEmpty(path)) {
                continue;
            }

            settings.getStyle().setName(name);
            skinItems.put(key, settings);
        }
        return skinItems;
    }

    /**
     * Stores the scale on every text item and recomputes its width from its height. Items with a
     * font whose size may not change keep width equal to height; the others get height times
     * scale, truncated to an int. Example: height 25 and scale 1.3 give 32.
     */
    public final HashMap<String, ThemeConfig> applyScale(final float scale) {
        Iterator<Entry<String, ThemeConfig>> iterator = skinItems.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, ThemeConfig> entry = iterator.next();

            String key = entry.getKey();
            ThemeConfig settings = skinItems.get(key);
            if (TextUtils.isEmpty(key) || settings == null) {
                continue;
            }

            String path = settings.getPath();
            if (TextUtils.isEmpty(path)) {
                continue;
            }

            path = settings.getPath();
            if (TextUtils.isEmpty(path)) {
                continue;
            }

            settings.getStyle().setScale(scale);
            int width = 0;
            if (!TextUtils.isEmpty(settings.getStyle().getPath()) && !settings.getStyle().isEnabled()) {
                width = settings.getStyle().getHeight();
            } else {
                width = (int) (settings.getStyle().getHeight() * scale);
            }
            settings.getStyle().setWidth(width);
            skinItems.put(key, settings);
        }
        return skinItems;
    }

    /**
     * Creates a new ThemeConfig for each key of currentConfigs. The RECT percentages become pixel
     * bounds in ids, text entries take the label for their column count, and image entries get a
     * new ThemeItem whose title is the theme's asset path for SRC.
     */
    private void buildSkinItems() {
        Iterator<Map.Entry<String, ThemeConfig>> iterator = currentConfigs.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ThemeConfig> entry = iterator.next();

            String key = entry.getKey();
            if (TextUtils.isEmpty(key)) {
                continue;
            }

            ThemeConfig config = entry.getValue();

            ThemeConfig settings = new ThemeConfig();
            // rect scaled from percentages of the screen size
            int[] rect = new int[4];
            // Indices 0 and 2 scale by width and 1 and 3 by height. Example: with screenHeight
            // 1920, a value of 10% at index 1 gives (int)(1920 * 0.1) = 192.
            String[] rawRect = config.getNames();
            rect[0] = (int) (screenWidth * parsePercent(rawRect[0]));
            rect[1] = (int) (screenHeight * parsePercent(rawRect[1]));
            rect[2] = (int) (screenWidth * parsePercent(rawRect[2]));
            rect[3] = (int) (screenHeight * parsePercent(rawRect[3]));
            settings.setIds(rect);

            String[] text = config.getValues();
            if (text != null && text.length >= 2) {
                if (config.getStyle().getColumns() == 1) {
                    settings.setPath(text[0]);
                } else {
                    settings.setPath(text[1]);
                }
            }

            if (config.getValues() == null) {
                ThemeItem item = new ThemeItem();
                item.setTags(config.getItem().getTags());
                item.setItems(config.getItem().getItems());
                String itemTitle = config.getItem().getTitle();
                String source = null;
                if (themeMode == 0) {
                    source = "custom/skin/theme/default/res/" + itemTitle;
                } else if (themeMode == 1) {
                    source = "custom/skin/theme/androidL/res/" + itemTitle;
                }
                item.setTitle(source);
                settings.setItem(item);
            } else {
                // The parsed style object is shared, not copied, so later setWidth, setScale and
                // setName calls also change the entry in currentConfigs until switchTheme replaces
                // it.
                settings.setStyle(config.getStyle());
                settings.getStyle().setWidth(config.getStyle().getHeight());
            }
            skinItems.put(key, settings);
        }
    }

    /**
     * Takes the text before the '%' as split by splitEscaped and divides it by 100, so "25%"
     * becomes 0.25. Empty or non-numeric input yields 0.
     */
    private static float parsePercent(String raw) {
        float value = 0.f;
        String[] parts = ValueParser.splitEscaped(raw, '%');
        if (parts.length > 0) {
            try {
                value = Float.parseFloat(parts[0]) / 100.f;
            } catch (NumberFormatException e) {
                // not a number: keep 0
            }
        }
        return value;
    }

    /**
     * Decodes one nine-patch drawable for each distinct image asset in each theme. The asset path
     * is the map key, so entries that share an SRC reuse one drawable. Text entries have no item
     * and are skipped.
     */
    private void buildDrawables() {
        defaultDrawables = new HashMap<String, Drawable>();
        androidLDrawables = new HashMap<String, Drawable>();
        Iterator<Entry<String, ThemeConfig>> iterator = defaultConfigs.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, ThemeConfig> entry = iterator.next();

            String key = entry.getKey();
            if (TextUtils.isEmpty(key)) {
                continue;
            }

            ThemeConfig value = entry.getValue();
            if (value == null || value.getItem() == null || TextUtils.isEmpty(value.getItem().getTitle())) {
                continue;
            }

            ThemeItem item = new ThemeItem();
            String itemTitle = value.getItem().getTitle();
            String source = "custom/skin/theme/default/res/" + itemTitle;
            item.setTags(value.getItem().getTags());
            item.setItems(value.getItem().getItems());
            item.setTitle(source);
            if (defaultDrawables.get(source) == null) {
                CandidateView drawable = createDrawable(context, item);
                defaultDrawables.put(source, drawable);
            }
        }
        // This pass walks androidLConfigs and reads from the androidL asset folder.
        Iterator<Entry<String, ThemeConfig>> iter = androidLConfigs.entrySet().iterator();
        while (iter.hasNext()) {
            Entry<String, ThemeConfig> entry = iter.next();

            String key = entry.getKey();
            if (TextUtils.isEmpty(key)) {
                continue;
            }

            ThemeConfig value = entry.getValue();
            if (value == null || value.getItem() == null || TextUtils.isEmpty(value.getItem().getTitle())) {
                continue;
            }

            ThemeItem item = new ThemeItem();
            String itemTitle = value.getItem().getTitle();
            String source = "custom/skin/theme/androidL/res/" + itemTitle;
            item.setTags(value.getItem().getTags());
            item.setItems(value.getItem().getItems());
            item.setTitle(source);
            if (androidLDrawables.get(source) == null) {
                CandidateView drawable = createDrawable(context, item);
                androidLDrawables.put(source, drawable);
            }
        }
    }

    /**
     * Applies the X_DIVS and Y_DIVS pairs as horizontal and vertical insets when each holds
     * exactly two values, passes 720 divided by the screen's short side to scaleOnce, and wraps
     * the decoded asset bitmap. Example: a 1080-pixel short side gives a factor of about 0.67.
     */
    private CandidateView createDrawable(Context context, ThemeItem item) {
        NinePatchElement skinElement = new NinePatchElement();
        String[] tags = item.getTags(); //X_DIVS
        String[] props = item.getItems(); //Y_DIVS
        if (tags != null && tags.length == 2) {
            skinElement.setInsetsHorizontal(ValueParser.parseInt(tags[0]), ValueParser.parseInt(tags[1]));
        }
        if (props != null && props.length == 2) {
            skinElement.setInsetsVertical(ValueParser.parseInt(props[0]), ValueParser.parseInt(props[1]));
        }
        skinElement.scaleOnce(720.0F / DeviceUtils.getScreenShortSide(this.context));
        Bitmap baseImage = BitmapUtils.decodeAsset(context, item.getTitle(), true);
        return skinElement.toDrawable(context, baseImage);
    }
}
