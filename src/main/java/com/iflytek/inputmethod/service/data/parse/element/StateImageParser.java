/*
 * Builds a StateElement holding one image per state, each resolved from config through the
 * inherited loadImage. "NM_Image" and the base keys still work through ImageParser, so
 * StateElement must also be a CompositeElement for that cast.
 */
package com.iflytek.inputmethod.service.data.parse.element;

import com.iflytek.inputmethod.service.data.module.element.StateElement;

/* loaded from: classes.dex */
public class StateImageParser extends ImageParser {
    @Override // com.iflytek.inputmethod.service.data.parse.element.ImageParser, com.iflytek.common.cache.task.AbstractParsedTask
    public final void begin() {
        this.themeElement = new StateElement();
    }

    @Override // com.iflytek.inputmethod.service.data.parse.element.ImageParser, com.iflytek.inputmethod.service.data.parse.element.ThemeElementParser, com.iflytek.common.cache.task.AbstractParsedTask
    protected final boolean addEntry(String key, String value) {
        // PS_Image sets the normal state, SL_Image the pressed state, FS_Image the selected state
        // and DS_Image the disabled state. A name with no stored image stores null for that state.
        if (key.equalsIgnoreCase("PS_Image")) {
            ((StateElement) this.themeElement).setNormalState(loadImage(value));
        } else if (key.equalsIgnoreCase("SL_Image")) {
            ((StateElement) this.themeElement).setPressedState(loadImage(value));
        } else if (key.equalsIgnoreCase("FS_Image")) {
            ((StateElement) this.themeElement).setSelectedState(loadImage(value));
        } else if (key.equalsIgnoreCase("DS_Image")) {
            ((StateElement) this.themeElement).setDisabledState(loadImage(value));
        } else {
            return super.addEntry(key, value);
        }
        return true;
    }
}
