/*
 * Builds a TiledBitmapElement from the PaddingScaleParser and LayoutParser keys plus "Scale_Mode",
 * whose integer is stored as the radius. Because the inherited branches cast the element to
 * NinePatchElement and to BitmapElement, the element has to satisfy both.
 */
package com.iflytek.inputmethod.service.data.parse.element;

import com.iflytek.inputmethod.service.data.module.element.TiledBitmapElement;

/* loaded from: classes.dex */
public final class ScaleModeParser extends PaddingScaleParser {
    @Override // com.iflytek.inputmethod.service.data.parse.element.PaddingScaleParser, com.iflytek.inputmethod.service.data.parse.element.LayoutParser, com.iflytek.common.cache.task.AbstractParsedTask
    public final void begin() {
        this.element = new TiledBitmapElement();
    }

    @Override // com.iflytek.inputmethod.service.data.parse.element.PaddingScaleParser, com.iflytek.inputmethod.service.data.parse.element.LayoutParser, com.iflytek.inputmethod.service.data.parse.element.ElementParser, com.iflytek.common.cache.task.AbstractParsedTask
    protected final boolean addEntry(String key, String value) {
        if (key.equalsIgnoreCase("Scale_Mode")) {
            // This uses plain Integer.valueOf, so a non-numeric or null value throws
            // NumberFormatException instead of falling back to a default.
            int radius = Integer.valueOf(value).intValue();
            ((TiledBitmapElement) this.element).setRadius(radius);
        } else {
            super.addEntry(key, value);
        }
        return true;
    }
}
