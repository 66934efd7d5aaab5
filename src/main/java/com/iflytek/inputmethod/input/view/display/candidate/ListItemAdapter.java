package com.iflytek.inputmethod.input.view.display.candidate;

import android.graphics.Rect;

import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.drawable.DrawableAttrs;
import com.iflytek.inputmethod.input.view.drawable.FittingTextDrawable;
import com.iflytek.inputmethod.input.view.drawable.TextDrawable;
import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.grid.LayoutContainer;
import com.iflytek.inputmethod.input.view.adapter.ViewAnimator;
import com.iflytek.inputmethod.input.view.util.MutablePair;
import com.iflytek.inputmethod.service.data.module.symbol.SymbolData;

import java.util.List;

/**
 * Adapter class used for binding symbol items of {@link SelectableListLayout}.
 * 
 */
final class ListItemAdapter extends ViewAnimator {
    /**
     * Data source.
     */
    private List<SymbolData> items;

    /**
     * Owner view.
     */
    final SelectableListLayout owner;

    /**
     * Default constructor.
     */
    ListItemAdapter(SelectableListLayout ai) {
        owner = ai;
    }

    /**
     * Sets the source data to this containerView.
     * 
     * @param list List of items
     */
    public void setData(List<SymbolData> list) {
        items = list;

        // Refresh data source.
        notifyRefresh();
    }

    @Override
    public void layoutItem(int index, Grid preset, int l, int t) {
        final KeyButton button = (KeyButton) preset;
        final DrawableAttrs cv = (DrawableAttrs) button.getDrawable(0).second;

        // Use single line by default.
        int widthOffset = cv.getIntrinsicWidth() + owner.inset.left + owner.inset.right;
        button.setOffset(widthOffset, 0);
    }

    @Override
    public void layoutItemBounds(int preset, Grid view, int l, int t, int r, int b) {
        final KeyButton button = (KeyButton) view;
        button.setBounds(l, t, r, b);

        // Bind value to drawable.
        final MutablePair<Rect, CandidateView> candidateRefs = button.getDrawable(0);
        // The drawable rectangle is the button bounds shrunk by the insets. For example, l = 0 and
        // r = 52 with 6-pixel insets give 6 to 46.
        candidateRefs.first.set(owner.inset.left + l, owner.inset.top + t, r - owner.inset.right, b
                - owner.inset.bottom);
    }

    @Override
    public int getViewCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Grid createView(int viewType, Grid preset, LayoutContainer parent) {
        KeyButton button;

        // Create a single line view.
        if (preset != null) {
            button = (KeyButton) preset;
        } else {
            button = new KeyButton(owner.context);
            button.setBackground(owner.background2);

            // Text drawable with candidate view as drawable decorator.
            final FittingTextDrawable drawable = new FittingTextDrawable();
            final DrawableAttrs cv = new DrawableAttrs(drawable);

            // Apply default style to the drawable.
            cv.applyStyle(owner.transformer, true);

            // Text settings
            drawable.setMaxLines(1);
            // Ellipsizing at the start keeps the end of a long single line visible.
            drawable.setEllipsizeAtStart(true);

            // Adds to button.
            button.addDrawable(new MutablePair<Rect, CandidateView>(new Rect(), cv));

            // Attach a key action.
            button.putAction(0, new KeyAction());
        }

        // Update button content using the specified data.
        final TextDrawable textDrawable = (TextDrawable) button.getDrawable(0).second;
        textDrawable.setTextSize(owner.transformer.getTextSize());
        // viewType is used as the index into items, so it must be below getViewCount.
        String candidate = items.get(viewType).getContent();
        textDrawable.setText(candidate);

        // Acquire candidate action.
        KeyAction action = button.getAction(0);
        action.setText(candidate);
        action.setAction(6);
        action.setExtraCode(items.get(viewType).getOffset());

        // Return current object.
        return button;
    }

    @Override
    public void bindViewBounds(Grid view, int l, int t, int r, int b) {
        view.setBounds(l, t, r, b);
    }

    @Override
    public void bindView(Grid view, int position, int type) {
        view.setOffset(0, 0);
    }

    @Override
    public Grid prepareView(Grid view) {
        // Create view if not found.
        if (view == null) {
            // The placeholder grid is created without a touch listener and uses the same
            // background as the items.
            view = new Grid(owner.context);

            // Clears the touch listener and sets the background.
            view.setTouchListener(null);
            view.setBackground(owner.background2);
        }
        return view;
    }
}
