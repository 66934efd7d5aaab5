/*
 * Describes one candidate cell that holds several sub-areas and keyed group actions, and turns
 * that description into a KeyButton. Setters fill in bounds, padding, margin, gravity, fill color,
 * the list of LayoutArea items and a SparseArray of GroupCandidate entries that is created on
 * demand by id. layoutGroup renders drawables through the ViewUpdater for the cell's own element,
 * for each area's foreground and for each group's element, and stores them on those elements.
 * createView reads them back with findDrawable, scales the bounds, and adds one rect and drawable
 * per area and one KeyAction per group. recycle releases the drawables of the same elements.
 */
package com.iflytek.inputmethod.service.data.module.candidatelayout;

import android.content.Context;
import android.graphics.Rect;
import android.util.SparseArray;

import com.iflytek.inputmethod.input.view.display.candidate.KeyButton;
import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.util.MutablePair;
import com.iflytek.inputmethod.service.data.BitmapRegions;
import com.iflytek.inputmethod.service.data.ipc.InputViewDataSource;
import com.iflytek.inputmethod.service.data.ipc.ViewUpdater;
import com.iflytek.inputmethod.service.data.module.element.BaseElement;

import java.util.ArrayList;

public final class CandidateGroup extends CandidateItem {

    /**
     * Sub-areas of the cell, each adding one scaled rect and one foreground drawable to the button
     * in list order; null or empty means none.
     */
    private ArrayList<LayoutArea> items;
    /**
     * Group entries keyed by group id and created lazily; loops walk SparseArray index order,
     * which is ascending key order.
     */
    private SparseArray<GroupCandidate> groups;
    /**
     * Passed as is to the button's setXCoords and stays null until setInnerPadding is called.
     */
    private int[] innerPadding;
    /**
     * Passed as is to the button's setYCoords and stays null until setInnerMargin is called.
     */
    private int[] innerMargin;
    private int gravity;
    /**
     * Zero means unset, because createView calls setStateFlags only for a non-zero value, so a
     * real value of 0 is never applied.
     */
    private int fillColor;

    {
        this.fillColor = 0;
    }

    @Override
    public final void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    public final void setGroupType(int groupId, int type) {
        this.getOrCreateGroup(groupId).setType(type);
    }

    public final void setGroupText(int groupId, String text) {
        this.getOrCreateGroup(groupId).setText(text);
    }

    /**
     * Stores the total count on group 0, creating that entry if needed; the count later becomes
     * that KeyAction's extra code.
     */
    public final void setDefaultStyle(int totalCount) {
        this.getOrCreateGroup(0).setCount(totalCount);
    }

    public final void setGroupItem(int groupId, BaseElement elem) {
        this.getOrCreateGroup(groupId).setItem(elem);
    }

    public final void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * Returns the entry for groupId and registers a new one owned by this group on first use, so
     * repeated setters for the same id accumulate on one entry.
     */
    private GroupCandidate getOrCreateGroup(int groupId) {
        if (this.groups == null) {
            this.groups = new SparseArray<GroupCandidate>();
        }
        GroupCandidate group = this.groups.get(groupId);
        if (group == null) {
            group = new GroupCandidate(this);
            this.groups.put(groupId, group);
        }
        return group;
    }

