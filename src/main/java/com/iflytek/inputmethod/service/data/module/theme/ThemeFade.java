/*
 * Extends ThemeComponent with start, middle and end TextStyle entries that become elements for a
 * fade. Start and end only ever become ConstantElements of their height color, with fixed weights
 * 627 and 628 and offset 11. The middle follows the same key-or-color rule as
 * ThemeComponent.createItem and uses the caller's weight. Each factory returns null when its entry
 * is missing or has no usable value.
 */
package com.iflytek.inputmethod.service.data.module.theme;

import com.iflytek.inputmethod.service.data.module.element.BaseElement;
import com.iflytek.inputmethod.service.data.module.element.CompositeElement;
import com.iflytek.inputmethod.service.data.module.element.ConstantElement;
import com.iflytek.inputmethod.service.data.module.element.DrawableElement;
import com.iflytek.inputmethod.service.data.module.element.TextStyle;

import java.util.HashMap;

public final class ThemeFade extends ThemeComponent {
    private TextStyle startStyle;
    private TextStyle endStyle;
    private TextStyle middleStyle;

    public final void setStart(TextStyle style) {
        this.startStyle = style;
    }

    public final void setEnd(TextStyle style) {
        this.endStyle = style;
    }

    public final void setMiddle(TextStyle style) {
        this.middleStyle = style;
    }

    public final ConstantElement createStartElement() {
        // 4178531 marks a value that was never set
        if (this.startStyle == null || this.startStyle.getHeight() == 4178531) {
            return null;
        }
        ConstantElement element = new ConstantElement(this.startStyle.getHeight());
        element.setWeight(627);
        element.setOffset(11);
        return element;
    }

    /**
     * Mirrors createStartElement, but reads the end entry and uses weight 628.
     */
    public final ConstantElement createEndElement() {
        if (this.endStyle == null || this.endStyle.getHeight() == 4178531) {
            return null;
        }
        ConstantElement element = new ConstantElement(this.endStyle.getHeight());
        element.setWeight(628);
        element.setOffset(11);
        return element;
    }

    /**
     * A key is used only when drawables is non-null. An unknown key still yields a
     * CompositeElement wrapping whatever the map returns for it, which can be null.
     */
    public final BaseElement createMiddleElement(int weight, HashMap<String, DrawableElement> drawables) {
        if (this.middleStyle == null) {
            return null;
        }
        if (this.middleStyle.getValue() == null || drawables == null) {
            if (this.middleStyle.getHeight() == 4178531) {
                return null;
            }
            ConstantElement element = new ConstantElement(this.middleStyle.getHeight());
            element.setWeight(weight);
            return element;
        }
        CompositeElement composite = new CompositeElement();
        composite.setWeight(weight);
        composite.setElement(drawables.get(this.middleStyle.getValue()));
        return composite;
    }
}
