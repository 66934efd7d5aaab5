/*
 * Adds a page number to the item bookkeeping inherited from ItemCounter.
 */
package com.iflytek.inputmethod.input.view.grid;

public class GridItemBase extends ItemCounter {

    public int page;

    public GridItemBase() {
    }
}
