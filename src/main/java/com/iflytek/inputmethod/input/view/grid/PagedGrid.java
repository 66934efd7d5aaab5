/*
 * Lays adapter items out in a fixed grid of cells, columns across and rows down. layoutItems
 * derives the cell size from the bounds, padding, gaps and margins, then hands off to AbsListGrid.
 * fillAll and fillGap append rows downward or prepend them upward. layoutItem places each position
 * from its index alone, so a cell's place does not depend on which neighbours are attached.
 */
package com.iflytek.inputmethod.input.view.grid;

import android.content.Context;

import com.iflytek.inputmethod.input.view.adapter.AbstractViewDataSource;

/**
 * 分页布局
 *
 * @param <T> 必须是继承自AbstractViewDataSource
 */
public class PagedGrid<T extends AbstractViewDataSource> extends AbsListGrid<T> {

    /**列数**/
    private int columns;

    /**行数**/
    private int rows;

    /**列之间的间距**/
    private int horizontalGap;

    /**行之间的间距**/
    private int verticalGap;

    /**元素的宽度**/
    private int cellWidth;

    /**元素的高度**/
    private int cellHeight;

    /**额外的宽度**/
    private int extraWidth;

    /**额外的高度**/
    private int extraHeight;

    /**
     * @param context context
     */
    public PagedGrid(Context context) {
        super(context);
    }

    /**
     * 列数
     * @param columns 列数
     */
    public final void setColumns(int columns) {
        // Layout setters refresh only on a real change.
        if (this.columns != columns) {
            this.columns = columns;
            refresh();
        }
    }

    /**
     * 行数
     * @param rows 行数
     */
    public final void setRows(int rows) {
        if (this.rows != rows) {
            this.rows = rows;
            refresh();
        }
    }

    /**
     * 水平间隙
     * @param gap 间隙
     */
    public final void setHorizontalGap(int gap) {
        if (horizontalGap != gap) {
            horizontalGap = gap;
            refresh();
        }
    }

    /**
     * 垂直间隙
     * @param gap 间隙
     */
    public final void setVerticalGap(int gap) {
        if (verticalGap != gap) {
            verticalGap = gap;
            refresh();
        }
    }

    @Override
    public final void layoutItems() {
        // With 0 columns or rows nothing is laid out, which also avoids dividing by zero.
        if (columns != 0 && rows != 0) {
            // Example: width 300, padding 10+10, 3 columns, gap 6 and margins 2+2 give
            // 300-20-12-12 = 256, so cellWidth is 85 and extraWidth is 1.
            int childWidth = width - (padding.left + padding.right)
                    - (columns - 1) * horizontalGap - columns * (margin.left + margin.right);
            cellWidth = childWidth / columns;
            extraWidth = childWidth % columns;

            int childHeight = height - (padding.top + padding.bottom)
                    - (rows - 1) * verticalGap - rows * (margin.top + margin.bottom);
            cellHeight = childHeight / rows;
            extraHeight = childHeight % rows;

            super.layoutItems();
        }
    }

    @Override
    protected final void fillAll(boolean startAtItem) {
        // Only a fill from the first item does anything here; with false no children are added.
        if (startAtItem) {
            int start = top + padding.top + margin.top;
            int end = top + height - padding.bottom;
            fillRows(0, start, end);
        }
    }

    @Override
    protected final void fillGap(boolean down, int recycledHeight) {
        final int childCount = getChildCount();
        if (down) {
            final int start;
            if (childCount > 0) {
                // The next row starts below the last child, past its bottom margin, the gap and
                // the next top margin.
                start = getChild(childCount - 1).getBottom()
                        + margin.bottom + margin.top + verticalGap;
            } else {
                start = top + padding.top + offsetY + margin.top;
            }
            final int end = top + height - padding.bottom + offsetY - recycledHeight;
            // Filling resumes at the position right after the last attached child.
            fillRows(firstIndex + childCount, start, end);
        } else {
            final int start;
            if (childCount > 0) {
                start = getChild(0).getTop() - margin.bottom - margin.top - verticalGap;
            } else {
                start = top + height - padding.bottom + offsetY - margin.bottom;
            }

            final int end = top + padding.top + offsetY - recycledHeight;
            // Positions run backward from firstIndex - 1, and each grid is attached at index 0, so
            // the children stay in position order.
            int position = firstIndex - 1;
            int top = start;
            while (top > end && position >= 0) {
                int columns = 0;
                while (columns < this.columns && position >= 0) {
                    attachChild(layoutItem(position), 0);
                    columns++;
                    position--;
                }
                // The next edge is read from the newly prepended first child after each row of up
                // to columns items.
                top = getChild(0).getTop() - margin.top - verticalGap - margin.bottom;
            }
            // firstIndex becomes the lowest position now attached.
            firstIndex = position + 1;
        }
    }

    /**
     * 填充行
     * @param startIndex startIndex
     * @param start start
     * @param end end
     */
    private void fillRows(int startIndex, int start, int end) {
        int top = start;
        int position = startIndex;
        // Stops when the next row top reaches end or the items run out; a row once started is
        // filled to columns items even if it passes end.
        while (top < end && position < itemCount) {
            int columns = 0;
            while (columns < this.columns && position < itemCount) {
                appendChild(layoutItem(position));
                columns++;
                position++;
            }
            // Safe to read the last child here, since the inner loop always appends at least one
            // grid.
            top = getChild(getChildCount() - 1).getBottom() + margin.bottom
                    + verticalGap + margin.top;
        }
    }

    /**
     * 布局元素
     * @param index index
     * @return 返回Grid
     */
    private Grid layoutItem(int index) {
        final Grid grid = obtainGrid(index);
        // Row and column come from the absolute index; with 3 columns, index 7 is row 2, column 1.
        final int row = index / columns;
        final int column = index % columns;

        int childLeft = left + padding.left
                + (margin.left + margin.right + cellWidth) * column;
        // Continuing the example with padding 10, margins 2, cellWidth 85 and gap 6, column 1
        // starts at 0+10+89+6+2 = 107.
        int left = childLeft + column * horizontalGap + margin.left;

        int childTop = top + padding.top
                + (margin.top + margin.bottom + cellHeight) * row;
        int top = childTop + row * verticalGap + margin.top;

        ((T) adapter).layoutItemBounds(index, grid,
                left, top, left + cellWidth, top + cellHeight);
        return grid;
    }

}
