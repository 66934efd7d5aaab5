/*
 * Splits items into pages of rowCount rows by columnCount columns, where each item covers one or
 * more adjacent columns of a row according to its measured width. hasPage, attachPage and
 * detachPage rely on pageEnds, the last item index of each page, and itemSpans, the span of each
 * item; both are filled in page order the first time a page is attached and reused afterwards.
 * layoutItems computes the unit cell size before any paging. The caller's adapter is wrapped in
 * holder, and the wrapper is what the base class receives.
 */
package com.iflytek.inputmethod.input.view.grid;

import android.content.Context;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.view.adapter.ViewAnimator;
import com.iflytek.inputmethod.input.view.adapter.ViewDataSource;

import java.util.ArrayList;
import java.util.List;

public class IrregularGridPager extends AbsGridPager<ViewDataSource>
{
    
    /**
     * Pixels between adjacent rows, subtracted from the inner height before cells are sized.
     */
    private int rowSpacing;
    
    private int columnSpacing;
    
    /**
     * itemWidth and itemHeight give the unit cell size; extraWidth and extraHeight keep the
     * division remainders, spent as one extra pixel per leading column or row.
     */
    private int itemWidth;
    
    private int itemHeight;
    
    private int extraWidth;
    
    private int extraHeight;
    
    /**
     * Last item index of each attached-so-far page, in page order.
     */
    private List<Integer> pageEnds = new ArrayList<Integer>();
    
    /**
     * Span of each item, indexed by absolute position, so entries must be appended page by page
     * starting from page 0.
     */
    private List<Integer> itemSpans = new ArrayList<Integer>();
    private int columnCount;
    private int rowCount;
    
    /**
     * Wraps the caller's adapter; the base class sees only this wrapper, while getAdapter and
     * getGridAdapter return the wrapped one.
     */
    private CompositeAdapter holder;
        
    public IrregularGridPager(Context context)
    {
        super(context);
        holder = new CompositeAdapter();
    }

    @Override
    public final void setAdapter(ViewDataSource dataSource)
    {
        // The data source must be a ViewAnimator, or this cast throws ClassCastException.
        setAdapter((ViewAnimator) dataSource);
    }

    @Override
    public final ViewDataSource getAdapter()
    {
        return holder.getDelegate();
    }

    public final void setAdapter(ViewAnimator viewAnimator)
    {
        holder.setDelegate(viewAnimator);
        super.setAdapter(holder);
    }

    public final ViewAnimator getGridAdapter()
    {
        return holder.getDelegate();
    }
    
    public final void onVisibilityChanged2(int count)
    {
        // The grid is refreshed only when the column count actually changes.
        if (columnCount != count) {
            columnCount = count;
            refresh();
        }
    }
    
    public final void scrollToPage(int count)
    {
        // The grid is refreshed only when the row count actually changes.
        if (rowCount != count) {
            rowCount = count;
            refresh();
        }
    }
    
    @Override
    protected final void reset()
    {
        super.reset();
        // The cached page ends and spans were computed from the old counts and sizes, so they are
        // dropped with the base state.
        pageEnds.clear();
        itemSpans.clear();
    }
    
