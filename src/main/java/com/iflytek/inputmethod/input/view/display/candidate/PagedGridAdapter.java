package com.iflytek.inputmethod.input.view.display.candidate;

import android.graphics.Rect;

import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.drawable.DrawableAttrs;
import com.iflytek.inputmethod.input.view.drawable.TextDrawable;
import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.grid.LayoutContainer;
import com.iflytek.inputmethod.input.view.adapter.AbstractViewDataSource;
import com.iflytek.inputmethod.input.view.util.MutablePair;
import com.iflytek.inputmethod.service.data.module.symbol.SymbolGroup;

import java.util.ArrayList;

/**
 * Adapter class used for binding items on {@link PagedGridLayout}.
 * 
 */
public final class PagedGridAdapter extends AbstractViewDataSource {
    /**
     * Data source.
     */
    private ArrayList<SymbolGroup> items;

    /**
     * Owner view.
     */
    final PagedGridLayout owner;

    /**
     * Default constructor.
     */
    protected PagedGridAdapter(PagedGridLayout view) {
        owner = view;
    }

    /**
     * Sets the source data and dispatches layout dirty.
     * 
     * @param list List of segments
     */
    public void setData(ArrayList<SymbolGroup> list) {
        items = list;

        // Refresh data source.
        notifyRefresh();
    }

    @Override
    public void layoutItem(int index, Grid preset, int l, int t) {
        KeyButton button = (KeyButton) preset;
        final DrawableAttrs cv = (DrawableAttrs) button.getDrawable(0).second;

        // Use single line by default.
        int widthOffset = cv.getIntrinsicWidth() + owner.inset.left + owner.inset.right;
        button.setOffset(widthOffset, 0);
    }

    @Override
    public void layoutItemBounds(int preset, Grid view, int l, int t, int r, int b) {
        KeyButton button = (KeyButton) view;
        button.setBounds(l, t, r, b);

        // Update draw content.
        final MutablePair<Rect, CandidateView> candidateRefs = button.getDrawable(0);
        // The drawable rectangle is the button bounds shrunk by the insets on all four sides.
        candidateRefs.first.set(owner.inset.left + l, owner.inset.top + t, r - owner.inset.right,
                b - owner.inset.bottom);
    }

    @Override
    public int getViewCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Grid createView(int viewType, Grid preset, LayoutContainer parent) {
        // Create button if not found.
        KeyButton button;
        // Only newly created buttons receive a drawable and action. A recycled preset must already
        // hold drawable 0.
        if (preset != null) {
            button = (KeyButton) preset;
        } else {
            button = new KeyButton(owner.context);
            button.setBackground(owner.background2);

            final DrawableAttrs cv = new DrawableAttrs();
            // Apply default style to the drawable.
            cv.applyStyle(owner.transformer, true);

            // Adds drawable to button.
            button.addDrawable(new MutablePair<Rect, CandidateView>(new Rect(), cv));

            // Attach a key action.
            button.putAction(0, new KeyAction());
        }

        // Update draw content.
        final TextDrawable textDrawable = (TextDrawable) button.getDrawable(0).second;
        textDrawable.setTextSize(owner.transformer.getTextSize());
        String segment = items.get(viewType).getName();
        textDrawable.setText(segment);
        // The lock state is set on every bind, so a recycled button always matches the current
        // selectedIndex.
        if (viewType == owner.selectedIndex) {
            button.setLocked(true);
        } else {
            button.setLocked(false);
        }

        // Update the key action.
        KeyAction extra = button.getAction(0);
        if (extra == null)
            extra = new KeyAction();
        extra.setAction(3);
        extra.setKeyCode(-1229);
        // The extra code is the group's mode, which is the same value indexOfItemId compares
        // against.
        extra.setExtraCode(items.get(viewType).getMode());

        // Dispatch current view.
        return button;
    }
}
