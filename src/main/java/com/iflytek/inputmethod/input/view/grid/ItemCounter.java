package com.iflytek.inputmethod.input.view.grid;

/**
 * 元素计数器
 *
 */
public class ItemCounter {

    /**元素数量**/
    public int count;

    /** Key under which the grid is recycled (the adapter's item span). */
    public int viewType;

    public int span;

}
