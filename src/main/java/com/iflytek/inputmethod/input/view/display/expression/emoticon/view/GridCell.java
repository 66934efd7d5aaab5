/*
 * Pairs one grid item with the column, row and span that onMeasure assigns.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoticon.view;

public final class GridCell<T> {
    int column;
    int row;
    int span;
    T item;
}
