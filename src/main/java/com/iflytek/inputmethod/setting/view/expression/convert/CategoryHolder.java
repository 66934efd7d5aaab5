/*
 * Holds one category row's title and grid views, stored as the row's tag so recycled rows skip
 * findViewById.
 */
package com.iflytek.inputmethod.setting.view.expression.convert;

import android.widget.GridView;
import android.widget.TextView;

final class CategoryHolder {

    final ExpressionCategoryAdapter outer;

    CategoryHolder(ExpressionCategoryAdapter outer) {
        this.outer = outer;
    }

    TextView title;
    GridView grid;//item中的gridview
}
