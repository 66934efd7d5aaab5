/*
 * Places items of varying width in one row per page, filling each page with as many whole items as
 * fit in the inner width and widening them evenly to use the leftover space. pageEnds holds the
 * last item index of each page and is built in order the first time a page is attached. hasPage
 * relies on it to allow only the next uncached page, detachPage uses it to know how many children
 * to recycle, and endDrag and getGapEnd read the current page's range from it.
 */
package com.iflytek.inputmethod.input.view.grid;

import android.content.Context;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.view.adapter.AbstractViewDataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 线性的Pager实现类。不支持multi_column。
 * 每个Item的大小不定。
 * 
 */
public class LinearPager<T extends AbstractViewDataSource> extends AbsGridPager<T>
{
    // 不等宽的Grid，这里保存的是每页Grid的最后一个Index
    private List<Integer> pageEnds = new ArrayList<Integer>();
    /**
     * Upper bound on items per page; the default leaves only the width limit.
     */
    private int maxGapItems = Integer.MAX_VALUE;
    
    public LinearPager(Context context)
    {
        super(context);
        // Pages lie side by side horizontally by default.
        orientation = 0;
    }
    
    @Override
    protected void reset()
    {
        super.reset();
        pageEnds.clear();
    }
    
    @Override
    protected final boolean hasPage(int pageNo)
    {
        if (itemCount <= 0)
        {
            return false;
        }
        if (pageNo < 0)
        {
            return false;
        }
        
        // Cached pages exist, the next page exists only if an item follows the last cached end,
        // and asking for a later page throws.
        int cacheSize = pageEnds.size();
        if (pageNo < cacheSize)
        {
            return true;
        }
        
        if (pageNo == cacheSize)
        {
            if (cacheSize == 0)
            {
                return itemCount > 0;
            }
            return itemCount - 1 - pageEnds.get(cacheSize - 1) > 0;
        }
        
        throw new IllegalArgumentException(
            "this is not access, if run here, means the calculate before is wrong. pageNo = "
                + pageNo + ", cached size = " + pageEnds.size());
    }
    
    public final int endDrag()
    {
        // Returns the first item index of the current page, or 0 when empty or on page 0.
        if (itemCount == 0 || getChildCount() == 0)
        {
            return 0;
        }
        
        if (getCurrentPage() <= 0)
        {
            return 0;
        }
        else
        {
            return pageEnds.get(getCurrentPage() - 1) + 1;
        }
    }
    
    public final int getGapEnd()
    {
        // Returns the last item index of the current page, or 0 when nothing is attached.
        if (itemCount == 0 || getChildCount() == 0)
        {
            return 0;
        }
        return pageEnds.get(getCurrentPage());
    }
    
