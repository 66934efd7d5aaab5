/*
 * Holds one selectable layout entry: label, caption, tag, two key code arrays, a weight and an
 * enabled flag. ScreenConfig stores these by index.
 */
package com.iflytek.inputmethod.service.data.module.candidatelayout;

public final class KeyInfo {
    
    private String label;
    
    private String caption;
    
    private String tag;

    /**
     * The array setters store the given reference and getKeyCodes returns the field itself, so
     * caller and holder share one array.
     */
    private int[] keyCodes;
    
    private int[] altCodes;
    
    private int weight;
    
    private boolean enabled;

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final void setKeyCodes(int[] keyCodes) {
        this.keyCodes = keyCodes;
    }

    public final int[] getKeyCodes() {
        return this.keyCodes;
    }

    public final void setCaption(String caption) {
        this.caption = caption;
    }

    public final void setAltCodes(int[] altCodes) {
        this.altCodes = altCodes;
    }

    public final int getWeight() {
        return weight;
    }

    public final void setWeight(int weight) {
        this.weight = weight;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final String getTag() {
        return tag;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }
}
