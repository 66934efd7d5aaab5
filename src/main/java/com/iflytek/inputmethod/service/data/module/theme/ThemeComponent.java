/*
 * Base theme part holding an id and one TextStyle, with factories that turn the style into drawing
 * elements; ForeState, ImageColor and ThemeFade extend it. createItem prefers a drawable looked up
 * by the style's value key and falls back to the height color. createTextItem uses the width as a
 * text color.
 */
package com.iflytek.inputmethod.service.data.module.theme;

import com.iflytek.inputmethod.service.data.module.element.BaseElement;
import com.iflytek.inputmethod.service.data.module.element.TextDrawableElement;
import com.iflytek.inputmethod.service.data.module.element.CompositeElement;
import com.iflytek.inputmethod.service.data.module.element.ConstantElement;
import com.iflytek.inputmethod.service.data.module.element.DrawableElement;
import com.iflytek.inputmethod.service.data.module.element.TextStyle;

import java.util.HashMap;

public class ThemeComponent {
    protected int id;
    protected TextStyle style;

    public final void setStyle(TextStyle style) {
        this.style = style;
    }

    public final void setId(int id) {
        this.id = id;
    }

    /**
     * Overridable. Returns null when there is no style, or when there is no key or map and the
     * height is 4178531. A key is ignored when drawables is null.
     */
    public BaseElement createItem(int weight, HashMap<String, DrawableElement> drawables) {
        if (this.style == null) {
            return null;
        }
        if (this.style.getValue() == null || drawables == null) {
            if (this.style.getHeight() == 4178531) {
                return null;
            }
            ConstantElement element = new ConstantElement(this.style.getHeight());
            element.setWeight(weight);
            return element;
        }
        CompositeElement composite = new CompositeElement();
        composite.setWeight(weight);
        composite.setElement(drawables.get(this.style.getValue()));
        return composite;
    }

    public final TextDrawableElement createTextItem(int weight) {
        if (this.style == null || this.style.getWidth() == 4178531) {
            return null;
        }
        TextDrawableElement textElement = new TextDrawableElement();
        textElement.setColor(this.style.getWidth());
        textElement.setWeight(weight);
        return textElement;
    }
}
