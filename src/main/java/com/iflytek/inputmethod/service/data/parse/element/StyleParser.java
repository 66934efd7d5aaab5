/*
 * Builds a TextElement from four keys and passes everything else to ThemeElementParser. Go by the
 * code for the pairing: NM_Color goes to font size, FX_Color to style and IV_Color to color, all
 * three through parseColor, while Font_Size goes through parseInt to kind.
 */
package com.iflytek.inputmethod.service.data.parse.element;

import com.iflytek.inputmethod.service.data.module.element.TextElement;
import com.iflytek.inputmethod.service.data.parse.ValueParser;

/* loaded from: classes.dex */
public final class StyleParser extends ThemeElementParser {
    @Override // com.iflytek.common.cache.task.AbstractParsedTask
    public final void begin() {
        this.themeElement = new TextElement();
    }

    @Override // com.iflytek.inputmethod.service.data.parse.element.ThemeElementParser, com.iflytek.common.cache.task.AbstractParsedTask
    protected final boolean addEntry(String key, String value) {
        if (key.equalsIgnoreCase("NM_Color")) {
            int fontSize = ValueParser.parseColor(value);
            ((TextElement) this.themeElement).setFontSize(fontSize);
        } else if (key.equalsIgnoreCase("FX_Color")) {
            int style = ValueParser.parseColor(value);
            ((TextElement) this.themeElement).setStyle(style);
        } else if (key.equalsIgnoreCase("IV_Color")) {
            int color = ValueParser.parseColor(value);
            ((TextElement) this.themeElement).setColor(color);
        } else if (key.equalsIgnoreCase("Font_Size")) {
            int kind = ValueParser.parseInt(value);
            ((TextElement) this.themeElement).setKind(kind);
        } else {
            // For unmatched keys, the base result is returned.
            return super.addEntry(key, value);
        }
        return true;
    }
}
