/*
 * Called by ViewItem.performClick when a grid press is released without a long click.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoticon.view;

public interface OnItemClickListener {
    void onItemClick(ViewItem viewItem);
}
