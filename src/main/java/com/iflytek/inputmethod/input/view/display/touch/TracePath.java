/*
 * A Path that drops quadTo calls until moveTo has been called since creation or the last reset.
 * Curves added after a reset without a new start point are therefore skipped rather than drawn
 * from the path's default origin.
 */
package com.iflytek.inputmethod.input.view.display.touch;

import android.graphics.Path;

/**
 * 手写笔迹路径
 * 
 */
public final class TracePath extends Path {
    private final HcrTraceDrawing owner;

    public TracePath(HcrTraceDrawing owner) {
        this.owner = owner;
    }

    /** 是否已调用 moveTo，之前的 quadTo 会被忽略 **/
    private boolean moved = false;

    @Override
    public final void reset() {
        super.reset();
        this.moved = false;
    }

    @Override
    public final void lineTo(float x, float y) {
        super.lineTo(x, y);
    }

    @Override
    public final void moveTo(float x, float y) {
        this.moved = true;
        super.moveTo(x, y);
    }

    @Override
    public final void quadTo(float x1, float y1, float x2, float y2) {
        if (this.moved) {
            super.quadTo(x1, y1, x2, y2);
        }
    }
}
