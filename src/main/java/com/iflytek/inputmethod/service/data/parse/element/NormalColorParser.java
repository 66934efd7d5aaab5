/*
 * Builds a ConstantElement whose only own key is "NM_Color", stored as a parsed int color. Other
 * keys go to ThemeElementParser. StateColorParser extends this class and swaps in a different
 * element.
 */
package com.iflytek.inputmethod.service.data.parse.element;

import com.iflytek.inputmethod.service.data.module.element.ConstantElement;
import com.iflytek.inputmethod.service.data.parse.ValueParser;

/* loaded from: classes.dex */
public class NormalColorParser extends ThemeElementParser {
    @Override // com.iflytek.common.cache.task.AbstractParsedTask
    public void begin() {
        this.themeElement = new ConstantElement();
    }

    @Override // com.iflytek.inputmethod.service.data.parse.element.ThemeElementParser, com.iflytek.common.cache.task.AbstractParsedTask
    protected boolean addEntry(String key, String value) {
        if (key.equalsIgnoreCase("NM_Color")) {
            int colorValue = ValueParser.parseColor(value);
            ((ConstantElement) this.themeElement).setColorValue(colorValue);
            return true;
        }
        // For unmatched keys, the base class's return value is passed back unchanged.
        return super.addEntry(key, value);
    }
}
