/*
 * Builds a PaddedImageElement from the layout keys plus "Z_Rect", which is parsed as a rectangle
 * and stored as padding. Every other key goes to LayoutParser, so the element must also be a
 * BitmapElement for those casts.
 */
package com.iflytek.inputmethod.service.data.parse.element;

import com.iflytek.inputmethod.service.data.module.element.PaddedImageElement;
import com.iflytek.inputmethod.service.data.parse.ValueParser;

/* loaded from: classes.dex */
public final class RectParser extends LayoutParser {
    @Override // com.iflytek.inputmethod.service.data.parse.element.LayoutParser, com.iflytek.common.cache.task.AbstractParsedTask
    public final void begin() {
        this.element = new PaddedImageElement();
    }

    @Override // com.iflytek.inputmethod.service.data.parse.element.LayoutParser, com.iflytek.inputmethod.service.data.parse.element.ElementParser, com.iflytek.common.cache.task.AbstractParsedTask
    protected final boolean addEntry(String key, String value) {
        if (key.equalsIgnoreCase("Z_Rect")) {
            ((PaddedImageElement) this.element).setPadding(ValueParser.parseRect(value));
        } else {
            // True is returned whatever the base returns, so unknown keys are accepted.
            super.addEntry(key, value);
        }
        return true;
    }
}
