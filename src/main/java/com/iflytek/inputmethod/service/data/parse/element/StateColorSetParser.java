/*
 * Builds a LabelElement that takes TextParser's text keys plus four state colors. ParserDispatcher
 * sends Type 0, 2, 3 and 5 here, and also any entry set that has no Type.
 */
package com.iflytek.inputmethod.service.data.parse.element;

import com.iflytek.inputmethod.service.data.module.element.LabelElement;
import com.iflytek.inputmethod.service.data.parse.ValueParser;

/* loaded from: classes.dex */
public final class StateColorSetParser extends TextParser {
    @Override // com.iflytek.inputmethod.service.data.parse.element.TextParser, com.iflytek.common.cache.task.AbstractParsedTask
    public final void begin() {
        // TextParser casts this element to TextDrawableElement for its own keys, so LabelElement must
        // remain one.
        this.themeElement = new LabelElement();
    }

    @Override // com.iflytek.inputmethod.service.data.parse.element.TextParser, com.iflytek.inputmethod.service.data.parse.element.ThemeElementParser, com.iflytek.common.cache.task.AbstractParsedTask
    protected final boolean addEntry(String key, String value) {
        // Uses the same mapping as StateColorParser, each through parseColor: PS_Color sets left,
        // FS_Color right, SL_Color top and DS_Color bottom. "NM_Color" is not caught here, so it
        // falls to TextParser and becomes the text color.
        if (key.equalsIgnoreCase("PS_Color")) {
            int left = ValueParser.parseColor(value);
            ((LabelElement) this.themeElement).setLeft(left);
        } else if (key.equalsIgnoreCase("FS_Color")) {
            int right = ValueParser.parseColor(value);
            ((LabelElement) this.themeElement).setRight(right);
        } else if (key.equalsIgnoreCase("SL_Color")) {
            int top = ValueParser.parseColor(value);
            ((LabelElement) this.themeElement).setTop(top);
        } else if (key.equalsIgnoreCase("DS_Color")) {
            int bottom = ValueParser.parseColor(value);
            ((LabelElement) this.themeElement).setBottom(bottom);
        } else {
            // Unmatched keys pass to TextParser and then to ThemeElementParser, and the final
            // return value comes back from there.
            return super.addEntry(key, value);
        }
        return true;
    }
}
