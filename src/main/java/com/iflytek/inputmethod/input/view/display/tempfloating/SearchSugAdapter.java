/*
 * Supplies suggestion cells to SearchSugListView from a SearchSugSource. The list calls setData
 * when new suggestions arrive. The grid framework then asks for the count, builds or recycles a
 * KeyButton per position, measures it, and assigns its bounds. Cell styling is read from the
 * owning list's background2 and transformer, so both must be set before cells are created.
 */
package com.iflytek.inputmethod.input.view.display.tempfloating;

import android.graphics.Rect;

import com.iflytek.inputmethod.input.engine.search.action.SearchUtils;
import com.iflytek.inputmethod.input.view.display.candidate.KeyAction;
import com.iflytek.inputmethod.input.view.display.candidate.KeyButton;
import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.drawable.DrawableAttrs;
import com.iflytek.inputmethod.input.view.drawable.TextDrawable;
import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.grid.LayoutContainer;
import com.iflytek.inputmethod.input.view.adapter.AbstractViewDataSource;
import com.iflytek.inputmethod.input.view.util.MutablePair;
import com.iflytek.inputmethod.service.data.adapter.PreferenceSettings;

public final class SearchSugAdapter extends AbstractViewDataSource
{
    private SearchSugSource data;
    final SearchSugListView listView;

    protected SearchSugAdapter(SearchSugListView listView)
    {
        this.listView = listView;
    }

    public final void setData(SearchSugSource source)
    {
        this.data = source;
        // Refreshes at once so the list redraws with the new source.
        notifyRefresh();
    }

    @Override
    public final int getViewCount() {
        // A null source reports zero cells.
        return this.data == null ? 0 : this.data.getCount();
    }

    @Override
    public final Grid createView(int position, Grid convertView, LayoutContainer parent) {
        KeyButton button;
        // A recycled cell keeps its background, drawable copy and action; only text, text size and
        // position code are refreshed below.
        if (convertView != null)
        {
            button = (KeyButton)convertView;
        }
        else
        {
            button = new KeyButton(this.listView.context);

            button.setBackground(this.listView.background2);
            DrawableAttrs attrs = new DrawableAttrs();
            // Each new cell gets its own copy of the list's drawable attributes, paired with an
            // empty Rect that layoutItemBounds fills.
            attrs.copyFrom(this.listView.transformer, true);
            button.addDrawable(new MutablePair<Rect, CandidateView>(new Rect(), attrs));
            button.putAction(0, new KeyAction((byte) 0));
        }

        PreferenceSettings settings = this.listView.getAccessibilityNode().getInputContext().getSettings();
        // The cast requires the cell's first drawable to be a TextDrawable.
        TextDrawable textDrawable = (TextDrawable)button
                .getFirstDrawable().second;
        float scale = this.listView.transformer.getScale();
        // Text size is the settings ratio times the transformer scale over 100; for example, ratio
        // 110 and scale 30 give 33.
        textDrawable.setTextSize(settings.getCandidateTextSizeRatio() * scale / 100.0F);
        textDrawable.setText(SearchUtils.stripHashPlaceholders(this.data.getItem(position).getSugword()));
        // The action's extra code records which suggestion position this cell shows, and it is
        // updated whenever a recycled cell is reused.
        button.getAction(0).setExtraCode(position);

        return button;
    }

    @Override
    public final void layoutItem(int position, Grid item, int availableWidth, int availableHeight) {
        KeyButton button = (KeyButton)item;
        CandidateView drawable = button.getFirstDrawable().second;

        // Preferred size is the drawable's intrinsic size plus the list insets. For example, an
        // intrinsic width of 120 with left and right insets of 45 each gives 210.
        button.setOffset(drawable.getIntrinsicWidth() + this.listView.inset.left + this.listView.inset.right,
                drawable.getIntrinsicHeight() + this.listView.inset.top + this.listView.inset.bottom);
    }

    @Override
    public final void layoutItemBounds(int position, Grid item, int left, int top, int right, int bottom) {
        KeyButton button = (KeyButton)item;
        // The button and its drawable's Rect get the same bounds, so the text is laid out over the
        // whole cell.
        button.setBounds(left, top, right, bottom);
        ((Rect)button
                .getFirstDrawable().first)
                .set(left, top, right, bottom);
    }
}
