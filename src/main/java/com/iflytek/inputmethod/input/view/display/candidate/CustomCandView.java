/*
 * Lays out a single row of custom candidate buttons fed by CustomCandAdapter. setData, when its id
 * carries the 2097152 flag, gets the source access object from the input context and registers
 * this view as its callback. The source delivers CustomCandData through onResult, which hands the
 * selectable items and current scale to the adapter. The adapter updates count and requests a
 * relayout, and clearLayoutDirty then rebuilds all children, placing at most four buttons in slots
 * that split the row width.
 */
package com.iflytek.inputmethod.input.view.display.candidate;

import android.content.Context;
import android.widget.ImageView;

import com.iflytek.inputmethod.input.controller.BitFlags;
import com.iflytek.inputmethod.input.callback.CustomCandidateSource;
import com.iflytek.inputmethod.input.callback.InputContext;
import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.grid.LayoutContainer;
import com.iflytek.inputmethod.input.view.grid.LayoutUtils;
import com.iflytek.inputmethod.service.data.ipc.Callback;
import com.iflytek.inputmethod.service.data.module.customcand.CustomCandData;
import com.iflytek.inputmethod.service.data.module.customcand.CustomCandData.CustomCandItem;

import java.util.ArrayList;

/**
 * a simple layout container for custom candidates
 */
public final class CustomCandView extends LayoutContainer implements Callback {

    CustomCandAdapter adapter;

    /**
     * Mirrors the adapter's view count; written by CustomCandAdapter.setItems.
     */
    int count;

    /**
     * Set only by setData; onResult and clearLayoutDirty read its scale, so setData must run
     * first.
     */
    private CustomCandidateSource dataSource;

    @Override
    public final void onResult(Object object) {
        CustomCandData data = (CustomCandData) object;
        // A null result is ignored and the items already shown stay.
        if (data != null) {
            ArrayList<CustomCandItem> candidates = data.getSelectableItems();
            adapter.setItems(candidates, dataSource.getScale());
        }
    }

    public CustomCandView(Context context) {
        super(context);
        setMargins(new int[] {
            2097152
        });
        adapter = new CustomCandAdapter(this);
    }

    /**
     * Relayout the view
     */
    @Override
    public final void clearLayoutDirty() {
        super.clearLayoutDirty();
        // Each relayout discards all children and builds new buttons, since createView is given
        // null rather than an old view.
        detachAll();
        if (count > 0) {
            // Caps the row at four slots; items past the fourth are not shown.
            final int expected = count < 4 ? count : 4;
            final int actualWidth = width - padding.left - padding.right;
            final int innerWidth = actualWidth - (margin.left + margin.right) * expected;
            final int innerHeight =
                    height - padding.top - padding.bottom - margin.top - margin.bottom;
            // Image width is capped at a third of the row, even when there are only one or two
            // items.
            final int imageMaxWidth = Math.min(innerWidth / expected, actualWidth / 3);
            int x = left + padding.left;
            int y = top + padding.top + margin.top;
            int cy = top + height - padding.bottom - margin.bottom;
            int div = actualWidth / expected;
            // The leftover pixels go one each to the first slots so the slots fill the row
            // exactly: a 100-pixel row with 3 items gives div 33 and mod 1, so widths 34, 33, 33.
            int mod = actualWidth % expected;
            adapter.setScale(dataSource.getScale());
            for (int i = 0; i < expected; i++) {
                Grid grid = adapter.createView(i, null, this);
                appendChild(grid);

                if (i < mod) {
                    tempRect.set(x, y, x + div + 1, cy);
                    x += div + 1;
                } else {
                    tempRect.set(x, y, x + div, cy);
                    x += div;
                }
                // Shrinks the slot in place to at most imageMaxWidth by innerHeight, centered.
                LayoutUtils.scaleBounds(tempRect, imageMaxWidth, innerHeight,
                        ImageView.ScaleType.CENTER, tempRect);
                adapter.layoutItemBounds(i, grid, tempRect.left, tempRect.top, tempRect.right,
                        tempRect.bottom);
            }
        }
    }

    @Override
    public final void setData(int id, Object data) {
        if (BitFlags.hasFlag(id, 2097152)) {
            InputContext context = getAccessibilityNode().getInputContext();
            if (context != null) {
                dataSource = context.getSourceAccess();
                if (dataSource != null) {
                    dataSource.setData(this);
                }
            }
        }
    }
}
