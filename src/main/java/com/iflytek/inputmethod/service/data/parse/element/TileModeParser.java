/*
 * Builds a GradientElement from the layout keys plus "Tile_Mode", which is read as an ordinal into
 * Shader.TileMode. Every other key goes to LayoutParser.
 */
package com.iflytek.inputmethod.service.data.parse.element;

import android.graphics.Shader;

import com.iflytek.inputmethod.service.data.module.element.GradientElement;

/* loaded from: classes.dex */
public final class TileModeParser extends LayoutParser {
    @Override // com.iflytek.inputmethod.service.data.parse.element.LayoutParser, com.iflytek.common.cache.task.AbstractParsedTask
    public final void begin() {
        this.element = new GradientElement();
    }

    @Override // com.iflytek.inputmethod.service.data.parse.element.LayoutParser, com.iflytek.inputmethod.service.data.parse.element.ElementParser, com.iflytek.common.cache.task.AbstractParsedTask
    protected final boolean addEntry(String key, String value) {
        if (key.equalsIgnoreCase("Tile_Mode")) {
            // The number indexes Shader.TileMode.values() directly, so 0 gives CLAMP. A value
            // outside the enum's range throws ArrayIndexOutOfBoundsException, and non-numeric text
            // throws NumberFormatException.
            int index = Integer.valueOf(value).intValue();
            ((GradientElement) this.element).setTileMode(Shader.TileMode.values()[index]);
        } else {
            super.addEntry(key, value);
        }
        return true;
    }
}
