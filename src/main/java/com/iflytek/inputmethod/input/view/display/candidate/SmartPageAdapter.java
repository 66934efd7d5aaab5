/*
 * Binds smart candidate labels to KeyButtons for the SmartCandidateView pager. setSmartData stores
 * the CandidateSource and refreshes, and getViewCount uses its cursor position. createView fills
 * each button with its label, action 5 carrying the index and a locked flag for the current page
 * index. The two layout methods set each button's offset and its inset text area.
 * SmartPageTouchListener locks a button when a touch is released.
 */
package com.iflytek.inputmethod.input.view.display.candidate;

import android.graphics.Rect;

import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.drawable.DrawableAttrs;
import com.iflytek.inputmethod.input.view.drawable.TextDrawable;
import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.grid.LayoutContainer;
import com.iflytek.inputmethod.input.view.adapter.AbstractViewDataSource;
import com.iflytek.inputmethod.input.view.util.MutablePair;
import com.iflytek.inputmethod.service.smart.candidate2.CandidateSource;

public final class SmartPageAdapter extends AbstractViewDataSource {
    final SmartCandidateView host;

    protected SmartPageAdapter(SmartCandidateView host) {
        this.host = host;
    }

    CandidateSource smartData;

    /**
     * Apply layout to button
     */
    @Override
    public final void layoutItem(int index, Grid grid, int offsetHorizontal, int offsetVertical) {
        KeyButton button = (KeyButton) grid;
        CandidateView extra = button.getFirstDrawable().second;
        // The horizontal offset is the text's intrinsic width plus the host's left and right
        // insets, and the passed offsets are ignored: a 40-pixel label with insets of 6 and 6
        // gives 52.
        int ox = extra.getIntrinsicWidth() + host.inset.left + host.inset.right;
        button.setOffset(ox, 0);
    }

    /**
     * Position the button
     */
    @Override
    public final void layoutItemBounds(int index, Grid view, int lowerLeftX, int lowerLeftY,
            int upperRightX, int upperRightY) {
        KeyButton button = (KeyButton) view;
        button.setBounds(lowerLeftX, lowerLeftY, upperRightX, upperRightY);
        MutablePair<Rect, CandidateView> background = button.getDrawable(0);
        // The text rect is the button bounds shrunk by the host inset on each side, so bounds 0 to
        // 100 with side insets of 6 give 6 to 94.
        background.first.set(lowerLeftX + host.inset.left,
                lowerLeftY + host.inset.top, upperRightX - host.inset.right, upperRightY
                        - host.inset.bottom);
    }

    public final void setSmartData(CandidateSource data) {
        this.smartData = data;
        notifyRefresh();
    }

    /**
     * The count of views
     */
    @Override
    public final int getViewCount() {
        // Zero when no source has been set.
        return smartData == null ? 0 : smartData.getCursorPos();
    }

    /**
     * Create a view for displaying
     */
    @Override
    public final Grid createView(int index, Grid old, LayoutContainer parent) {
        KeyButton button = null;
        if (old != null) {
            // Reuse button.
            button = (KeyButton) old;
        } else {
            button = new KeyButton(host.context);
            button.setBackground(host.background2);
            // Unlike SmartListAdapter, the drawable here is a default DrawableAttrs rather than
            // one wrapping a fitting text.
            DrawableAttrs textAttrs = new DrawableAttrs();
            textAttrs.applyStyle(host.transformer, true);
            button.addDrawable(new MutablePair<Rect, CandidateView>(new Rect(), textAttrs));
            KeyAction action = new KeyAction();
            button.putAction(0, action);

            button.setTouchListener(new SmartPageTouchListener(this));
        }

        TextDrawable text = (TextDrawable) button.getDrawable(0).second;
        // Text size is taken from the host transformer again on each bind.
        text.setTextSize(host.transformer.getTextSize());
        text.setText(smartData.getLabel(index));
        KeyAction action = button.getAction(0);
        action.setAction(5);
        action.setExtraCode(index);

        // Only the button whose index matches the page index is locked; any other, including a
        // reused one, is unlocked.
        final int locked = smartData.getPageIndex();
        if (locked == index) {
            button.setLocked(true);
        } else {
            button.setLocked(false);
        }

        return button;
    }
}
