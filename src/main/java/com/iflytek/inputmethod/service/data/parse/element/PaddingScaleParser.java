/*
 * Extends LayoutParser to build a NinePatchElement, adding "Padding" and "Scale" rectangles on top
 * of the layout keys. ScaleModeParser builds on this class in turn.
 */
package com.iflytek.inputmethod.service.data.parse.element;

import com.iflytek.inputmethod.service.data.module.element.NinePatchElement;
import com.iflytek.inputmethod.service.data.parse.ValueParser;

/* loaded from: classes.dex */
public class PaddingScaleParser extends LayoutParser {
    @Override // com.iflytek.inputmethod.service.data.parse.element.LayoutParser, com.iflytek.common.cache.task.AbstractParsedTask
    public void begin() {
        this.element = new NinePatchElement();
    }

    @Override // com.iflytek.inputmethod.service.data.parse.element.LayoutParser, com.iflytek.inputmethod.service.data.parse.element.ElementParser, com.iflytek.common.cache.task.AbstractParsedTask
    protected boolean addEntry(String key, String value) {
        // Both keys are read with parseRect: "Padding" becomes the element's padding and "Scale"
        // its insets. Unmatched keys go up the chain, and true is returned whatever happens there.
        if (key.equalsIgnoreCase("Padding")) {
            ((NinePatchElement) this.element).setPadding(ValueParser.parseRect(value));
        } else if (key.equalsIgnoreCase("Scale")) {
            ((NinePatchElement) this.element).setInsets(ValueParser.parseRect(value));
        } else {
            super.addEntry(key, value);
        }
        return true;
    }
}
