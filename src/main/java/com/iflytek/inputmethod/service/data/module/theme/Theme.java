/*
 * Collects a theme's named parts in lazily created maps (highlights, components, state lists,
 * fades). It also holds a fore state, an image color, three colors, an enabled flag, a scale, a
 * name and a font path. Each put method creates its map on first use. Each get method returns null
 * both when the map was never created and when the key is absent. createIconElement combines the
 * three colors, which start at the 4178531 sentinel.
 */
package com.iflytek.inputmethod.service.data.module.theme;

import com.iflytek.inputmethod.service.data.module.candidatelayout.HighlightCandidate;
import com.iflytek.inputmethod.service.data.module.element.IconElement;

import java.util.HashMap;

public final class Theme {
    private String fontPath;
    private ForeState foreState;
    private ImageColor imageColor;
    private HashMap<String, HighlightCandidate> highlights;
    private HashMap<String, ThemeComponent> components;
    private HashMap<String, StateList> stateLists;
    private HashMap<String, ThemeFade> fades;
    /**
     * Colors default to the sentinel so createIconElement can tell which ones were set.
     */
    private int primaryColor = 4178531;
    private int secondaryColor = 4178531;
    private int tertiaryColor = 4178531;
    /**
     * Until a setter changes them, the theme counts as enabled and the scale is 1.0.
     */
    private boolean themeEnabled = true;
    private float themeScale = 1.0f;
    private String themeName;

    public final void putHighlight(String key, HighlightCandidate highlight) {
        if (this.highlights == null) {
            this.highlights = new HashMap<>();
        }
        // A repeated key replaces the earlier entry.
        this.highlights.put(key, highlight);
    }

    public final void putComponent(String key, ThemeComponent component) {
        if (this.components == null) {
            this.components = new HashMap<>();
        }
        this.components.put(key, component);
    }

    public final void setImageColor(ImageColor imagecolor) {
        this.imageColor = imagecolor;
    }

    public final void putFade(String key, ThemeFade fade) {
        if (this.fades == null) {
            this.fades = new HashMap<>();
        }
        this.fades.put(key, fade);
    }

    public final void putStateList(String key, StateList stateList) {
        if (this.stateLists == null) {
            this.stateLists = new HashMap<>();
        }
        this.stateLists.put(key, stateList);
    }

    public final void setForeState(ForeState state) {
        this.foreState = state;
    }

    public final ImageColor getImageColor() {
        return this.imageColor;
    }

    public final ForeState getForeState() {
        return this.foreState;
    }

    public final HighlightCandidate getHighlight(String key) {
        return this.highlights != null ? this.highlights.get(key) : null;
    }

    public final ThemeComponent getComponent(String key) {
        return this.components != null ? this.components.get(key) : null;
    }

    public final StateList getStateList(String key) {
        return this.stateLists != null ? this.stateLists.get(key) : null;
    }

    public final ThemeFade getFade(String key) {
        return this.fades != null ? this.fades.get(key) : null;
    }

    public final String getThemeName() {
        return this.themeName;
    }

    public final void setThemeName(String name) {
        this.themeName = name;
    }

    public final void setPrimaryColor(int color) {
        this.primaryColor = color;
    }

    public final int getPrimaryColor() {
        return this.primaryColor;
    }

    public final void setSecondaryColor(int color) {
        this.secondaryColor = color;
    }

    public final void setTertiaryColor(int color) {
        this.tertiaryColor = color;
    }

    /**
     * Returns null when neither the secondary nor the tertiary color was set. Otherwise it fills
     * the missing one (tertiary from primary, or secondary from tertiary) and writes it back to
     * the field. Example: secondary S, tertiary unset and primary P give color value S and left P,
     * and tertiary stays P afterwards. If primary is also unset, left becomes 4178531.
     */
    public final IconElement createIconElement() {
        if (this.secondaryColor == 4178531 && this.tertiaryColor == 4178531) {
            return null;
        }
        IconElement iconElement = new IconElement();
        if (this.tertiaryColor == 4178531) {
            this.tertiaryColor = this.primaryColor;
        } else if (this.secondaryColor == 4178531) {
            this.secondaryColor = this.tertiaryColor;
        }
        iconElement.setColorValue(this.secondaryColor);
        iconElement.setLeft(this.tertiaryColor);
        return iconElement;
    }

    public final boolean isEnabled() {
        return this.themeEnabled;
    }

    public final void setEnabled(boolean enabled) {
        this.themeEnabled = enabled;
    }

    public final float getScale() {
        return this.themeScale;
    }

    public final void setScale(float scale) {
        this.themeScale = scale;
    }

    /** The theme font (font.ttf under the theme's base directory), relative to it; null if none. */
    public final String getFontPath() {
        return this.fontPath;
    }

    public final void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }
}
