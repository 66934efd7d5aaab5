/*
 * Lays out items from a ViewAnimator adapter onto fixed pages of rowCount by columnCount cells,
 * where an item may span several columns according to its measured width. layoutItems works out
 * the cell size and the leftover pixels, then hands over to the base pager, which drives hasPage,
 * attachPage and detachPage. The first time a page is attached, its items are measured, fitted to
 * spans and packed into rows, and the page's last position and each item's span are appended to
 * pageEnds and pageSpans. Later attaches of that page rebuild it from those lists without
 * measuring, so pages must first be attached in order, and hasPage throws otherwise. createGrid
 * recycles grids from the scrap cache, keyed by the item's span type.
 */
package com.iflytek.inputmethod.input.view.grid;

import android.content.Context;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.view.adapter.ViewAnimator;
import com.iflytek.inputmethod.input.view.adapter.ViewDataSource;

import java.util.ArrayList;
import java.util.List;

public class MultiGridPager extends AbsGridPager<ViewDataSource> {

    private int columnCount = 4;
    private int rowCount = 4;
    private int verticalGap, horizontalGap;
    /**
     * Wrapper installed as the base class's adapter; it holds the caller's ViewAnimator as its
     * delegate and is kept in step with the item count by setItemCount.
     */
    private CompositeAdapter pageInfo = new CompositeAdapter();
    /**
     * Entry i is the last adapter position on page i; it is appended only when a page is first
     * laid out and is cleared by reset.
     */
    private List<Integer> pageEnds = new ArrayList<Integer>();
    /**
     * Span of every adapter position laid out so far, appended in page order so that the list
     * index equals the adapter position.
     */
    private List<Integer> pageSpans = new ArrayList<Integer>();
    /**
     * extraWidth and extraHeight are the remainder pixels, given out one each to the leading
     * columns and rows.
     */
    private int itemWidth, itemHeight, extraWidth, extraHeight;

    @Override
    public final void setAdapter(ViewDataSource dataSource) {
        // Throws ClassCastException unless the data source is also a ViewAnimator.
        setAdapter((ViewAnimator) dataSource);
    }

    @Override
    public final ViewDataSource getAdapter() {
        return pageInfo.getDelegate();
    }

    public MultiGridPager(Context context) {
        super(context);
    }

    /**
     * The delegate is set before the wrapper is installed; attachPage and createGrid cast the
     * installed adapter back to ViewAnimator.
     */
    public final void setAdapter(ViewAnimator adapter) {
        this.pageInfo.setDelegate(adapter);
        super.setAdapter(pageInfo);
    }

    public final ViewAnimator getSelectedCount() {
        return pageInfo.getDelegate();
    }

    /**
     * Relayout happens only on a real change of column count.
     */
    public final void onVisibilityChanged2(int columnCount) {
        if (this.columnCount != columnCount) {
            this.columnCount = columnCount;
            refresh();
        }
    }

    /**
     * Puts the row count back to 4 and refreshes only if it was different.
     */
    public final void getBottomOffset() {
        if (rowCount != 4) {
            rowCount = 4;
            refresh();
        }
    }

    /**
     * The cached page boundaries depend on the geometry, so they are dropped together with the
     * base state.
     */
    @Override
    protected final void reset() {
        super.reset();
        pageEnds.clear();
        pageSpans.clear();
    }

    @Override
    public final void layoutItems() {
        // Guards the divisions by columnCount and rowCount below.
        if (columnCount == 0 || rowCount == 0) {
            reset();
            return;
        }
        // Example: width 403, padding 10+10, no gap, margins 2+2 and 4 columns give 383 - 16 =
        // 367, so itemWidth is 91 and extraWidth is 3, and the first three columns get one extra
        // pixel each.
        int surplusWidth = width - (padding.left + padding.right);
        surplusWidth -= (columnCount - 1) * horizontalGap;
        surplusWidth -= columnCount * (margin.left + margin.right);
        itemWidth = surplusWidth / columnCount;
        extraWidth = surplusWidth % columnCount;
        int surplusHeight = height - (padding.top + padding.bottom);
        surplusHeight -= (rowCount - 1) * verticalGap;
        surplusHeight -= rowCount * (margin.top + margin.bottom);
        itemHeight = surplusHeight / rowCount;
        extraHeight = surplusHeight % rowCount;
        // Cells that collapse to zero or negative size leave nothing laid out.
        if (itemWidth <= 0 || itemHeight <= 0) {
            reset();
            return;
        }
        super.layoutItems();
    }

