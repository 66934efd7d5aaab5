/*
 * Theme component that builds a composite element wrapping a padded image taken from the theme's
 * named bitmap elements when the highlight type is 2 and a highlight rect is set. Every other case
 * falls back to the base ThemeComponent behavior.
 */
package com.iflytek.inputmethod.service.data.module.candidatelayout;

import android.graphics.Rect;
import android.graphics.RectF;

import com.iflytek.inputmethod.service.data.module.element.BaseElement;
import com.iflytek.inputmethod.service.data.module.element.BitmapElement;
import com.iflytek.inputmethod.service.data.module.element.CompositeElement;
import com.iflytek.inputmethod.service.data.module.element.DrawableElement;
import com.iflytek.inputmethod.service.data.module.element.PaddedImageElement;
import com.iflytek.inputmethod.service.data.module.theme.ThemeComponent;

import java.util.HashMap;

public final class HighlightCandidate extends ThemeComponent {
    private int highlightType;
    private RectF highlightRect;

    {
        // Type -1 until set; only 2 selects the padded-image path, and only together with a
        // non-null rect.
        this.highlightType = -1;
        this.highlightRect = null;
    }

    public final void setHighlightType(int type) {
        this.highlightType = type;
    }

    public final void setHighlightRect(RectF highlightRect) {
        this.highlightRect = highlightRect;
    }

    @Override
    public final BaseElement createItem(int kind, HashMap<String, DrawableElement> elements) {
        BaseElement item;
        if (this.highlightRect != null && this.highlightType == 2) {
            if (this.style != null && elements != null && this.style.getValue() != null) {
                CompositeElement composite = new CompositeElement();
                composite.setWeight(kind);
                DrawableElement drawableElement = elements.get(this.style.getValue());
                if (drawableElement != null && drawableElement instanceof BitmapElement) {
                    String name = ((BitmapElement) drawableElement).getName();
                    Rect bounds = ((BitmapElement) drawableElement).getBounds();
                    PaddedImageElement element = new PaddedImageElement();
                    element.setIndex(5);
                    element.setBounds(bounds);
                    element.setName(name);
                    if (this.highlightRect != null) {
                        // The rect's float edges are truncated into the int padding, e.g. 3.7
                        // becomes 3.
                        Rect padding = new Rect();
                        padding.left = (int) this.highlightRect.left;
                        padding.top = (int) this.highlightRect.top;
                        padding.right = (int) this.highlightRect.right;
                        padding.bottom = (int) this.highlightRect.bottom;
                        element.setPadding(padding);
                    }
                    composite.setElement(element);
                }
                item = composite;
            }
            else {
                item = null;
            }
        }
        else {
            item = super.createItem(kind, elements);
        }
        return item;
    }
}
