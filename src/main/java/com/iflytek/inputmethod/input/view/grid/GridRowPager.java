/*
 * Lays out one horizontal row of grid cells and draws a divider in each gap between neighbouring
 * cells. Consecutive cells are separated by margin.right, margin2.left, dividerWidth,
 * margin2.right and margin.left, so margins 4, margin2 2 and divider 1 give a 13 pixel gap. With
 * columnCount above zero, clearLayoutDirty splits the row into equal widths; otherwise each item's
 * own measured width is used. fillAll, fillGap and layoutRange add cells at either end as the row
 * scrolls, and trackMove scrolls a chosen item into the centre.
 */
package com.iflytek.inputmethod.input.view.grid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.adapter.AbstractViewDataSource;

public class GridRowPager<T extends AbstractViewDataSource> extends AbsHorizontalListGrid<T> {

    /**
     * Starts as the shared emptyRect; setMargin2 swaps in a private Rect before storing non-zero
     * values, so the shared one stays zero.
     */
    protected Rect margin2;
    protected CandidateView divider;
    protected int dividerWidth;
    protected int columnCount;
    protected int cellWidthBase;
    protected int cellWidthRemainder;

    public GridRowPager(Context context) {
        super(context);
        margin2 = emptyRect;
    }

    /**
     * Requests layout and returns true only when a side changes; all-zero values keep the shared
     * empty rect.
     */
    public final boolean setMargin2(int left, int top, int right, int bottom) {
        Rect border = margin2;
        if(border == emptyRect) {
            boolean empty1 = left == 0 && top == 0 && right == 0 && bottom == 0;
            if(!empty1) {
                border = new Rect();
            }
        }
        int oldLeft = border.left;
        int oldTop = border.top;
        int oldRight = border.right;
        int oldBottom = border.bottom;
        border.set(left, top, right, bottom);
        margin2 = border;
        boolean changed = oldLeft != left || oldTop != top || oldRight != right || oldBottom != bottom;
        if(changed) {
            requestLayout();
            return true;
        }
        return false;
    }

    /**
     * A new drawable only needs a redraw, while a new width moves cells and needs a layout.
     */
    public final void setDivider(CandidateView divider, int dividerWidth) {
        if(this.divider != divider) {
            this.divider = divider;
            invalidate();
        }
        if(this.dividerWidth != dividerWidth) {
            this.dividerWidth = dividerWidth;
            requestLayout();
        }
    }

    /**
     * Clamps position into the item range, then scrolls until that item is attached and centred:
     * with the row at left 0, width 800 and the item spanning 620 to 720 at offsetX 0, its centre
     * 670 is 270 right of 400, so the scroll distance is -270. Items beyond the attached ones are
     * reached by scrolling the gap after the last child to the right inner edge, or the gap before
     * the first child to the left inner edge, repeating while that attaches more.
     */
    public final void trackMove(int position) {
        if(layoutDirty || initialized || itemCount <= 0 || getChildCount() <= 0) {
            return;
        }
        if(position <= 0) {
            position = 0;
        } else if(position >= itemCount) {
            position = itemCount - 1;
        }
        int oldfirst = firstIndex;
        do {
            if(position >= firstIndex) {
                int oflast = firstIndex + getChildCount();
                do {
                    if(position < firstIndex + getChildCount()) {
                        Grid view = getChild(position - firstIndex);
                        int left = view.getLeft();
                        int xCenter = (view.getWidth() / 2 + left) - offsetX;
                        int cleft = this.left + width / 2;
                        int distance = cleft - xCenter;
                        trackMotionScroll(distance, distance);
                        return;
                    }
                    int rightRange = (getChild(getChildCount() - 1).getRight() + margin.right + margin2.left + dividerWidth + margin2.right + margin.left - offsetX) + 1;
                    int cright = (left + width) - padding.right;
                    int changed = cright - rightRange;
                    trackMotionScroll(changed, changed);
                } while(oflast < firstIndex + getChildCount());
                return;
            }
            int leftRange = (getChild(0).getLeft() - margin.left - margin2.right - dividerWidth - margin2.left - margin.right - offsetX) - 1;
            int cleft = left + padding.left;
            int changed = cleft - leftRange;
            trackMotionScroll(changed, changed);
        } while(oldfirst > firstIndex);
    }

    public final void setColumnCount(int columnCount) {
        if(this.columnCount != columnCount) {
            this.columnCount = columnCount;
            refresh();
        }
    }

    @Override
    final protected void drawChildren(Canvas canvas) {
        super.drawChildren(canvas);
        drawDividers(canvas);
    }

