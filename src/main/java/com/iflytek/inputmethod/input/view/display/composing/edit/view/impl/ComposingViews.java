/*
 * Builds one single-line and one multi-line composing display over the same PanelContext and
 * ThemedBackgroundGrid, and returns those same instances on each call. Both displays therefore
 * keep their measured state for as long as this holder lives.
 */
package com.iflytek.inputmethod.input.view.display.composing.edit.view.impl;

import com.iflytek.inputmethod.input.view.display.item.model.ExpandedItem;
import com.iflytek.inputmethod.input.view.display.item.model.PanelContext;
import com.iflytek.inputmethod.input.view.display.item.model.TextItem;
import com.iflytek.inputmethod.input.view.grid.ThemedBackgroundGrid;

public final class ComposingViews {
    private ExpandedItem multiLine;
    private TextItem singleLine;

    public ComposingViews(ThemedBackgroundGrid themedBackgroundGrid, PanelContext panelContext) {
        this.singleLine = new SingleLineDisplay(panelContext, themedBackgroundGrid);
        this.multiLine = new MultiLineDisplay(panelContext, themedBackgroundGrid);
    }

    public final TextItem getSingleLine() {
        return this.singleLine;
    }

    public final ExpandedItem getMultiLine() {
        return this.multiLine;
    }
}
