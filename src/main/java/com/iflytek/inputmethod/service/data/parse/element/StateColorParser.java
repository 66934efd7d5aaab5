/*
 * Builds an IconElement holding four colors, one per state key, on top of NormalColorParser, so
 * "NM_Color" and the ThemeElementParser keys still apply. The inherited "NM_Color" branch casts to
 * ConstantElement, so IconElement must be one. ParserDispatcher sends types 12, 19 and 21 here.
 */
package com.iflytek.inputmethod.service.data.parse.element;

import com.iflytek.inputmethod.service.data.module.element.IconElement;
import com.iflytek.inputmethod.service.data.parse.ValueParser;

/* loaded from: classes.dex */
public final class StateColorParser extends NormalColorParser {
    @Override // com.iflytek.inputmethod.service.data.parse.element.NormalColorParser, com.iflytek.common.cache.task.AbstractParsedTask
    public final void begin() {
        this.themeElement = new IconElement();
    }

    @Override // com.iflytek.inputmethod.service.data.parse.element.NormalColorParser, com.iflytek.inputmethod.service.data.parse.element.ThemeElementParser, com.iflytek.common.cache.task.AbstractParsedTask
    protected final boolean addEntry(String key, String value) {
        // Each state key maps to one side setter, parsed with parseColor: PS_Color sets left,
        // FS_Color right, SL_Color top and DS_Color bottom.
        if (key.equalsIgnoreCase("PS_Color")) {
            int left = ValueParser.parseColor(value);
            ((IconElement) this.themeElement).setLeft(left);
        } else if (key.equalsIgnoreCase("FS_Color")) {
            int right = ValueParser.parseColor(value);
            ((IconElement) this.themeElement).setRight(right);
        } else if (key.equalsIgnoreCase("SL_Color")) {
            int top = ValueParser.parseColor(value);
            ((IconElement) this.themeElement).setTop(top);
        } else if (key.equalsIgnoreCase("DS_Color")) {
            int bottom = ValueParser.parseColor(value);
            ((IconElement) this.themeElement).setBottom(bottom);
        } else {
            // Unmatched keys return the parent's result, while matched keys return true.
            return super.addEntry(key, value);
        }
        return true;
    }
}
