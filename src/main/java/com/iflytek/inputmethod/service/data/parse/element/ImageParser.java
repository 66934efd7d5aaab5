/*
 * Builds a CompositeElement that wraps one image already stored in config. "NM_Image" names the
 * image, and loadImage resolves that name under the category given by prepare(). Subclasses reuse
 * loadImage and can override prepare() to look in another category.
 */
package com.iflytek.inputmethod.service.data.parse.element;

import com.iflytek.inputmethod.service.data.module.element.CompositeElement;
import com.iflytek.inputmethod.service.data.module.element.DrawableElement;

/* loaded from: classes.dex */
public class ImageParser extends ThemeElementParser {
    @Override // com.iflytek.common.cache.task.AbstractParsedTask
    public void begin() {
        this.themeElement = new CompositeElement();
    }

    protected int prepare() {
        return 6;
    }

    /**
     * Returns null when config is unset or when nothing is stored under "Image" plus key; for
     * example, key "4" looks up Image4.
     */
    protected final DrawableElement loadImage(String key) {
        Object obj;
        if (this.config != null && (obj = this.config.getObject(prepare(), "Image" + key)) != null) {
            return (DrawableElement) obj;
        }
        return null;
    }

    @Override // com.iflytek.inputmethod.service.data.parse.element.ThemeElementParser, com.iflytek.common.cache.task.AbstractParsedTask
    protected boolean addEntry(String key, String value) {
        if (key.equalsIgnoreCase("NM_Image")) {
            // When no image is found, setElement is still called, with null.
            DrawableElement element = loadImage(value);
            ((CompositeElement) this.themeElement).setElement(element);
            return true;
        }
        return super.addEntry(key, value);
    }
}
