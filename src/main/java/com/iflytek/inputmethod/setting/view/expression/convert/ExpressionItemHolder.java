/*
 * Holds a grid cell's preview and check-mark image views, kept as the cell's tag so
 * ExpressionItemAdapter can reuse them.
 */
package com.iflytek.inputmethod.setting.view.expression.convert;

import android.widget.ImageView;

public final class ExpressionItemHolder {

    final ExpressionItemAdapter outer;

    ImageView preview;
    ImageView checkMark;

    public ExpressionItemHolder(ExpressionItemAdapter outer) {
        this.outer = outer;
    }
}
