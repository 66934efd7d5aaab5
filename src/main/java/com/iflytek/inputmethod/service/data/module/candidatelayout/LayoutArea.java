/*
 * Plain holder for one layout area's foreground element, bounds, layer, priority and index; each
 * getter returns exactly what its setter stored. layer and index have setters but no getters and
 * are visible to this package.
 */
package com.iflytek.inputmethod.service.data.module.candidatelayout;

import android.graphics.Rect;

import com.iflytek.inputmethod.service.data.module.element.BaseElement;

public final class LayoutArea {
    
    private BaseElement foreground;
    
    private Rect bounds;
    
    int layer;
    
    int priority;
    
    int index;

    public final BaseElement getForeground() {
        return foreground;
    }

    public final void setForeground(BaseElement foreground) {
        this.foreground = foreground;
    }

    public final Rect getBounds() {
        return bounds;
    }

    public final void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    public final int getPriority() {
        return priority;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final void setLayer(int layer) {
        this.layer = layer;
    }

    public final void setIndex(int index) {
        this.index = index;
    }
}
