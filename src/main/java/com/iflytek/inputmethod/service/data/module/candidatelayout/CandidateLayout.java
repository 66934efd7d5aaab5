/*
 * Describes the candidate bar's overall grid: its size, offsets, margins, main item, a state
 * overlay item and a night background item. layoutItems renders all three elements through the
 * ViewUpdater, the overlay and background with alignment on. createGrid then builds a
 * NightBackgroundGrid from the stored sizes, scaled per axis, and attaches the three drawables it
 * finds on those elements.
 */
package com.iflytek.inputmethod.service.data.module.candidatelayout;

import android.content.Context;
import android.graphics.Rect;

import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.grid.NightBackgroundGrid;
import com.iflytek.inputmethod.service.data.ipc.InputViewDataSource;
import com.iflytek.inputmethod.service.data.ipc.ViewUpdater;
import com.iflytek.inputmethod.service.data.module.element.BaseElement;
import com.iflytek.inputmethod.service.data.module.element.TextDrawableElement;

public class CandidateLayout extends CandidateItem {
    /**
     * width and height must both be positive for createGrid to build a grid.
     */
    private int width;
    private int height;
    private int offsetX;
    private int offsetY;
    private Rect margins;
    private TextDrawableElement stateItem;
    protected BaseElement backgroundItem;

    public CandidateLayout() {
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public final void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public final void setMargins(Rect margins) {
        this.margins = margins;
    }

    public final void setStateItem(TextDrawableElement s) {
        this.stateItem = s;
    }

    public final void setBackgroundItem(BaseElement s) {
        this.backgroundItem = s;
    }

    public final void layoutItems(Context context, ViewUpdater viewUpdater, InputViewDataSource dataSource) {
        this.renderItem(context, viewUpdater, false, dataSource);
        this.renderWithState(context, this.stateItem, viewUpdater, false, dataSource, true, false, 1.0f);
        this.renderWithState(context, this.backgroundItem, viewUpdater, false, dataSource, true, false, 1.0f);
    }

    /**
     * Looks up the drawable stored under index and layer -1 with state false, not under this
     * item's keys, and applies scale directly. A null or auto-weight element gives null.
     */
    private static CandidateView createView(BaseElement element, float scale) {
        CandidateView view = null;
        if (element != null && !element.isAutoWeight()) {
            if ((view = element.findDrawable(-1, -1, false)) != null) {
                view.setScale(scale);
            }
        }
        return view;
    }

    /**
     * Returns null unless width and height are both positive. Sizes, margins and offsets are
     * scaled per axis and truncated, e.g. width 300 at scaleX 1.5 gives an x offset of 450.
     * offsetX becomes the start padding and offsetY the end padding.
     */
    public final Grid createGrid(Context context, float scaleX, float scaleY, float scale) {
        NightBackgroundGrid grid = null;
        if (this.width > 0 && this.height > 0) {
            (grid = new NightBackgroundGrid(context)).setMargins((int) (this.margins.left * scaleX), (int) (this.margins.top * scaleY), (int) (this.margins.right * scaleX), (int) (this.margins.bottom * scaleY));
            grid.setBackground(createView(this.getItem(), scale));
            grid.setStartPadding((int) (this.offsetX * scaleX));
            grid.setEndPadding((int) (this.offsetY * scaleY));
            grid.setXOffset((int) (this.width * scaleX));
            grid.setYOffset((int) (this.height * scaleY));
            grid.setOverlay(createView(this.stateItem, scale));
            grid.setNightBackground(createView(this.backgroundItem, scale));

        }
        return grid;
    }
}
