/*
 * Supplies CandidateColumn with one text button per candidate string, as a ViewAnimator data
 * source. setCandidates and setSmartData both rebuild two lists parallel to the candidates:
 * displayTexts for the label and secondaryTexts for the text the button's action carries. When
 * smart mode is on and the map has an entry, a CustomSymbol's show name and input content replace
 * them. createView binds those lists by position and in smart mode adds a second action holding
 * all three strings, while prepareView and the bind methods manage a plain placeholder Grid.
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
import com.iflytek.inputmethod.service.data.module.b.CustomSymbol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class TextListAdapter extends ViewAnimator {
    final CandidateColumn host;

    /**
     * Raw candidate strings, also used as keys into dataMap; null leaves the view empty.
     */
    private List<String> candidates;

    private boolean smartEnabled = false;

    /**
     * Parallel to candidates, rebuilt by refresh and read by position in createView.
     */
    private List<String> displayTexts = new ArrayList<String>();

    /**
     * Parallel to displayTexts; holds the text that action 0 carries.
     */
    private List<String> secondaryTexts = new ArrayList<String>();

    private HashMap<String, CustomSymbol> dataMap;

    public TextListAdapter(CandidateColumn host) {
        this.host = host;
    }

    public final void setCandidates(List<String> candidates) {
        this.candidates = candidates;
        refresh();
    }

    public final void setSmartData(HashMap<String, CustomSymbol> map, boolean enable) {
        smartEnabled = enable;
        dataMap = map;
        refresh();
    }

    private void refresh() {
        // Both lists are cleared first so entries from an earlier set never remain when the new
        // one is shorter or null.
        displayTexts.clear();
        secondaryTexts.clear();
        if (candidates == null) {
            this.notifyRefresh();
            return;
        }
        displayTexts.addAll(candidates);
        secondaryTexts.addAll(candidates);
        // Without smart mode, or with an empty map, the two lists stay plain copies of the
        // candidates.
        if (smartEnabled && dataMap != null && dataMap.size() > 0) {
            for (int i = 0; i < displayTexts.size(); i++) {
                CustomSymbol symbol = dataMap.get(displayTexts.get(i));
                if (symbol != null) {
                    // For example, a candidate x mapped to a symbol with show name X and input
                    // content xyz displays X and carries xyz.
                    displayTexts.set(i, symbol.getShowName());
                    secondaryTexts.set(i, symbol.getInputContent());
                }
            }
        }
        this.notifyRefresh();
    }

    @Override
    public final int getViewCount() {
        // After refresh this equals the candidate count, or zero when candidates are null.
        return displayTexts == null ? 0 : displayTexts.size();
    }

    @Override
    public final Grid createView(int position, Grid convertView, LayoutContainer parent) {
        KeyButton button = null;
        if (convertView != null) {
            // Reuse button.
            button = (KeyButton) convertView;
        } else {
            button = new KeyButton(host.getContext());
            button.setLongPressEnabled(false);
            button.setBackground(host.background2);
            button.setViewType(13);

            FittingTextDrawable text = new FittingTextDrawable();
            text.setMaxLines(1);
            text.setMinTextSize(1.0F);
            DrawableAttrs textAttrs = new DrawableAttrs(text);
            textAttrs.applyStyle(host.transformer, true);
            button.addDrawable(new MutablePair<Rect, CandidateView>(new Rect(), textAttrs));

            KeyAction action = new KeyAction();
            button.putAction(0, action);
        }

        TextDrawable text = (TextDrawable) button.getDrawable(0).second;
        text.setTextSize(host.transformer.getTextSize());
        text.setText(displayTexts.get(position));

        KeyAction action = button.getAction(0);
        // Action 0 of type 0 carries the secondary text, which may differ from the label shown.
        action.setAction(0);
        action.setText(secondaryTexts.get(position));
        if (smartEnabled) {
            action = button.getAction(1);
            String[] extra = null;
            // Slot 1 is created once with type 3, key code -1335 and a three-string array as tag;
            // later binds reuse that array and overwrite it in place.
            if (action == null) {
                action = new KeyAction();
                button.putAction(1, action);

                action.setAction(3);
                action.setKeyCode(-1335);
                extra = new String[3];
                action.setTag(extra);
            } else {
                extra = (String[]) action.getTag();
            }
            // Index 0 gets the raw candidate, 1 the shown label and 2 the secondary text, all from
            // the same position because the lists keep the candidates' order.
            extra[0] = candidates.get(position);
            extra[1] = displayTexts.get(position);
            extra[2] = secondaryTexts.get(position);
        } else {
            // Outside smart mode slot 1 is dropped, so a reused button stops carrying the extra
            // action.
            button.removeAction(1);
        }

        return button;
    }

    @Override
    public final void layoutItemBounds(int viewIndex, Grid view, int lowerLeftX, int lowerLeftY,
            int upperRightX, int upperRightY) {
        KeyButton button = (KeyButton) view;
        button.setBounds(lowerLeftX, lowerLeftY, upperRightX, upperRightY);
        MutablePair<Rect, CandidateView> background = button.getDrawable(0);
        // The text area matches the button bounds.
        background.first.set(lowerLeftX, lowerLeftY, upperRightX, upperRightY);
    }

    @Override
    public final Grid prepareView(Grid old) {
        // A placeholder is a plain Grid with the host background and no touch listener; an
        // existing one is reused as is.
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
        // The given offsets are ignored and the offset is reset to zero.
        view.setOffset(0, 0);
    }
}
