/*
 * Lays out a vertical list of items one below another and draws a divider in the gap between each
 * pair of adjacent children. Every gap has the same size, margin.bottom + itemMargin.top +
 * dividerHeight + itemMargin.bottom + margin.top. fillRange, fillGap, trackMove and drawChildren
 * all repeat that sum, so a change to the spacing must be made in all of them together. When
 * columnCount is positive, layoutItems first derives baseItemHeight and extraPixels, and the fill
 * methods then use them as fixed item heights. Otherwise each item's height comes from the
 * adapter's layoutItem through the child's getOffsetY.
 */
package com.iflytek.inputmethod.input.view.grid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.adapter.AbstractViewDataSource;

public class DividerPager<T extends AbstractViewDataSource> extends AbsListGrid<T>
{
    
    /**
     * Drawn once in each gap between adjacent children; null turns divider drawing off.
     */
    protected CandidateView divider;
    
    /**
     * Vertical space reserved for the divider inside every gap; changing it changes item spacing.
     */
    protected int dividerHeight;
    
    /**
     * Number of equal-height items that share the inner height; zero or less means item heights
     * come from the adapter.
     */
    protected int columnCount;
    
    /**
     * Starts as the shared emptyRect; setItemMargin swaps in its own Rect before writing any
     * non-zero value.
     */
    protected Rect itemMargin = emptyRect;
    
    /**
     * baseItemHeight and extraPixels are both derived in layoutItems; items whose absolute index
     * is below extraPixels get one extra pixel, which uses up the integer remainder of the height.
     */
    protected int baseItemHeight;
    
    protected int extraPixels;
    
    public DividerPager(Context context)
    {
        super(context);
    }
    
    public final boolean setItemMargin(int itemMarginLeft, int itemMarginTop, int itemMarginRight,
            int itemMarginBottom)
    {
        Rect rect = itemMargin;
        // Allocating a new Rect here keeps non-zero margins from being written into the shared
        // emptyRect instance.
        if (rect == emptyRect && (itemMarginLeft != 0 || itemMarginTop != 0 || itemMarginRight != 0 ||
                itemMarginBottom != 0))
        {
            rect = new Rect();
        }
        
        int oldLeft = rect.left;
        int oldTop = rect.top;
        int oldRight = rect.right;
        int oldBottom = rect.bottom;
        rect.set(itemMarginLeft, itemMarginTop, itemMarginRight, itemMarginBottom);
        itemMargin = rect;
        // Layout is requested, and true returned, only when at least one side actually changed.
        if (oldLeft != itemMarginLeft || oldTop != itemMarginTop || oldRight != itemMarginRight || oldBottom != itemMarginBottom)
        {
            requestLayout();
            return true;
        }
        return false;
    }
    
    public final void setDivider(CandidateView divider, int dividerHeight)
    {
        // A new drawable only needs a redraw, while a new height shifts every item and so needs a
        // layout pass.
        if (this.divider != divider)
        {
            this.divider = divider;
            invalidate();
        }
        
        if (this.dividerHeight != dividerHeight)
        {
            this.dividerHeight = dividerHeight;
            requestLayout();
        }
    }
    