    @Override
    public final void layoutItems()
    {
        // Without a column or row count there is no grid, so the state is cleared and nothing is
        // laid out.
        if (columnCount == 0 || rowCount == 0) {
            reset();
            return;
        }
        // Example: width 402, no padding or margin, columnCount 3, columnSpacing 5 gives 402 - 10
        // = 392, so itemWidth 130 and extraWidth 2.
        int allContentSize = (width - (padding.left + padding.right) - (columnCount - 1) * columnSpacing
                        - columnCount * (margin.left + margin.right));
        itemWidth = allContentSize / columnCount;
        extraWidth = allContentSize % columnCount;
        
        allContentSize = (height - (padding.top + padding.bottom) - (rowCount - 1) * rowSpacing
                        - rowCount * (margin.top + margin.bottom));
        itemHeight = allContentSize / rowCount;
        extraHeight = allContentSize % rowCount;
        
        // Cells with no positive size clear the state instead of laying out.
        if(itemWidth <= 0 || itemHeight <= 0)
        {
            reset();
            return;
        }
        super.layoutItems();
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
        
        // Pages are found in order: cached pages exist, the next one exists only if items remain
        // after the last cached end, and asking further ahead throws; e.g. itemCount 10 with
        // pageEnds [4] makes page 1 exist, with [4, 9] page 2 does not.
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

    @Override
    protected final void attachPage(int pageNo, boolean down)
    {
        // 1. 计算该页的所有item的grid
        // 2. 在得到所有行列的时候，然后根据页数，以及所有的行列数来: 来得到每个grid的左上坐标
        scrollMin = pageNo;
        pendingViews.clear();
        
        int baseLeft = 0;
        int baseTop = 0;
        // Orientation 0 places pages side by side horizontally; otherwise they are stacked
        // vertically, each shifted by one full view size.
        if (orientation == 0)
        {
             baseLeft = left + width * pageNo;
             baseTop = top;
        }
        else
        {
             baseLeft = left;
             baseTop = top + height * pageNo;
        }
        
        int startPosition = pageNo > 0 ? (pageEnds.get(pageNo - 1) + 1) : 0;
        
        scrollOffset = startPosition;
        
        // A cached page reuses its recorded spans, so its grids are recreated up front and the
        // packing below does not measure them again.
        if (pageEnds.size() > pageNo)
        {
            int endIndex = pageEnds.get(pageNo);
            for (int i = startPosition; i <= endIndex; i++)
            {
                Grid grid = createGrid(pageNo, i);
                final GridCellInfo info = (GridCellInfo)grid.owner;
                info.span = itemSpans.get(i);
                pendingViews.add(grid);
            }
        }
        
        final int currPageColumns = columnCount;
        // 当前行第一个item的下标
        int rowStart = 0;
        int index = 0;
        int column = 0;
        int row = 0;
        // Packs items row by row: an item is created and measured only when index reaches the end
        // of pendingViews, and the loop ends once rowCount rows are filled.
        while (true)
        {
            if (index >= pendingViews.size())
            {
                Grid grid = createGrid(pageNo, index + startPosition);
                ((ViewAnimator)adapter).layoutItem(index + startPosition,
                    grid
                    , 0
                    , 0);
                final GridCellInfo info = (GridCellInfo)grid.owner;
                int baseOffsetX = grid.getOffsetX();
                // Span is the number of unit steps (cell plus margins plus spacing) needed for the
                // measured width, rounded up and clamped to 1..currPageColumns; e.g. cell 130, no
                // margins, spacing 5, width 200 gives 205 / 135 = 1 remainder 70, so span 2.
                int viewItemWidth = (width - (padding.left + padding.right) - (currPageColumns - 1) * columnSpacing
                        - (margin.left + margin.right) * currPageColumns)
                        / currPageColumns;
                baseOffsetX += margin.left + margin.right;
                int totalSize = (baseOffsetX + columnSpacing);
                int unitSize = (viewItemWidth + margin.left + margin.right + columnSpacing);
                int span = totalSize / unitSize;
                if(totalSize % unitSize > 0)
                {
                    span += 1;
                }
                if (span > currPageColumns)
                {
                    span = currPageColumns;
                }
                else if (span <= 0)
                {
                    span = 1;
                }
                info.span = span;
                pendingViews.add(grid);
            }
            GridCellInfo info = (GridCellInfo)pendingViews.get(index).owner;
            int nextIndex;
            // The item fits with room left: place it and go on to the next item on the same row;
            // index is set to rowStart so the assignment at the loop end leaves rowStart
            // unchanged.
            if (info.span + column < currPageColumns)
            {
                info.column = column;
                column += info.span;
                info.row = row;
                nextIndex = index + 1;
                index = rowStart;
            }
            else if (info.span + column == currPageColumns)
            {
                info.column = column;
                info.row = row;
                index++;
                row++;
                column = 0;
                nextIndex = index;
            }
            else
            {
                // 本行放不下该item：把上一个item的span扩展到行尾，该item放到下一行
                GridCellInfo lastInfo = (GridCellInfo)pendingViews.get(index - 1).owner;
                lastInfo.span = columnCount - column + lastInfo.span;
                row++;
                column = 0;
                nextIndex = index;
            }
            // The item at index and everything measured after it belong to the next page and are
            // dropped from this one.
            if (row >= rowCount)
            {
                for (int i = pendingViews.size() - 1; i >= 0; i--)
                {
                    if (i >= index)
                    {
                        pendingViews.remove(i);
                    }
                }
                // A cached page must repack to its recorded end or this throws; a new page records
                // its end and the span of each of its items.
                if (pageEnds.size() > pageNo)
                {
                    if (pageEnds.get(pageNo) == startPosition + pendingViews.size() - 1)
                    {
                    }
                    else
                    {
                        throw new IllegalAccessError(
                            "can't access here. exptected : " + pageEnds.get(pageNo)
                                + ", actual : " + (startPosition + pendingViews.size() - 1));
                    }
                }
                else
                {
                    pageEnds.add(startPosition + pendingViews.size() - 1);
                    for (int i = startPosition; i <= startPosition + pendingViews.size() - 1; i++)
                    {
                        GridCellInfo gridCellInfo =
                            (GridCellInfo)pendingViews.get(i - startPosition).getOwner();
                        itemSpans.add(gridCellInfo.span);
                    }
                }
                
                // offset repeats itemWidth's formula; a cell at column c starts c unit steps from
                // the inner left, plus min(c, extraWidth) to cover the extra pixels of earlier
                // columns.
                int offset = (width - (padding.left + padding.right) - (currPageColumns - 1) * columnSpacing
                        - (margin.left + margin.right) * currPageColumns)
                        / currPageColumns;
                for (int i = 0; i < pendingViews.size(); i++)
                {
                    Grid item = pendingViews.get(i);
                    GridCellInfo itemCellInfo = (GridCellInfo)item.owner;
                    int layoutLeft = 
                        baseLeft + padding.left + itemCellInfo.column * (offset + margin.left + margin.right) + itemCellInfo.column * columnSpacing + margin.left;
                    int layoutTop = 
                        baseTop + padding.top + itemCellInfo.row * (itemHeight + +margin.top + margin.bottom) + itemCellInfo.row * rowSpacing + margin.top;
                    layoutLeft += Math.min(itemCellInfo.column, extraWidth);
                    layoutTop += Math.min(itemCellInfo.row, extraHeight);
                    int layoutWidth = offset * itemCellInfo.span + (itemCellInfo.span - 1)
                        * (margin.right + margin.left + columnSpacing);
                    // A cell starting below column extraWidth widens by span pixels, and a row
                    // below extraHeight gains one pixel; e.g. extraWidth 2, column 0, span 1
                    // shifts left by 0 and widens by 1.
                    int layoutRight = layoutLeft + layoutWidth + (itemCellInfo.column < extraWidth ? itemCellInfo.span : 0);
                    int layoutBottom = layoutTop + itemHeight + (itemCellInfo.row < extraHeight ? 1 : 0);
                    ((ViewAnimator)adapter).layoutItemBounds(startPosition + i,
                        item,
                        layoutLeft,
                        layoutTop,
                        layoutRight,
                        layoutBottom);
                }
                break;
            }
            rowStart = index;
            index = nextIndex;
        }
        // An upward attach makes this page's first item the new firstIndex.
        if (!down)
        {
            firstIndex = startPosition;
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
        // The page must already be in pageEnds; its item count says how many children to recycle.
        int startPosition = (pageNo > 0) ? pageEnds.get(pageNo - 1) + 1 : 0;
        int endPosition = pageEnds.get(pageNo);
        if (DebugLog.isDebugging()) {
            DebugLog.debug("MultiExtendIrregularPager", "recycleGap pageNo = " + pageNo + ", " +
                    "down = " + down + ", startPosition = " + startPosition + ", endPosition = " + endPosition);
        }
        int childCount = endPosition - startPosition + 1;
        
        // Downward removal recycles children from the front and moves firstIndex past them;
        // otherwise the trailing children are recycled and firstIndex is kept.
        if (down)
        {
            for (int i = 0; i < childCount; i++)
            {
                Grid view = getChild(i);
                itemCache.addScrap(view, view.owner.viewType);
            }
            detachRange(0, childCount);
            firstIndex += childCount;
        }
        else
        {
            for (int i = 0; i < childCount; i++)
            {
                Grid view = getChild(getChildCount() - (childCount - i));
                itemCache.addScrap(view, view.owner.viewType);
            }
            detachRange(getChildCount() - childCount, childCount);
        }
    }
    
    @Override
    public final void setItemCount(int itemCount)
    {
        super.setItemCount(itemCount);
        // The wrapper holder receives the count as well.
        holder.setItemCount(itemCount);
    }

    @Override
    protected final Grid createGrid(int page, int position)
    {
        // The item's span value serves as the view type for scrap reuse.
        int viewType = ((ViewAnimator)adapter).getItemSpan(position);
        Grid oldGrid = itemCache.getScrap(viewType);
        Grid newGrid = ((ViewAnimator)adapter).createView(position, oldGrid, this);
        // The adapter must return the scrap view it was given, if any, or this throws.
        if (oldGrid != null && oldGrid != newGrid)
        {
            throw new UnsupportedOperationException("the convertGrid must be use.");
        }
        // Owners are cast to GridCellInfo throughout, so a grid without one gets a new one.
        if (newGrid.owner == null)
        {
            newGrid.owner = new GridCellInfo();
        }
        GridCellInfo cellInfo = (GridCellInfo)newGrid.owner;
        cellInfo.viewType = viewType;
        cellInfo.page = page;
        return newGrid;
    }
   
}