    /**
     * Returns null when no bounds were set. Otherwise the cell rect is scaled by scale and scale2
     * on x and y, shifted by data-source offsets and given to the button. Drawables take scale3
     * times the mean of scale4 and scale5, e.g. scale3 2 with scale4 1 and scale5 0.5 gives 1.5.
     */
    public final KeyButton createView(Context context, float scale, float scale2, float scale3, float scale4, float scale5, boolean b, InputViewDataSource dataSource) {
        KeyButton button = null;

        if (this.bounds == null) {
            return button;
        }

        button = new KeyButton(context);
        button.setXCoords(this.innerPadding);
        button.setYCoords(this.innerMargin);
        if (this.fillColor != 0) {
            button.setStateFlags(this.fillColor);
        }
        int[] offsets = null, offsets2 = null;
        if (dataSource != null) {
            // groupId and itemId are -1 unless set; the pair for groupId shifts left and right,
            // and the pair for itemId shifts top and bottom.
            offsets = dataSource.getCandidatePositions(this.index, this.layer, this.groupId, b);
            offsets2 = dataSource.getCandidatePositions(this.index, this.layer, this.itemId, b);
        }
        this.layoutBounds(button, scale, scale2, scale4, scale5, offsets, offsets2);
        this.drawItem(button, scale3, scale4, scale5, b);
        button.setViewType(this.gravity);
        button.setState(this.layer);
        if (this.items != null && (!this.items.isEmpty())) {
            Rect scaleRect;
            for (LayoutArea area : this.items) {
                BaseElement foreground = area.getForeground();
                // Area bounds are scaled by scale and scale2 before the area's own offsets are
                // applied.
                scaleRect = BitmapRegions.scaleRect(scale, scale2, area.getBounds());
                button.addRect(scaleRect);
                if (dataSource != null) {
                    // The pair for area.layer shifts left and right and the pair for area.index
                    // shifts top and bottom, e.g. left 0 and right 100 with pair {4, -4} become 4
                    // and 96.
                    final int[] horizontalPadding = dataSource.getCandidatePositions(this.index, this.layer, area.layer, b);
                    final int[] verticalPadding = dataSource.getCandidatePositions(this.index, this.layer, area.index, b);
                    if (scaleRect != null) {
                        if (horizontalPadding != null) {
                            scaleRect.left += horizontalPadding[0];
                            scaleRect.right += horizontalPadding[1];
                        }
                        if (verticalPadding != null) {
                            scaleRect.top += verticalPadding[0];
                            scaleRect.bottom += verticalPadding[1];
                        }
                    }
                }
                // The adjusted rect is scaled again by scale4 and scale5 for the drawable's
                // placement.
                button.addDrawable(new MutablePair<Rect, CandidateView>(BitmapRegions.scaleRect(scale4, scale5, scaleRect), this.createItemView(foreground, scale3, scale4, scale5, b)));
            }
        }

        if (this.groups != null && this.groups.size() > 0) {
            for (int i = 0, size = this.groups.size(); i < size; ++i) {
                // Each group becomes a KeyAction registered under its group id.
                button.putAction(this.groups.keyAt(i), this.groups.valueAt(i).createView(scale3));
            }
        }

        return button;
    }

    /**
     * Renders the cell's own element without alignment at scale 1, then each area foreground with
     * alignment, then each group's element, so the drawables are on the elements for createView to
     * find.
     */
    public final void layoutGroup(Context context, ViewUpdater updater, boolean b, InputViewDataSource dataSource, boolean b2, float scale) {
        this.renderItem(context, updater, b, dataSource);
        if (this.items != null && (!this.items.isEmpty())) {
            for (final LayoutArea next : this.items) {
                BaseElement foreground = next.getForeground();
                // When layer equals 1234 and scale is above 1, or NaN because the test is a
                // negated <=, the foreground renders at 1.0 instead of the given scale.
                if (this.layer == 1234 && !(scale <= 1.0f)) {
                    this.renderWithState(context, foreground, updater, b, dataSource, true, b2, 1.0f);
                    continue;
                }
                this.renderWithState(context, foreground, updater, b, dataSource, true, b2, scale);
            }
        }

        if (this.groups != null && this.groups.size() > 0) {
            for (int i = 0, size = this.groups.size(); i < size; ++i) {
                this.groups.valueAt(i).layoutItem(context, updater, dataSource);
            }
        }

    }

    public final void setInnerPadding(int[] arr) {
        this.innerPadding = arr;
    }

    public final void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public final void setItems(ArrayList<LayoutArea> list) {
        this.items = list;
    }

    public final void setInnerMargin(int[] arr) {
        this.innerMargin = arr;
    }

    @Override
    public final void recycle() {
        super.recycle();
        if (this.items != null && (!this.items.isEmpty())) {
            for (final LayoutArea next : this.items) {
                final BaseElement foreground = next.getForeground();
                if (foreground != null) {
                    foreground.releaseDrawables();
                }
            }
        }

        if (this.groups != null && this.groups.size() > 0) {
            for (int i = 0, size = this.groups.size(); i < size; ++i) {
                final BaseElement item = this.groups.valueAt(i).getItem();
                if (item != null) {
                    item.releaseDrawables();
                }
            }
        }
    }
}
