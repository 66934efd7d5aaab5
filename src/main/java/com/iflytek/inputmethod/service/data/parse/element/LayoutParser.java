/*
 * Fills a BitmapElement from "SRC" (name), "Rect" (bounds) and "Layout_Type" (resource id), and
 * passes every other key to ElementParser. Each subclass creates its own element in begin(), and
 * that element must still be a BitmapElement for these casts to work.
 */
package com.iflytek.inputmethod.service.data.parse.element;

import com.iflytek.inputmethod.service.data.module.element.BitmapElement;
import com.iflytek.inputmethod.service.data.parse.ValueParser;

/* loaded from: classes.dex */
public class LayoutParser extends ElementParser {
    @Override // com.iflytek.common.cache.task.AbstractParsedTask
    public void begin() {
        this.element = new BitmapElement();
    }

    @Override // com.iflytek.inputmethod.service.data.parse.element.ElementParser, com.iflytek.common.cache.task.AbstractParsedTask
    protected boolean addEntry(String key, String value) {
        if (key.equalsIgnoreCase("SRC")) {
            String name = value;
            ((BitmapElement) this.element).setName(name);
        } else if (key.equalsIgnoreCase("Rect")) {
            ((BitmapElement) this.element).setBounds(ValueParser.parseRect(value));
        } else if (key.equalsIgnoreCase("Layout_Type")) {
            int resId = ValueParser.parseInt(value);
            ((BitmapElement) this.element).setResId(resId);
        } else {
            // The base result is discarded, so this method returns true for every key.
            super.addEntry(key, value);
        }
        return true;
    }
}