    public final void trackMove(int position)
    {
        // Nothing scrolls while layout is pending, when touchState is 3, or when there are no
        // items or no attached children.
        if (layoutDirty || touchState == 3 || itemCount <= 0 || getChildCount() <= 0)
        {
            return;
        }
        
        // Clamp position into the range 0 to itemCount - 1.
        if (position <= 0)
        {
            position = 0;
            
        }
        else if (position >= itemCount)
        {
            position = itemCount - 1;
        }
        
        int lastFirstIndex = firstIndex;
        while (true)
        {
            if (position >= firstIndex)
            {
                int lastVisibleIndex = firstIndex + getChildCount();
                while (true)
                {
                    if (position < firstIndex + getChildCount())
                    {
                        // The target is attached, so scroll by the distance between its vertical
                        // center (corrected by offsetY) and the middle of the view; e.g. top 0,
                        // height 400, item top 300, item height 60, offsetY 0 gives 200 - 330 =
                        // -130.
                        Grid item = getChild(position - firstIndex);
                        int itemTop = item.getTop();
                        int deltaY = itemTop + (item.getHeight() / 2) - offsetY;
                        int middleY = top + height / 2;
                        trackMotionScroll(middleY - deltaY, middleY - deltaY);
                        break;
                    }
                    else
                    {
                        // The target lies past the last child, so scroll until the gap after the
                        // last child lines up with the inner bottom edge, making room for
                        // following items.
                        int lastItemBottom = getChild(getChildCount() - 1).getBottom() + margin.bottom
                            + itemMargin.top
                            + dividerHeight + itemMargin.bottom + margin.top - offsetY + 1;
                        int bottom = top + height - padding.bottom;
                        trackMotionScroll(bottom - lastItemBottom, bottom - lastItemBottom);
                        
                        // Stop when the scroll has not carried the visible end past where it
                        // started, which ends the loop at the end of the list.
                        if (lastVisibleIndex >= firstIndex + getChildCount())
                        {
                            break;
                        }
                    }
                }
                break;
            }
            else
            {
                // The target lies before the first child, so scroll until the gap above the first
                // child lines up with the inner top edge, then check again.
                int firstItemTop = getChild(0).getTop();
                int deltaY = firstItemTop - margin.top - itemMargin.bottom - dividerHeight
                    - itemMargin.top
                    - margin.bottom - offsetY - 1;
                int top = this.top + padding.top;
                trackMotionScroll(top - deltaY, top - deltaY);
                
                // Stop once a scroll no longer moves firstIndex below its starting value.
                if (lastFirstIndex <= firstIndex)
                {
                    break;
                }
            }
        }
    }
    
    public final void setColumnCount(int count)
    {
        // A new count changes every item's height, so the whole grid is refreshed.
        if (columnCount != count)
        {
            columnCount = count;
            refresh();
        }
    }
    
    @Override
    protected final void drawChildren(Canvas canvas)
    {
        super.drawChildren(canvas);
        // A null divider or negative height skips only the dividers; the children are already
        // drawn.
        if (divider == null || dividerHeight < 0)
        {
            return;
        }
        int childCount = getChildCount();
        int dividerLeft = left + padding.left + itemMargin.left;
        int dividerRight = left + width - padding.right - itemMargin.right;
        // childCount - 1 dividers, one per gap; each spans the inner width minus itemMargin left
        // and right and starts itemMargin.top below the upper child's bottom margin.
        for (int i = 0; i < childCount - 1; i++)
        {
            int top = getChild(i).getBottom() + margin.bottom + itemMargin.top;
            divider.setBounds(dividerLeft
                , top
                , dividerRight
                , top + dividerHeight);
            divider.draw(canvas);
        }
    }
    
    @Override
    public void layoutItems()
    {
        if (columnCount > 0)
        {
            // Inner height minus all gaps and item margins, split evenly; e.g. height 302, padding
            // 10 and 10, columnCount 3, itemMargin 2 and 2, dividerHeight 1, margin 0 gives 302 -
            // 20 - 2 * 5 = 272, so baseItemHeight 90 and extraPixels 2, making items 0 and 1 91
            // pixels tall.
            int itemHeight = height - (padding.top + padding.bottom)
                - (columnCount - 1) * (itemMargin.top + dividerHeight + itemMargin.bottom)
                - columnCount * (margin.top + margin.bottom);
            this.baseItemHeight = itemHeight / columnCount;
            this.extraPixels = itemHeight % columnCount;
        }
        super.layoutItems();
    }
    
    @Override
    protected void fillAll(boolean down)
    {
        // Only a downward fill acts: it places items from index 0 starting at the inner top until
        // the inner bottom is reached.
        if (down)
        {
            int start = top + padding.top + margin.top;
            fillRange(0, start, top + height - padding.bottom);
        }
    }
    