    /**
     * Pages already cached exist. The page just after the cache exists if items remain past the
     * last cached end; a page further ahead cannot be judged and throws. Example: itemCount 20 and
     * pageEnds [15] give 20 - 1 - 15 = 4 > 0 for page 1.
     */
    @Override
    protected final boolean hasPage(int pageNo) {
        if (itemCount <= 0) {
            return false;
        }
        if (pageNo < 0) {
            return false;
        }
        int cachedSize = pageEnds.size();
        if (pageNo < cachedSize) {
            return true;
        }
        if (pageNo != cachedSize) {
            throw new IllegalArgumentException("this is not access, if run here, means the calculate before is wrong."
                                               + " pageNo = " + pageNo + ", cached size = " + pageEnds.size());
        }
        if (cachedSize == 0) {
            return itemCount > 0;
        }
        return itemCount - 1 - pageEnds.get(cachedSize - 1) > 0;
    }

    @Override
    protected final void attachPage(int pageNo, boolean down) {
        // One full width (horizontal) or height (vertical) is added per page to place the page's
        // origin.
        int layoutTop = top, layoutLeft = left;
        scrollMin = pageNo;
        if (orientation == 0) {
            layoutLeft += width * scrollMin;
        } else {
            layoutTop += height * scrollMin;
        }
        int startPosition;
        int endPosition;
        // A page starts one past the previous page's last position.
        if (pageNo > 0) {
            startPosition = pageEnds.get(pageNo - 1) + 1;
        } else {
            startPosition = 0;
        }
        scrollOffset = startPosition;
        gridPool.clear();
        int newColumnCount;
        boolean singleSpan = true;
        // First layout of this page: measure the items to choose spans and rows.
        if (pageEnds.size() <= pageNo) {
            // Measures up to one page of items. layoutItem is called with 0,0 and the grid's
            // getOffsetX() is then used as the item's width; the loop stops at the first item
            // wider than one cell.
            for (int i = startPosition; i < (startPosition + rowCount * columnCount); i++) {
                Grid grid = createGrid(pageNo, i);
                ((ViewAnimator) adapter).layoutItem(i, grid, 0, 0);
                GridItemParams params = (GridItemParams) grid.owner;
                params.span = fitSpan(columnCount, grid.getOffsetX());
                gridPool.add(grid);
                if (params.span != 1) {
                    singleSpan = false;
                    break;
                }
            }
            // Every item fits one cell, so positions fill row-major; for example, with 4 columns,
            // index 5 goes to row 1, column 1.
            if (singleSpan) {
                for (int i = 0; i < gridPool.size(); ++i) {
                    Grid grid = gridPool.get(i);
                    GridItemParams params = (GridItemParams) grid.owner;
                    params.row = i / columnCount;
                    params.column = i % columnCount;
                }
            } else {
                // Mixed spans are packed on an even column count (5 becomes 4), and wide items are
                // refitted to that count.
                newColumnCount = columnCount / 2 * 2;
                if (newColumnCount != columnCount) {
                    for (int i = 0; i < gridPool.size(); ++i) {
                        Grid grid = gridPool.get(i);
                        GridItemParams params = (GridItemParams) grid.owner;
                        if (params.span > 1) {
                            params.span = fitSpan(newColumnCount, grid.getOffsetX());
                        }
                    }
                }
                // Fill the page row by row; a row that does not fit exactly gets its
                // narrowest item widened and is laid out again.
                int first = 0, offset = 0, index = 0, row = 0;
                do {
                    // Items past those measured above are created and measured as the rows need
                    // them.
                    if (index >= gridPool.size()) {
                        Grid grid = createGrid(pageNo, index + startPosition);
                        ((ViewAnimator) adapter).layoutItem(index + startPosition, grid, 0, 0);
                        ((GridItemParams) grid.owner).span = fitSpan(newColumnCount, grid.getOffsetX());
                        gridPool.add(grid);
                    }
                    Grid grid = gridPool.get(index);
                    GridItemParams params = (GridItemParams) grid.owner;
                    // The span is snapped to a divisor of the column count; for example, with 4
                    // columns, span 3 becomes 4 / (4 / 3) = 4.
                    if (newColumnCount % params.span != 0) {
                        params.span = newColumnCount / (newColumnCount / params.span);
                    }
                    // The item fits with room to spare in the row, so it is placed and the offset
                    // advances.
                    if (params.span + offset < newColumnCount) {
                        params.column = offset;
                        offset += params.span;
                        params.row = row;
                        index++;
                    } else {
                        // all same span
                        if (params.span + offset == newColumnCount && newColumnCount % (index - first + 1) == 0) {
                            boolean allSame = true;
                            for (int p = first + 1; p <= index; p++) {
                                GridItemParams col = (GridItemParams) gridPool.get(p).owner;
                                GridItemParams prev = (GridItemParams) gridPool.get(p - 1).owner;
                                if (col.span != prev.span) {
                                    allSame = false;
                                    break;
                                }
                            }
                            if (allSame) {
                                params.column = offset;
                                offset = 0;
                                params.row = row;
                                index++;
                                row++;
                                first = index;
                                continue;
                            }
                        }
                        // Otherwise the narrowest item in the row (the first one on ties) is
                        // widened and the row is retried from its first item. With 4 columns and
                        // spans 2,1,2, the 1 becomes 2, then 2,2 fills the row and the third item
                        // moves down. The loop ends after rowCount accepted rows.
                        int minSpan = ((GridItemParams) gridPool.get(first).owner).span;
                        int position = first;
                        for (int p = first; p <= index; p++) {
                            GridItemParams col = (GridItemParams) gridPool.get(p).owner;
                            if (col.span < minSpan) {
                                minSpan = col.span;
                                position = p;
                            }
                        }
                        GridItemParams col = (GridItemParams) gridPool.get(position).owner;
                        col.span++;
                        offset = 0;
                        index = first;
                    }
                } while (row < rowCount);

                // Grids measured past the last completed row are dropped; they start the next
                // page.
                for (int i = gridPool.size() - 1; i >= 0; i--) {
                    if (i >= first) {
                        gridPool.remove(i);
                    }
                }
            }
            // Records the page end and the spans of its items so that later attaches skip
            // measuring.
            endPosition = startPosition + gridPool.size() - 1;
            pageEnds.add(endPosition);
            for (int i = startPosition; i <= endPosition; i++) {
                GridItemParams gridItemParams = (GridItemParams) gridPool.get(i - startPosition).getOwner();
                pageSpans.add(gridItemParams.span);
            }
        } else {
            // Cached page: grids are recreated with the stored spans, and no measuring is done.
            int lastPosition = pageEnds.get(pageNo);

            for (int i = startPosition; i <= lastPosition; ++i) {
                Grid grid = createGrid(pageNo, i);
                GridItemParams params = (GridItemParams) grid.owner;
                params.span = pageSpans.get(i);
                if (params.span != 1) {
                    singleSpan = false;
                }
                gridPool.add(grid);
            }
            if (singleSpan) {
                for (int i = 0; i < gridPool.size(); ++i) {
                    Grid grid = gridPool.get(i);
                    GridItemParams params = (GridItemParams) grid.owner;
                    params.row = i / columnCount;
                    params.column = i % this.columnCount;
                }
            } else {
                // Rows are rebuilt by adding up spans, and a row closes once the sum reaches the
                // even column count.
                int spanCount = 0, row = 0;
                newColumnCount = columnCount / 2 * 2;
                for (int i = 0; i < gridPool.size(); ++i) {
                    Grid grid = gridPool.get(i);
                    GridItemParams params = (GridItemParams) grid.owner;
                    params.row = row;
                    params.column = spanCount;
                    spanCount += params.span;
                    if (spanCount >= newColumnCount) {
                        row++;
                        spanCount = 0;
                    }
                }
            }
        }
        // The cell width uses the column count the page was packed with; itemHeight and extraWidth
        // come from layoutItems, computed with columnCount.
        final int gapWidth;
        if (singleSpan) {
            gapWidth = columnCount;
        } else {
            gapWidth = columnCount / 2 * 2;
        }

        final int allWidth = width - (padding.left + padding.right);

        final int itemsWidth = allWidth - (gapWidth - 1) * horizontalGap
                               - (margin.left + margin.right) * gapWidth;

        final int itemWidth = itemsWidth / gapWidth;
        for (int i = 0; i < gridPool.size(); i++) {
            Grid grid = gridPool.get(i);
            GridItemParams params = (GridItemParams) grid.owner;
            // The origin of the cell is its row and column times the cell pitch (size plus margins
            // plus gap), plus the leading margin.
            int left = layoutLeft + padding.left
                       + params.column * (itemWidth + margin.left + margin.right)
                       + params.column * horizontalGap
                       + margin.left;
            int top = layoutTop + padding.top
                      + params.row * (itemHeight + margin.top + margin.bottom)
                      + params.row * verticalGap
                      + margin.top;

            // Each earlier column or row up to the remainder adds one pixel; for example, with
            // extraWidth 3, column 5 moves right by 3.
            int l = left + Math.min(params.column, extraWidth);
            int t = top + Math.min(params.row, extraHeight);
            // A spanning item also covers the margins and gaps between its cells; span 2 is 2 *
            // itemWidth plus one margin pair and one gap.
            int r = l + (itemWidth * params.span + (params.span - 1) * (margin.left + margin.right + horizontalGap));
            int b = t + itemHeight;

            // An item starting in a column that gets a remainder pixel is widened by its span
            // count.
            r += (params.column < extraWidth ? params.span : 0);
            b += (params.row < extraHeight ? 1 : 0);

            ((ViewAnimator) adapter).layoutItemBounds(startPosition + i, grid, l, t, r, b);
        }
        // A page attached upward goes before the current children, so firstIndex moves to its
        // start; a page attached downward is appended after them.
        if (!down) {
            firstIndex = startPosition;
        }
        if (down) {
            for (int i = 0; i < gridPool.size(); i++) {
                appendChild(gridPool.get(i));
            }
        } else {
            addChildren(gridPool);
        }
        // After attaching, the grids are held only by the view's children.
        gridPool.clear();
    }

