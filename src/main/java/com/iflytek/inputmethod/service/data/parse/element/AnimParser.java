/*
 * Builds a GroupElement from a theme entry set. begin() makes an empty group, "Anim_Image" adds
 * images already parsed into config as children, in list order, and "Type" sets the group's mode.
 * Every other key falls through to ThemeElementParser.
 */
package com.iflytek.inputmethod.service.data.parse.element;

import com.iflytek.inputmethod.service.data.parse.ValueParser;
import com.iflytek.inputmethod.service.data.module.element.DrawableElement;
import com.iflytek.inputmethod.service.data.module.element.GroupElement;

/* loaded from: classes.dex */
public final class AnimParser extends ThemeElementParser {
    @Override // com.iflytek.common.cache.task.AbstractParsedTask
    public final void begin() {
        this.themeElement = new GroupElement();
    }

    @Override // com.iflytek.inputmethod.service.data.parse.element.ThemeElementParser, com.iflytek.common.cache.task.AbstractParsedTask
    protected final boolean addEntry(String key, String value) {
        if (key.equalsIgnoreCase("Anim_Image")) {
            // Each comma-separated id is looked up as "Image" plus the id in config category 6.
            // For "3,5" that is Image3 and then Image5, and any id with nothing stored is skipped
            // without error.
            int[] ids = ValueParser.splitInts(value, ",");
            for (int i = 0; i < ids.length; i++) {
                DrawableElement element = (DrawableElement) this.config.getObject(6, "Image" + ids[i]);
                if (element != null) {
                    ((GroupElement) this.themeElement).addChild(element);
                }
            }
        } else if (key.equalsIgnoreCase("Type")) {
            // A null value gives mode 0, while a non-numeric value makes Integer.valueOf throw
            // NumberFormatException. Because "Type" is caught here, it never reaches the base
            // class's offset handling for this parser.
            int mode = value != null ? Integer.valueOf(value).intValue() : 0;
            ((GroupElement) this.themeElement).setMode(mode);
        } else {
            return super.addEntry(key, value);
        }
        return true;
    }
}
