/*
 * Base for candidate layout entries, holding bounds, a main BaseElement and the layer, index and
 * id keys that the data source uses for lookups. renderWithState is the render path: it asks the
 * InputViewDataSource for an override element, tries the ViewUpdater for an existing view, and
 * otherwise builds one from the element merged with any override. The result is stored on the
 * element with putDrawable and reported with updateView. createItemView and drawItem later read
 * drawables back with findDrawable, layoutBounds scales the bounds into a Grid, and recycle
 * releases the main element's drawables.
 */
package com.iflytek.inputmethod.service.data.module.candidatelayout;

import android.content.Context;
import android.graphics.Rect;
import android.util.Pair;
import android.widget.ImageView;

import com.iflytek.inputmethod.input.view.drawable.BitmapItemDrawable;
import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.drawable.StateSwitchDrawable;
import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.service.data.ipc.InputViewDataSource;
import com.iflytek.inputmethod.service.data.ipc.ViewUpdater;
import com.iflytek.inputmethod.service.data.module.element.BaseElement;

public abstract class CandidateItem {
    /**
     * Null means not laid out: isBoundsEmpty then reports true and layoutBounds leaves the grid
     * untouched.
     */
    protected Rect bounds;
    protected BaseElement item;
    protected int layer;
    protected int index;
    protected int groupId;
    protected int itemId;

    {
        // Ids start at -1, so lookups made before setGroupId or setItemId pass -1 to the data
        // source.
        this.groupId = -1;
        this.itemId = -1;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    public final void setLayer(int layer) {
        this.layer = layer;
    }

    public final int getLayer() {
        return this.layer;
    }

    public final BaseElement getItem() {
        return this.item;
    }

    public final void setItem(BaseElement item) {
        this.item = item;
    }

    public final boolean isBoundsEmpty() {
        return this.bounds == null;
    }

    /**
     * Throws when grid is null. Scales x by scale and y by scale2 with int truncation, adds offset
     * to left and right and offset2 to top and bottom, and passes the result to initBounds.
     * setBounds then gets left times scale3, top and bottom times scale4, and right unscaled.
     * Example: bounds (10,20,110,60), scale 2, scale2 1, offset {5,-5} and no offset2 give left
     * 25, top 20, right 215 and bottom 60.
     */
    protected final void layoutBounds(Grid grid, float scale, float scale2, float scale3, float scale4, int[] offset, int[] offset2) {
        if (grid == null) {
            throw new NullPointerException("grid is null");
        }
        if (this.bounds != null) {
            int top = (int) (scale2 * this.bounds.top);
            int bottom = (int) (scale2 * this.bounds.bottom);
            int left = (int) (scale * this.bounds.left);
            int right = (int) (scale * this.bounds.right);
            if (offset != null) {
                left += offset[0];
                right += offset[1];
            }
            if (offset2 != null) {
                top += offset2[0];
                bottom += offset2[1];
            }

            grid.initBounds(left, top, right, bottom);
            grid.setBounds((int) (left * scale3), (int) (top * scale4), right, (int) (bottom * scale4));
        }
    }

    /**
     * Sets a background only when a drawable is found for the main element.
     */
    protected final void drawItem(Grid grid, float scale, float scale2, float scale3, boolean b) {
        CandidateView itemView = this.createItemView(this.item, scale, scale2, scale3, b);
        if (itemView != null) {
            grid.setBackground(itemView);
        }
    }

    /**
     * Returns null for a null or auto-weight element, or when no drawable is stored for this
     * index, layer and state. Otherwise its scale becomes the mean of scale2 and scale3 times
     * scale, e.g. (1.0 + 0.5) / 2 * 2 = 1.5.
     */
    protected final CandidateView createItemView(BaseElement item, float scale, float scale2, float scale3, boolean b) {
        CandidateView s = null;

        if (item != null && !item.isAutoWeight()) {
            if ((s = item.findDrawable(this.index, this.layer, b)) != null) {
                s.setScale((scale2 + scale3) / 2.0f * scale);
            }
        }

        return s;
    }

    /**
     * Renders the main element without alignment, with the second flag off, at scale 1.
     */
    protected final void renderItem(Context context, ViewUpdater updater, boolean b, InputViewDataSource dataSource) {
        this.renderWithState(context, this.item, updater, b, dataSource, false, false, 1.0f);
    }

    /**
     * Null and auto-weight elements are skipped. Without a data-source pair the view id stays -1.
     * A view the updater already has wins. Otherwise the merged element is turned into a drawable.
     * If that fails while b is true, the code asks the updater again using the layer as the kind,
     * and then builds with b false.
     */
    protected final void renderWithState(Context context, BaseElement element, ViewUpdater viewUpdater, boolean b, InputViewDataSource dataSource, boolean align, boolean b2, float scale) {
        if (element != null && !element.isAutoWeight()) {
            int viewId = -1;
            BaseElement override = null;
            int weight = element.getWeight();
            int spacing = element.getSpacing();
            Pair resolveResult = dataSource == null ? null : dataSource.getCandidateItemPair(weight, this.index, this.layer, spacing, b);
            if (resolveResult != null) {
                override = (BaseElement) resolveResult.first;
                viewId = (Integer) resolveResult.second;
            }
            CandidateView obtainView = obtainView(viewId, element, viewUpdater, b);
            if (obtainView == null) {
                // The id set here is the one later passed to updateView for this element.
                element.setElementId(viewUpdater.getFlags());
                BaseElement merged;
                if (override != null) {
                    merged = element.merge(override);
                } else {
                    merged = element;
                }
                obtainView = merged.toDrawable(context, viewUpdater, b, b2, scale);
                if (obtainView == null && b) {
                    obtainView = obtainView(this.layer, merged, viewUpdater, false);
                    if (obtainView == null) {
                        if (override != null && !override.isAutoWeight()) {
                            override.setElementId(1);
                            merged = merged.merge(override);
                        }
                        obtainView = merged.toDrawable(context, viewUpdater, false, b2, scale);
                    }
                    // This fallback view is reported with state false under the merged element's
                    // weight and id; the report at the end uses b and the original element.
                    viewUpdater.updateView(obtainView, viewId, merged.getWeight(), false, merged.getElementId());
                }
                // Alignment centers only bitmap and state-switch drawables, and only views built
                // here, not ones the updater already had.
                if (align) {
                    if ((obtainView != null && obtainView instanceof BitmapItemDrawable) || obtainView instanceof StateSwitchDrawable) {
                        obtainView.setScaleType(ImageView.ScaleType.CENTER);
                    }
                }
            }
            if (obtainView != null) {
                // Stored on the original element under viewId and b, even when the drawable came
                // from a merged copy.
                element.putDrawable(viewId, obtainView, b);
                viewUpdater.updateView(obtainView, viewId, element.getWeight(), b, element.getElementId());
            }
        }
    }

    /**
     * Asks the updater for a view keyed by kind, weight, state and element id; a null or
     * auto-weight element yields null without calling it.
     */
    private static CandidateView obtainView(int kind, BaseElement element, ViewUpdater updater, boolean lastState) {
        CandidateView s = null;
        if (element != null && !element.isAutoWeight()) {
            int weight = element.getWeight();
            int elementId = element.getElementId();
            s = updater.createView(kind, weight, lastState, elementId);
        }
        return s;
    }

    public void recycle() {
        if (this.item != null) {
            this.item.releaseDrawables();
        }
    }

    public final void setGroupId(int id) {
        this.groupId = id;
    }

    public final void setItemId(int id) {
        this.itemId = id;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final int getIndex() {
        return this.index;
    }
}
