/*
 * Holds the views of one manager-list row and the key bound to it; getView rewrites expressionKey
 * on each bind, so listeners made once per inflated row act on the row currently shown.
 */
package com.iflytek.inputmethod.setting.view.expression;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ExpressionItemHolder {
    LinearLayout screenLayout;
    LinearLayout descriptionLayout;
    CheckBox selectBox;
    TextView titleView;
    TextView summaryView;
    ImageView iconView;
    ImageView stateButton;
    ImageView dragHandle;
    ImageView dividerView;
    TextView downloadButton;
    String expressionKey;
    final ExpressionManagerAdapter adapter;

    private ExpressionItemHolder(ExpressionManagerAdapter adapter) {
        this.adapter = adapter;
    }

    ExpressionItemHolder(ExpressionManagerAdapter adapter, byte b) {
        this(adapter);
    }
}