    /**
     * Returns the fewest cells whose width, with margins and gaps, covers the item, clamped to
     * 1..newColumnCount. Example: cell 91, margins 4, no gap gives n = 95; an item 150 wide gives
     * v = 154, and 154 / 95 = 1 with a remainder, so the span is 2.
     */
    private int fitSpan(int newColumnCount, int width) {
        final int allWidth = this.width - (padding.left + padding.right);
        int newWidth = allWidth;
        newWidth -= (newColumnCount - 1) * horizontalGap;
        newWidth -= newColumnCount * (margin.left + margin.right);
        newWidth = newWidth / newColumnCount;
        int v = width + margin.left + margin.right + horizontalGap;
        int n = newWidth + margin.left + margin.right + horizontalGap;
        int span = v / n;

        if (v % n > 0) {
            span++;
        }
        if (span > newColumnCount) {
            span = newColumnCount;
        } else if (span <= 0) {
            span = 1;
        }
        return span;
    }

    /**
     * Scrolling down removes the page from the front of the children and advances firstIndex;
     * scrolling up removes it from the end. Either way, the grids go to the scrap cache.
     */
    @Override
    protected final void detachPage(int pageNo, boolean down) {
        int startPosition;
        if (pageNo > 0) {
            startPosition = pageEnds.get(pageNo - 1) + 1;
        } else {
            startPosition = 0;
        }
        int endPosition = pageEnds.get(pageNo);
        if (DebugLog.isDebugging()) {
            DebugLog.debug("MultiExtendListPager", "recycleGap pageNo = " + pageNo + ", down = " + down
                       + ", startPosition = "
                       + startPosition + ", endPosition = "
                       + endPosition);
        }
        int count = endPosition - startPosition + 1;
        if (down) {
            for (int i = 0; i < count; i++) {
                Grid grid = getChild(i);
                // The scrap is keyed by viewType, which createGrid set to the item's span type.
                itemCache.addScrap(grid, grid.owner.viewType);
            }
            detachRange(0, count);
            firstIndex += count;
        } else {
            for (int i = 0; i < count; i++) {
                Grid grid = getChild(getChildCount() - (count - i));
                itemCache.addScrap(grid, grid.owner.viewType);
            }
            detachRange(getChildCount() - count, count);
        }
    }

    @Override
    public final void setItemCount(int itemCount) {
        super.setItemCount(itemCount);
        // Keeps the wrapper's count equal to the pager's.
        pageInfo.setItemCount(itemCount);
    }

    /**
     * Reuses a scrap grid of the same span type. The adapter must return the very scrap it was
     * given, or an exception is thrown. The owner params are created once and then reused with
     * updated type and page.
     */
    @Override
    protected final Grid createGrid(int pageNo, int position) {
        int itemSpan = ((ViewAnimator) adapter).getItemSpan(position);
        Grid convertGrid = itemCache.getScrap(itemSpan);
        Grid grid = ((ViewAnimator) adapter).createView(position, convertGrid, this);
        if (convertGrid != null) {
            if (convertGrid != grid) {
                throw new UnsupportedOperationException("the convertGrid must be use.");
            }
        }
        if (grid.owner == null) {
            grid.owner = new GridItemParams();
        }
        GridItemParams params = (GridItemParams) grid.owner;
        params.viewType = itemSpan;
        params.page = pageNo;
        return grid;
    }
}
