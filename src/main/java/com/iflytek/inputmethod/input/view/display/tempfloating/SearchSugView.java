/*
 * Lays out the search suggestion bar: a search icon at the left, a delete button at the right, a
 * thin divider just left of that button, and SearchSugListView in the space between.
 * clearLayoutDirty computes these bounds from the container's own bounds, and draw paints the icon
 * and divider over the children. bindCandidates applies backgrounds, text attributes and the
 * button tint. setData forwards suggestion updates to the list and swaps the left icon according
 * to the source's cursor value.
 */
package com.iflytek.inputmethod.input.view.display.tempfloating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.widget.ImageView;

import com.iflytek.inputmethod.input.controller.BitFlags;
import com.iflytek.inputmethod.input.view.display.candidate.KeyAction;
import com.iflytek.inputmethod.input.view.display.candidate.KeyButton;
import com.iflytek.inputmethod.input.view.display.common.StateArrays;
import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.drawable.DrawableAttrs;
import com.iflytek.inputmethod.input.view.drawable.DrawableWrapper;
import com.iflytek.inputmethod.input.view.drawable.StateSwitchDrawable;
import com.iflytek.inputmethod.input.view.grid.LayoutContainer;
import com.iflytek.inputmethod.input.view.grid.LayoutUtils;
import com.iflytek.inputmethod.input.view.util.MutablePair;
import com.iflytek.inputmethod.smartisan.R;

public final class SearchSugView extends LayoutContainer
{

    /**
     * 候选词搜索图标
     */
    private DrawableWrapper searchIcon;

    /**
     * 候选词搜索环形图标
     */
    private DrawableWrapper ringIcon;

    /**
     * 候选词搜索图标容器
     */
    private MutablePair<Rect, CandidateView> searchIconHolder;

    /**
     * 候选词竖线容器
     */
    private MutablePair<Rect, CandidateView> candidateLineHolder;

    /**
     * 候选词列表
     */
    private SearchSugListView sugListView;

    public SearchSugView(Context context)
    {
        super(context);
        setMargins(new int[]{33554432});
        searchIcon = new DrawableWrapper(context, R.drawable.word_search_ic);
        ringIcon = new DrawableWrapper(context, R.drawable.ring_ic);

        // The holder's drawable is switched between searchIcon and ringIcon by setData; its Rect
        // is filled in clearLayoutDirty.
        searchIconHolder = new MutablePair(new Rect(), searchIcon);
        candidateLineHolder = new MutablePair(new Rect(),
                new DrawableWrapper(context, R.drawable.search_candidate_line));

        candidateBar = new KeyButton(context);

        candidateBar.putAction(0, new KeyAction(-9994));

        StateSwitchDrawable candidateBarShowDrawable = new StateSwitchDrawable();

        // Both states come from the same delete resource; bindCandidates tints them with the attrs
        // colors for STATE_0 and STATE_1.
        candidateBarShowDrawable.addState(StateArrays.STATE_0,
                new DrawableWrapper(context, R.drawable.search_candidate_delete_btn));
        candidateBarShowDrawable.addState(StateArrays.STATE_1,
                new DrawableWrapper(context, R.drawable.search_candidate_delete_btn).mutateDrawable());
        candidateBar.addDrawable(new MutablePair<Rect, CandidateView>(new Rect(), candidateBarShowDrawable));

        addChild(candidateBar);

        sugListView = new SearchSugListView(context);

        // The list is inset by DIP_15 on the left and right, and SearchSugAdapter adds these
        // insets to each cell's preferred width.
        int inset = (int)context.getResources().getDimension(R.dimen.DIP_15);
        this.sugListView.setInset(inset, 0, inset, 0);

        addChild(sugListView);
    }
    private KeyButton candidateBar;
    /**
     * SearchSugAdapter copies the list's background2 and transformer into each new cell. Cells
     * built before a later call keep the earlier background and attribute copy; only their text
     * size re-reads the scale.
     */
    public final void bindCandidates(CandidateView background, CandidateView listBackground, DrawableAttrs attrs){
        setBackground(background);
        sugListView.setBackground2(listBackground);
        sugListView.setTransformer(attrs);
        sugListView.requestLayout();
        requestLayout();

        candidateBar.setBackground(listBackground);
        StateSwitchDrawable candidateBarShowDrawable =
                (StateSwitchDrawable)this.candidateBar.getFirstDrawable().second;
        CandidateView normal = candidateBarShowDrawable.getDrawable(0);
        // A state with no drawable is left untinted.
        if (normal != null) {
            normal.setColorFilter(normal.createColorFilter(attrs.getColor(StateArrays.STATE_0)));
        }
        CandidateView pressed = candidateBarShowDrawable.getDrawable(1);
        if (pressed != null) {
            pressed.setColorFilter(pressed.createColorFilter(attrs.getColor(StateArrays.STATE_1)));
        }
    }

