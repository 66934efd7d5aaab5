/*
 * DividerPager whose real adapter is always an internal CompositeAdapter wrapping a
 * caller-supplied ViewAnimator; setAdapter and getAdapter are redirected to that delegate. After
 * the base fill, fillAll tops the children up to columnCount when filling starts at the first
 * item. Each extra grid is stacked below the previous one, separated by the margins, item margins
 * and divider height, and its bounds are set through the adapter's layoutItemBounds.
 */
package com.iflytek.inputmethod.input.view.grid;

import android.content.Context;

import com.iflytek.inputmethod.input.view.adapter.ViewAnimator;
import com.iflytek.inputmethod.input.view.adapter.ViewDataSource;

/**
 * 通过CompositeAdapter包装代理适配器的列表，支持在末尾追加元素
 */
public class GridAdapterView extends DividerPager {

    /**adapter**/
    private CompositeAdapter compositeAdapter;

    /**
     * @param context context
     */
    public GridAdapterView(Context context) {
        super(context);
        compositeAdapter = new CompositeAdapter();
    }

    /**
     * 设置适配器
     * @param adapter adapter
     */
    public final void setDelegateAdapter(ViewAnimator adapter) {
        // The delegate is set before super.setAdapter, so the composite's counts are current when
        // AdapterGrid.setAdapter reads getViewCount and getItemCount.
        compositeAdapter.setDelegate(adapter);
        super.setAdapter(compositeAdapter);
    }

    /**
     * @return adapter
     */
    public final ViewAnimator getDelegateAdapter() {
        return compositeAdapter.getDelegate();
    }

    @Override
    public final void setAdapter(ViewDataSource adapter) {
        // Any adapter that is not a ViewAnimator fails this cast with ClassCastException.
        setDelegateAdapter((ViewAnimator) adapter);
    }

    @Override
    public final ViewDataSource getAdapter() {
        // Callers get the delegate, not the wrapping composite that the base class actually holds.
        return compositeAdapter.getDelegate();
    }

    @Override
    protected final void fillAll(boolean startAtItem) {
        super.fillAll(startAtItem);
        if (startAtItem && columnCount > 0) {
            int childCount = getChildCount();
            // Example: columnCount 4 with 2 children appends positions 2 and 3.
            if (childCount < columnCount) {
                int start = top + padding.top + margin.top;
                int nextTop = childCount > 0
                        ? getChild(childCount - 1).getBottom() + margin.bottom
                        + itemMargin.top + dividerHeight + itemMargin.bottom
                        : start;
                int left = this.left + padding.left + margin.left;
                int right = this.left + width - padding.right - margin.right;
                while (childCount < columnCount) {
                    Grid child = obtainGrid(childCount);
                    int top = nextTop;
                    // The first extraPixels rows are one pixel taller; with extraPixels 2, rows 0
                    // and 1 get baseItemHeight + 1.
                    int bottom = top + baseItemHeight +
                            (childCount < extraPixels ? 1 : 0);
                    ((ViewAnimator) adapter).layoutItemBounds(
                            childCount, child, left, top, right, bottom);
                    appendChild(child);
                    // The next top is read from the child after layoutItemBounds rather than from
                    // the computed bottom.
                    nextTop = child.getBottom() + margin.bottom
                            + itemMargin.top + dividerHeight + itemMargin.bottom;
                    childCount++;
                }
            }
        }
    }

}
