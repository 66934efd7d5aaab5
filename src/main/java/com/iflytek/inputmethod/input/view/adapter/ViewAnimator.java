/*
 * Data source adding abstract hooks that prepare a grid element and bind it either by width and
 * height or by parent bounds.
 */
package com.iflytek.inputmethod.input.view.adapter;

import com.iflytek.inputmethod.input.view.grid.Grid;

/**
 * 对视图元素进行准备和绑定的数据源。
 */
public abstract class ViewAnimator extends AbstractViewDataSource {
    public abstract Grid prepareView(Grid element);

    public abstract void bindView(Grid element, int width, int height);

    public abstract void bindViewBounds(Grid element, int parentLeft, int parentRight, int parentTop, int parentBottom);
}
