/*
 * Base for parsers that build a BaseElement. A subclass creates the element in begin() and handles
 * its own keys in addEntry, then falls back here, where "Theme_Type" sets spacing and "Type" sets
 * offset. finish() returns the element.
 */
package com.iflytek.inputmethod.service.data.parse.element;

import com.iflytek.common.cache.task.AbstractParsedTask;
import com.iflytek.inputmethod.service.data.module.element.BaseElement;
import com.iflytek.inputmethod.service.data.parse.ValueParser;

/* loaded from: classes.dex */
public abstract class ThemeElementParser extends AbstractParsedTask {
    protected BaseElement themeElement;

    @Override // com.iflytek.common.cache.task.AbstractParsedTask
    protected final Object finish() {
        return this.themeElement;
    }

    @Override // com.iflytek.common.cache.task.AbstractParsedTask
    protected boolean addEntry(String key, String value) {
        // True is returned for every key, so unknown keys are accepted silently. themeElement must
        // already be set when a matching key arrives, or the setter call throws
        // NullPointerException.
        if (key.equalsIgnoreCase("Theme_Type")) {
            int spacing = ValueParser.parseInt(value);
            this.themeElement.setSpacing(spacing);
        } else if (key.equalsIgnoreCase("Type")) {
            int offset = ValueParser.parseInt(value);
            this.themeElement.setOffset(offset);
        }
        return true;
    }
}