    @Override
    protected final void fillGap(boolean before, int gap)
    {
        int childCount = getChildCount();
        if (before)
        {
            // With before set, items are appended one gap after the last child, or from the inner
            // top when nothing is attached, down to the inner bottom shifted by offsetY and
            // reduced by gap.
            int next =
                childCount > 0 ? getChild(childCount - 1).getBottom() + margin.bottom + margin.top + itemMargin.top + dividerHeight
                    + itemMargin.bottom : top + padding.top + offsetY + margin.top;
            int bottom = top + height - padding.bottom + offsetY - gap;
            fillRange(childCount + firstIndex, next, bottom);
        }
        else
        {
            // Otherwise items are prepended: start one gap above the first child, or at the inner
            // bottom when empty, and walk indexes backwards.
            int bottom = (childCount > 0 ? getChild(0).getTop() - margin.bottom - margin.top - itemMargin.top
                - dividerHeight
                - itemMargin.bottom : top + height - padding.bottom + offsetY - margin.bottom);
            int top = this.top + padding.top + offsetY - gap;
            int i = firstIndex - 1;
            int itemLeft = left + padding.left + margin.left;
            int itemRight = left + width - padding.right - margin.right;
            // Each item is placed with its bottom on the current line; the next line is one gap
            // above its top, stopping at the top limit or after index 0.
            while (bottom > top && i >= 0)
            {
                Grid child = obtainGrid(i);
                if (columnCount > 0)
                {
                    ((AbstractViewDataSource) adapter).layoutItemBounds(i, child, itemLeft,
                        bottom - baseItemHeight - (i < extraPixels ? 1 : 0),
                        itemRight, bottom);
                }
                else
                {
                    ((AbstractViewDataSource) adapter).layoutItem(i, child, 0, 0);
                    ((AbstractViewDataSource) adapter).layoutItemBounds(i, child, itemLeft,
                        bottom - child.getOffsetY(),
                        itemRight, bottom);
                }
                bottom =
                    child.getTop() - margin.top - itemMargin.bottom - dividerHeight - itemMargin.top
                        - margin.bottom;
                // Inserting at position 0 keeps children in index order while walking backwards.
                attachChild(child, 0);
                --i;
            }
            // i ends one below the last attached index, so firstIndex becomes the topmost attached
            // item.
            firstIndex = i + 1;
        }
    }
    
    /**
     * Appends items starting at index, each placed at top, until top reaches bottom or the items
     * run out.
     */
    private void fillRange(int index, int top, int bottom)
    {
        int itemLeft = left + padding.left + margin.left;
        int itemRight = left + width - padding.right - margin.right;
        while (top < bottom && index < itemCount)
        {
            Grid child = obtainGrid(index);
            // Fixed heights follow the same extraPixels rule as fillGap, so both fill directions
            // give an item the same size.
            if (columnCount > 0)
            {
                ((AbstractViewDataSource) adapter).layoutItemBounds(index, child, itemLeft,
                    top, itemRight,
                    top + baseItemHeight + (index < extraPixels ? 1 : 0));
            }
            else
            {
                ((AbstractViewDataSource) adapter).layoutItem(index, child, 0, 0);
                ((AbstractViewDataSource) adapter).layoutItemBounds(index, child, itemLeft,
                    top, itemRight, top + child.getOffsetY());
            }
            appendChild(child);
            
            top =
                child.getBottom() + margin.bottom + itemMargin.top + dividerHeight + itemMargin.bottom +
                    margin.top;
            ++index;
        }
    }
    
    @Override
    public final void setBackgroundAlpha(int alpha)
    {
        super.setBackgroundAlpha(alpha);
        if (divider != null)
        {
            // The divider takes the background alpha so both fade together.
            divider.setAlpha(alpha);
        }
    }
}