    /**
     * One divider per gap between consecutive attached children, placed right after margin.right
     * and margin2.left and spanning the inner height less margin2 top and bottom. Nothing is drawn
     * without a drawable or with a negative width.
     */
    protected void drawDividers(Canvas canvas) {
        CandidateView line = divider;
        if(line == null || dividerWidth < 0) {
            return;
        }
        int childCount = getChildCount();
        int baseHeight = top + padding.top;
        int cellTop = margin2.top + baseHeight;
        int baseBottom = top + height - padding.bottom;
        int cellBottom = baseBottom - margin2.bottom;
        for(int index = 0; index < childCount - 1; index++) {
            int cellRight = getChild(index).getRight() + margin.right + margin2.left;
            int cellLeft = cellRight + dividerWidth;
            line.setBounds(cellRight, cellTop, cellLeft, cellBottom);
            line.draw(canvas);
        }
    }

    @Override
    public void clearLayoutDirty() {
        if(columnCount > 0) {
            int wid = width - (padding.left + padding.right) - (columnCount - 1) * (margin2.left + dividerWidth + margin2.right) - columnCount * (margin.left + margin.right);
            cellWidthBase = wid / columnCount;
            cellWidthRemainder = wid % columnCount;
        }
        super.clearLayoutDirty();
    }

    @Override
    public void fillAll(boolean fillEnd) {
        if(fillEnd) {
            layoutRange(0, left + padding.left + margin.left, left + width - padding.right);
        }
    }

    @Override
    final public void fillGap(boolean add, int edge) {
        int childCount = getChildCount();
        if(add) {
            int next;
            if(childCount > 0) {
                next = getChild(childCount - 1).getRight() + margin.right + margin2.left + dividerWidth + margin2.right + margin.left;
            } else {
                next = left + padding.left + offsetX + margin.left;
            }
            int end = left + width - padding.right + offsetX - edge;
            layoutRange(childCount + firstIndex, next, end);
        } else {
            int next;
            if(childCount > 0) {
                next = getChild(0).getLeft() - margin.right - margin.left - margin2.left - dividerWidth - margin2.right;
            } else {
                next = left + width - padding.right + offsetX - margin.right;
            }
            int end = left + padding.left + offsetX - edge;
            int index = firstIndex - 1;
            int cellTop = top + padding.top + margin.top;
            int cellBottom = top + height - padding.bottom - margin.bottom;
            while(next > end && index >= 0) {
                Grid child = obtainGrid(index);
                if(columnCount > 0) {
                    // Fixed columns: the cell ends at next and spans cellWidthBase, one pixel more
                    // for indices below the remainder, matching layoutRange.
                    int cellLeft = next - cellWidthBase;
                    if(index < cellWidthRemainder) {
                        cellLeft--;
                    }
                    adapter.layoutItemBounds(index, child, cellLeft, cellTop, next, cellBottom);
                } else {
                    // Free widths: the adapter lays the item out first and its width is read back
                    // from getOffsetX.
                    int widthSpec = View.MeasureSpec.makeMeasureSpec(getInnerHeight(), View.MeasureSpec.AT_MOST);
                    adapter.layoutItem(index, child, 0, widthSpec);
                    int cellLeft = next - child.getOffsetX();
                    adapter.layoutItemBounds(index, child, cellLeft, cellTop, next, cellBottom);
                }
                next = child.getLeft() - margin.left - margin2.left - dividerWidth - margin2.right - margin.right;
                attachChild(child, 0);
                index--;
            }
            firstIndex = index + 1;
        }
    }

    /**
     * Appends items from position while cellLeft is before end; each next start comes from the
     * placed grid's actual right edge plus the gap, so bounds set by the adapter drive the
     * spacing.
     */
    private void layoutRange(int position, int cellLeft, int end) {
        int baseTop = top + padding.top + margin.top;
        int cellTop = baseTop;
        int baseBottom = (top + height) - padding.bottom;
        int cellBottom = baseBottom - margin.bottom;
        int index = position;
        while(cellLeft < end && index < itemCount) {
            Grid grid = obtainGrid(index);
            if(columnCount > 0) {
                int cellRight = cellLeft + cellWidthBase;
                if(index < cellWidthRemainder) {
                    cellRight++;
                }
                adapter.layoutItemBounds(index, grid, cellLeft, cellTop, cellRight, cellBottom);
            } else {
                int widthSpec = View.MeasureSpec.makeMeasureSpec(getInnerHeight(), View.MeasureSpec.AT_MOST);
                adapter.layoutItem(index, grid, 0, widthSpec);
                int cellRight = cellLeft + grid.getOffsetX();
                adapter.layoutItemBounds(index, grid, cellLeft, cellTop, cellRight, cellBottom);
            }
            appendChild(grid);
            cellLeft = grid.getRight() + margin.right + margin2.left + dividerWidth + margin2.right + margin.left;
            index++;
        }
    }

    /**
     * The divider follows the same alpha as the background.
     */
    @Override
    public final void setBackgroundAlpha(int alpha) {
        super.setBackgroundAlpha(alpha);
        if(divider != null) {
            divider.setAlpha(alpha);
        }
    }
}