    @Override
    protected final void attachPage(int pageNo, boolean down)
    {
        scrollMin = pageNo;
        pendingViews.clear();
        int startPosition = 0;
        int endPosition = 0;
        
        if (pageEnds.size() <= pageNo)
        {
            // the page is not cached. here we should calculate the start position and end position.
            // and record the end index. which will use for the next move track.
            startPosition = (pageNo > 0) ? pageEnds.get(pageNo - 1) + 1 : 0;
            scrollOffset = startPosition;
            endPosition = startPosition;
            int itemSize = 0;
            // Uncached page: measure items one by one, each counted at no more than the inner
            // width, until the running sum exceeds the inner width.
            for (int i = startPosition; i < itemCount && i - startPosition < maxGapItems; i++)
            {
                Grid view = createGrid(pageNo, i);
                ((AbstractViewDataSource) adapter).layoutItem(i, view, 0, 0);
                // Because of this cap the first item can never overflow alone, so a page with
                // items left always gets at least one, which the division below needs.
                itemSize += Math.min(view.getOffsetX() + margin.left + margin.right, getInnerWidth());
                // The overflowing item belongs to the next page, so it goes back to the scrap
                // cache and this page ends one index earlier.
                if (itemSize > getInnerWidth())
                {
                    // if add this view. the total size will overload. than exit the loop.
                    endPosition = i - 1;
                    itemCache.addScrap(view, view.owner.viewType);
                    break;
                }
                else
                {
                    pendingViews.add(view);
                    endPosition = i;
                }
            }
            pageEnds.add(endPosition);
        }
        else
        {
            // Cached page: recreate and measure exactly the recorded range.
            startPosition = pageNo > 0 ? (pageEnds.get(pageNo - 1) + 1) : 0;
            scrollOffset = startPosition;
            endPosition = pageEnds.get(pageNo);
            for (int i = startPosition; i <= endPosition; i++)
            {
                Grid view = createGrid(pageNo, i);
                ((AbstractViewDataSource) adapter).layoutItem(i, view, 0, 0);
                pendingViews.add(view);
            }
        }
        if (!down)
        {
            firstIndex = startPosition;
        }

        if(DebugLog.isDebugging())
        {
            DebugLog.debug("LinearPager", "fillGap pageNo = " + pageNo + ", down = " + down
                + ", startPosition = " + startPosition + ", endPosition = " + endPosition);
        }
        
        // 都绘制完成之后，得到总的item大小
        // 然后计算每个item的大小，再不改变每个item的大小的前提下进行均分。
        int allContentSize = getInnerWidth();
        // Leftover space is the inner width minus each item's uncapped measured width plus
        // margins.
        for (int i = 0; i < pendingViews.size(); i++)
        {
            allContentSize -=
                pendingViews.get(i).getOffsetX() + margin.left + margin.right;
        }

        int leftPositionBase = 0;
        int topPosition = 0;
        int bottomPosition = 0;
        // Orientation 0 shifts the page by width * pageNo horizontally, otherwise by height *
        // pageNo vertically; items span the inner height minus margins.
        if (orientation == 0)
        {
            leftPositionBase = 
                left + width * pageNo + padding.left;
            topPosition = top + padding.top + margin.top;
            bottomPosition =
                top + height - padding.bottom - margin.bottom;
        }
        else
        {
            leftPositionBase = left + padding.left;
            topPosition = top + height * pageNo + padding.top + margin.top;
            bottomPosition =
                top + height * (pageNo + 1) - padding.bottom - margin.bottom;
        }

        // Leftover split evenly with the remainder dropped; e.g. inner width 300, widths 80, 90,
        // 100, no margins: leftover 30, extra 10, widths become 90, 100, 110.
        int extraItemSize = (allContentSize / pendingViews.size());
        int currentLeft = leftPositionBase;
        for (int i = 0; i < pendingViews.size(); i++)
        {
            Grid view = pendingViews.get(i);
            int baseOffsetX = view.getOffsetX();
            int layoutLeft = 
                currentLeft + margin.left;
            // The width cap keeps a single item within the inner width minus margins.
            int layoutRight = layoutLeft + 
                Math.min(baseOffsetX + extraItemSize, getInnerWidth() - margin.left - margin.right);

            ((AbstractViewDataSource) adapter).layoutItemBounds(startPosition + i, view, layoutLeft, topPosition, layoutRight, bottomPosition);
            currentLeft = layoutRight + margin.right;
        }
        
        if (down)
        {
            for (int i=0;i<pendingViews.size();i++)
            {
                appendChild(pendingViews.get(i));
            }
        }
        else
        {
            attachChildren(pendingViews);
        }
        pendingViews.clear();
    }
    
    @Override
    protected final void detachPage(int pageNo, boolean down)
    {
        int startPosition = (pageNo > 0) ? pageEnds.get(pageNo - 1) + 1 : 0;
        int endPosition = pageEnds.get(pageNo);
        if(DebugLog.isDebugging())
        {
            DebugLog.debug("LinearPager", "recycleGap pageNo = " + pageNo + ", down = " + down
                + ", startPosition = " + startPosition + ", endPosition = " + endPosition);
        }
        // The page must already be in pageEnds; its item count says how many children to recycle.
        int childCount = endPosition - startPosition + 1;
        // Downward removal recycles children from the front and moves firstIndex past them;
        // otherwise the trailing children are recycled.
        if (down)
        {
            for (int i = 0; i < childCount; i++)
            {
                Grid child = getChild(i);
                itemCache.addScrap(child, child.owner.viewType);
            }
            detachRange(0, childCount);
            firstIndex += childCount;
        }
        else
        {
            for (int i = 0; i < childCount; i++)
            {
                Grid child = getChild(getChildCount() - (childCount - i));
                itemCache.addScrap(child, child.owner.viewType);
            }
            detachRange(getChildCount() - childCount, childCount);
        }
    }
}
