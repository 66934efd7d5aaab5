/*
 * Supplies CandidateColumn with buttons for the smart candidate labels, as a ViewAnimator data
 * source. setSmartData stores the CandidateSource and triggers a refresh. The view count is the
 * source's cursor position. Each button shows the label at its index, is locked when that index
 * equals the source's page index, and sends action 5 with the index as extra code.
 * SmartTouchListener locks a button on release, while prepareView and the bind methods handle a
 * plain placeholder Grid apart from the buttons.
 */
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
import com.iflytek.inputmethod.service.smart.candidate2.CandidateSource;

// a list of smart candidate tabs
final class SmartListAdapter extends ViewAnimator {
    final CandidateColumn host;

    SmartListAdapter(CandidateColumn host) {
        this.host = host;
    }

    CandidateSource smartData;

    public final void setSmartData(CandidateSource data) {
        this.smartData = data;
        notifyRefresh();
    }

    /**
     * The count of views
     */
    @Override
    public final int getViewCount() {
        // The count is taken from getCursorPos; with no source there are zero views.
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
            button.setViewType(13);

            // The fitting text is kept to one line and may shrink down to size 1 to fit the
            // button.
            FittingTextDrawable text = new FittingTextDrawable();
            text.setMaxLines(1);
            text.setMinTextSize(1.0F);
            DrawableAttrs textAttrs = new DrawableAttrs(text);
            textAttrs.applyStyle(host.transformer, true);
            button.addDrawable(new MutablePair<Rect, CandidateView>(new Rect(), textAttrs));

            KeyAction action = new KeyAction();
            button.putAction(0, action);

            button.setTouchListener(new SmartTouchListener(this));
        }

        final String label = smartData.getLabel(index);
        final int locked = smartData.getPageIndex();

        // Text size is reset from the host transformer on every bind, not only when the button is
        // built.
        TextDrawable text = (TextDrawable) button.getDrawable(0).second;
        text.setTextSize(host.transformer.getTextSize());
        text.setText(label);
        // The lock is recomputed on each bind, so a reused button drops a lock that belonged to
        // another index.
        if (locked == index) {
            button.setLocked(true);
        } else {
            button.setLocked(false);
        }

        KeyAction action = button.getAction(0);
        // The action is rewritten on every bind so a reused button reports its new index.
        action.setAction(5);
        action.setExtraCode(index);

        return button;
    }

    @Override
    public final void layoutItemBounds(int index, Grid view, int lowerLeftX, int lowerLeftY,
            int upperRightX, int upperRightY) {
        KeyButton button = (KeyButton) view;
        button.setBounds(lowerLeftX, lowerLeftY, upperRightX, upperRightY);
        MutablePair<Rect, CandidateView> background = button.getDrawable(0);
        // The text area fills the whole button bounds, with no inset.
        background.first.set(lowerLeftX, lowerLeftY, upperRightX, upperRightY);
    }

    @Override
    public final Grid prepareView(Grid old) {
        // A placeholder is a plain Grid with the host background and no touch listener; an
        // existing one is returned unchanged.
        if (old == null) {
            Grid button = new Grid(host.context);
            button.setBackground(host.background2);
            button.setTouchListener(null);
            return button;
        } else {
            return old;
        }
    }

    @Override
    public final void bindViewBounds(Grid view, int top, int right, int bottom, int left) {
        // Arguments are passed to setBounds in the order received.
        view.setBounds(top, right, bottom, left);
    }

    @Override
    public final void bindView(Grid view, int offsetRight, int offsetTop) {
        // The given offsets are ignored; the view is always placed at zero offset.
        view.setOffset(0, 0);
    }
}
