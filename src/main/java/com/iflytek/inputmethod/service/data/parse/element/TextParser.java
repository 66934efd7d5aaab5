/*
 * Builds a TextDrawableElement from font path, size, color, text and alignment keys, leaving other
 * keys to ThemeElementParser. Subclasses such as StateColorSetParser put their own element in
 * place in begin(), and that element must remain a TextDrawableElement for these casts.
 */
package com.iflytek.inputmethod.service.data.parse.element;

import com.iflytek.inputmethod.service.data.module.element.TextDrawableElement;
import com.iflytek.inputmethod.service.data.parse.ValueParser;

/* loaded from: classes.dex */
public class TextParser extends ThemeElementParser {
    @Override // com.iflytek.common.cache.task.AbstractParsedTask
    public void begin() {
        this.themeElement = new TextDrawableElement();
    }

    @Override // com.iflytek.inputmethod.service.data.parse.element.ThemeElementParser, com.iflytek.common.cache.task.AbstractParsedTask
    protected boolean addEntry(String key, String value) {
        if (key.equalsIgnoreCase("Font")) {
            ((TextDrawableElement) this.themeElement).setFontPath(value);
        } else if (key.equalsIgnoreCase("Font_Size")) {
            // This uses Integer.valueOf rather than ValueParser, so a non-numeric size throws
            // NumberFormatException.
            int fontSize = Integer.valueOf(value).intValue();
            ((TextDrawableElement) this.themeElement).setFontSize(fontSize);
        } else if (key.equalsIgnoreCase("NM_Color")) {
            int color = ValueParser.parseColor(value);
            ((TextDrawableElement) this.themeElement).setColor(color);
        } else if (key.equalsIgnoreCase("Text")) {
            String text = value;
            // Text containing a backslash-u escape goes through decodeUnicode; any other text is
            // stored unchanged. A null value would throw at this contains call.
            if (value.contains("\\u")) {
                text = ValueParser.decodeUnicode(text);
            }
            ((TextDrawableElement) this.themeElement).setText(text);
        } else if (key.equalsIgnoreCase("Text_Align")) {
            int alignment = ValueParser.parseInt(value);
            ((TextDrawableElement) this.themeElement).setAlignment(alignment);
        } else {
            return super.addEntry(key, value);
        }
        return true;
    }
}
