/*
 * Returning true consumes the long press, so the release then skips the click.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoticon.view;

public interface OnItemLongClickListener {
    boolean onItemLongClick(ViewItem viewItem);
}
