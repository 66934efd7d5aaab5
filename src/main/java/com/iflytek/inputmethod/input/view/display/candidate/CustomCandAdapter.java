/*
 * Supplies CustomCandView with one key button per custom candidate item. setItems stores the list
 * and scale, copies the resulting count into the host and asks it to relayout. The host's layout
 * pass then calls createView and layoutItemBounds for each slot it shows. createView builds or
 * reuses a KeyButton, points the button's first drawable at the item's own CandidateView, syncs
 * toggle icons with the current settings and fills the button's actions from the item.
 */
package com.iflytek.inputmethod.input.view.display.candidate;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.drawable.ToggleDrawable;
import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.grid.LayoutContainer;
import com.iflytek.inputmethod.input.view.grid.LayoutUtils;
import com.iflytek.inputmethod.input.view.adapter.AbstractViewDataSource;
import com.iflytek.inputmethod.input.view.util.MutablePair;
import com.iflytek.inputmethod.service.data.adapter.PreferenceSettings;
import com.iflytek.inputmethod.service.data.module.customcand.CustomCandData.CustomCandItem;

import java.util.List;

final class CustomCandAdapter extends AbstractViewDataSource {
    final CustomCandView host;

    CustomCandAdapter(CustomCandView host) {
        this.host = host;
    }

    /**
     * Null until setItems is called; getViewCount treats null as zero items.
     */
    private List<CustomCandItem> items;

    /**
     * Applied to each item's drawable in createView; setScale changes it without a relayout,
     * unlike setItems.
     */
    private float scale;

    public final void setItems(List<CustomCandItem> items, float scale) {
        this.items = items;
        this.scale = scale;
        // The count is copied before requestLayout because the host's relayout reads count to
        // decide how many slots to build.
        host.count = host.adapter.getViewCount();
        host.requestLayout();
    }

    public final void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * The count of views
     */
    @Override
    public final int getViewCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Create a button for displaying
     */
    @Override
    public final Grid createView(int index, Grid old, LayoutContainer parent) {
        KeyButton button = null;
        if (old != null) {
            // Reuse button.
            button = (KeyButton) old;
        } else {
            // A new button gets a drawable pair with an empty rect; its drawable is set further
            // down and its rect is used by layoutItemBounds.
            button = new KeyButton(host.context);
            button.setBackground(host.background2);
            button.addDrawable(new MutablePair<Rect, CandidateView>(new Rect()));
            KeyAction action = new KeyAction();
            // Action slot 0 is created once with action type 3; only its key code and tag change
            // per item.
            action.setAction(3);
            button.putAction(0, action);
        }

        final CustomCandItem candidate = items.get(index);
        CandidateView extra = candidate.getCandidateView();
        PreferenceSettings settings = host.getAccessibilityNode().getInputContext().getSettings();
        // Toggle keys show their second state when the matching setting is on
        switch (candidate.getKeyCode()) {
            case -21:
                boolean swapped = settings.isTraditionalChinese();
                // Each of these key codes expects the item's drawable to be a ToggleDrawable, or
                // the cast throws.
                ToggleDrawable switcher = (ToggleDrawable) extra;
                if (swapped) {
                    switcher.showSecond();
                } else {
                    switcher.showFirst();
                }
                break;
            case -34:
                swapped = settings.isNightMode();
                switcher = (ToggleDrawable) extra;
                if (swapped) {
                    switcher.showSecond();
                } else {
                    switcher.showFirst();
                }
                break;
            case -55:
                int mode = settings.getKeyboardMode();
                // The second state is shown only when the keyboard mode is 0; any other mode shows
                // the first.
                swapped = mode == 0;
                switcher = (ToggleDrawable) extra;
                if (swapped) {
                    switcher.showSecond();
                } else {
                    switcher.showFirst();
                }
                break;
        }

        // Style is applied only to items that report being loaded, but scale is applied to every
        // item.
        if (candidate.isLoaded()) {
            extra.applyStyle(host.transformer, false);
        }
        extra.setScale(this.scale);

        button.setState(candidate.getId());

        MutablePair<Rect, CandidateView> extraPair = button.getFirstDrawable();
        // The pair's drawable is replaced on every bind, so a reused button shows the current
        // item.
        extraPair.second = extra;

        KeyAction action = button.getAction(0);
        action.setKeyCode(candidate.getKeyCode());
        action.setTag(candidate.getPluginId());
        // Slot 1 gets a fresh action carrying the item's long code, and long-press is switched off
        // on the button.
        if (candidate.hasLongCode()) {
            button.setLongPressEnabled(false);
            KeyAction longAction = new KeyAction(candidate.getLongCode());
            button.putAction(1, longAction);
        }
        return button;
    }

    /**
     * Layout the icon
     */
    @Override
    public final void layoutItemBounds(int index, Grid grid, int left, int top, int right,
            int bottom) {
        KeyButton button = (KeyButton) grid;
        button.setBounds(left, top, right, bottom);
        MutablePair<Rect, CandidateView> extraPair = button.getFirstDrawable();
        // The bounds go into the shared scratch rect, which is passed with the pair's rect to
        // LayoutUtils to place the drawable with CENTER scaling.
        Grid.tempRect.set(left, top, right, bottom);
        LayoutUtils.scaleDrawable(extraPair.first, (Drawable) extraPair.second,
                ImageView.ScaleType.CENTER, Grid.tempRect);
    }
}
