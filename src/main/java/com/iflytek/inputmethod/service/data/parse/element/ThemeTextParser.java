/*
 * Builds a ThemeCandidateOverride from a float text-size ratio and a lowercase flag, passing other
 * keys to ThemeElementParser and returning its result.
 */
package com.iflytek.inputmethod.service.data.parse.element;

import com.iflytek.inputmethod.service.data.module.theme.ThemeCandidateOverride;
import com.iflytek.inputmethod.service.data.parse.ValueParser;

/* loaded from: classes.dex */
public final class ThemeTextParser extends ThemeElementParser {
    @Override // com.iflytek.common.cache.task.AbstractParsedTask
    public final void begin() {
        this.themeElement = new ThemeCandidateOverride();
    }

    @Override // com.iflytek.inputmethod.service.data.parse.element.ThemeElementParser, com.iflytek.common.cache.task.AbstractParsedTask
    protected final boolean addEntry(String key, String value) {
        boolean handled = true;
        // Float.parseFloat throws on non-numeric or null input. The flag is true only when the
        // parsed value is exactly 1, so 0, 2 or -1 all give false.
        if (key.equalsIgnoreCase("TEXT_SIZE_RATIO")) {
            ((ThemeCandidateOverride) this.themeElement).setScale(Float.parseFloat(value));
        } else if (key.equalsIgnoreCase("PINYIN_LETTER_LOWERCASE")) {
            ((ThemeCandidateOverride) this.themeElement).setFlagged(ValueParser.parseInt(value) == 1);
        } else {
            handled = super.addEntry(key, value);
        }
        return handled;
    }
}
