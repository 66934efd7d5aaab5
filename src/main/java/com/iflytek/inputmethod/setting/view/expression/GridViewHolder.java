/*
 * Caches the image view of one detail grid cell; ExpressionGridAdapter stores it as the cell's tag
 * so recycled cells skip findViewById.
 */
package com.iflytek.inputmethod.setting.view.expression;

import android.widget.ImageView;

final class GridViewHolder {
    ImageView image;
    final ExpressionGridAdapter adapter;

    private GridViewHolder(ExpressionGridAdapter gridAdapter) {
        this.adapter = gridAdapter;
    }

    GridViewHolder(ExpressionGridAdapter gridAdapter, byte b) {
        this(gridAdapter);
    }
}