    @Override
    public final void setData(int mask, Object data) {
        if (BitFlags.hasFlag(mask, 33554432))
        {
            sugListView.setData(mask, data);
            SearchSugSource searchSugDataSource =
                    getAccessibilityNode().getInputContext().getDisplayHost();
            // Uses the ring icon only when the cursor equals 2. Layout is requested only when the
            // icon actually changes, because clearLayoutDirty sizes the icon slot from the current
            // icon's intrinsic size.
            if (searchSugDataSource != null) {
                int cursor = searchSugDataSource.getCursor();
                if ((cursor == 2) && (searchIconHolder.second != ringIcon)) {
                    searchIconHolder.second = ringIcon;
                    requestLayout();
                } else if ((cursor != 2) && (searchIconHolder.second == ringIcon)) {
                    searchIconHolder.second = searchIcon;
                    requestLayout();
                }
            }
        }
    }

    @Override
    public final void onBoundsChanged(int left, int top, int right, int bottom) {
        super.onBoundsChanged(left, top, right, bottom);
        requestLayout();
    }

    @Override
    public final void draw(Canvas canvas)
    {
        // Background and children draw first, so the icon and divider are painted over them.
        super.draw(canvas);
        drawDrawable(canvas, searchIconHolder.first,searchIconHolder.second, 0);
        drawDrawable(canvas, candidateLineHolder.first,candidateLineHolder.second, 0);
    }

    @Override
    public final void clearLayoutDirty() {
        super.clearLayoutDirty();

        // Example for the steps below: bounds left 0, top 0, width 1080, height 120.
        int l = left;
        int t = top;
        int r = width + l;
        int b = top + height;

        int w = searchIconHolder.second.getIntrinsicWidth();
        int h = searchIconHolder.second.getIntrinsicHeight();
        // The icon slot is as wide as the icon's intrinsic width and as tall as the bar, and the
        // icon is fitted inside it with CENTER_INSIDE. A 60x60 icon gets the 60x120 slot.
        this.tempRect.set(l, t, l + w, b);

        LayoutUtils.scaleBounds(searchIconHolder.first, w, h, ImageView.ScaleType.CENTER_INSIDE, tempRect);

        w = (int)context.getResources().getDimension(R.dimen.DIP_50);

        final KeyButton candidateBar = this.candidateBar;
        // The delete button takes the rightmost DIP_50 of the bar at full height; with DIP_50 at
        // 150 px it spans 930 to 1080.
        candidateBar.setBounds(r - w, t, r, b);
        MutablePair<Rect, CandidateView> values =
                candidateBar.getFirstDrawable();
        h = (int)context.getResources().getDimension(R.dimen.DIP_26);
        candidateBar.getBoundsInto(tempRect);
        // The button's drawable slot is narrowed to DIP_26 wide, centered in the button. A 150 px
        // button with a 78 px target is inset 36 px on each side.
        tempRect.inset((candidateBar.getWidth() - h) / 2, 0);
        LayoutUtils.scaleDrawable(values.first, values.second,
                ImageView.ScaleType.CENTER_INSIDE, tempRect);

        w = candidateLineHolder.second.getIntrinsicWidth();
        // The divider's height is 70% of the bar height, 84 px for a 120 px bar, and its slot lies
        // just left of the button.
        h = (int)((b - t) * 0.7F);

        tempRect.set(candidateBar.getLeft() - w, t, candidateBar.getLeft(), b);
        LayoutUtils.scaleBounds(candidateLineHolder.first, w, h, ImageView.ScaleType.CENTER_INSIDE, tempRect);

        // The list fills the space from the icon's right edge to the divider's left edge, so it
        // must be placed after both Rects are computed.
        sugListView.setBounds(this.searchIconHolder.first.right, t, this.candidateLineHolder.first.left, b);
    }
}
