/*
 * Base for parsers that build a DrawableElement: a subclass creates the element in begin(), fills
 * it through addEntry, and finish() returns that same object as the result.
 */
package com.iflytek.inputmethod.service.data.parse.element;

import com.iflytek.common.cache.task.AbstractParsedTask;
import com.iflytek.inputmethod.service.data.module.element.DrawableElement;
import com.iflytek.inputmethod.service.data.parse.ValueParser;

/* loaded from: classes.dex */
public abstract class ElementParser extends AbstractParsedTask {
    protected DrawableElement element;

    @Override // com.iflytek.common.cache.task.AbstractParsedTask
    protected final Object finish() {
        return this.element;
    }

    @Override // com.iflytek.common.cache.task.AbstractParsedTask
    protected boolean addEntry(String key, String value) {
        // "Type" is the only key handled here, and it is stored as the element's index. Every
        // other key is accepted and ignored, because true is returned in all cases.
        if (key.equalsIgnoreCase("Type")) {
            int index = ValueParser.parseInt(value);
            this.element.setIndex(index);
        }
        return true;
    }
}
