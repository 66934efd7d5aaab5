/*
 * Per-item layout record that adds the grid row and column a pager assigns.
 */
package com.iflytek.inputmethod.input.view.grid;

public final class GridItemParams extends GridItemBase {
    public int row;
    public int column;
}
