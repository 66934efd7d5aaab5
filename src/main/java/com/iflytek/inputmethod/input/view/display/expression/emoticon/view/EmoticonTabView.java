/*
 * Shows a horizontally scrolling row of text tabs, one per SymbolGroup, with a separator image
 * between neighbors. setTabs rebuilds the row, and selectTab restyles the chosen tab and scrolls
 * so its neighbors stay in view. Clicks report the tapped index to an EmoticonIndexListener
 * without changing the selection themselves. scrollToTab runs a separate animated scroll through
 * its own Scroller, swallowing all touches until it finishes and then calling an
 * OnCompleteListener.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoticon.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.iflytek.inputmethod.input.view.display.expression.emoticon.callback.EmoticonIndexListener;
import com.iflytek.inputmethod.service.data.module.symbol.SymbolGroup;
import com.iflytek.inputmethod.smartisan.R;

import java.util.List;

public class EmoticonTabView extends HorizontalScrollView implements View.OnClickListener {
    private int currentIndex;
    private LinearLayout container;
    /**
     * Set by setTabs so the first visibility scroll waits for onLayout, when the new tabs have
     * positions.
     */
    private boolean pendingScroll;
    private List<SymbolGroup> tabs;
    /**
     * True while the scrollToTab animation runs; it drives computeScroll and blocks touch
     * dispatch.
     */
    private boolean scrolling;
    private Scroller scroller;
    private boolean darkTheme;
    private OnCompleteListener scrollListener;
    private EmoticonIndexListener tabListener;

    @Override
    public void onClick(View v) {
        // The tag is the tab's index, set in setTabs.
        int index = (Integer) v.getTag();
        if (tabListener != null) {
            tabListener.onIndexChanged(index);
        }
    }

    private void initView() {
        scrolling = false;
        scroller = new Scroller(getContext());
        container = new LinearLayout(getContext());
        addView(container);
        currentIndex = 0;
        darkTheme = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While scrollToTab animates, every touch is consumed without reaching the tabs or the
        // scroll view.
        return scrolling ? true : super.dispatchTouchEvent(ev);
    }

    public EmoticonTabView(Context context) {
        super(context);
        initView();
    }

    public EmoticonTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void setTabs(List<SymbolGroup> list) {
        int i;
        tabs = list;
        // A null or empty list leaves the existing tab views in place.
        if (tabs != null && tabs.size() > 0) {
            container.removeAllViewsInLayout();
            Resources res = getResources();
            // Buttons get a fixed width and full height, separators wrap their width, and 17 is
            // Gravity.CENTER; one params object is shared by all buttons and another by all
            // separators.
            FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(res.getDimensionPixelOffset(R.dimen.emoticon_tab_text_width), -1, 17);
            buttonParams.setMargins(0, 0, 0, 0);
            FrameLayout.LayoutParams separatorParams = new FrameLayout.LayoutParams(-2, -1, 17);
            separatorParams.setMargins(0, 0, 0, 0);
            for (i = 0; i < list.size(); i++) {
                SymbolGroup tab = list.get(i);
                android.widget.Button tabButton = new android.widget.Button(getContext());
                tabButton.setPadding(0, 0, 0, 0);
                tabButton.setBackgroundResource(darkTheme ? R.drawable.btn_emoticon_tab_black : R.drawable.btn_emoticon_tab);
                tabButton.setTextColor(res.getColor(darkTheme ? R.color.emoticon_cand_text_normal_black_color : R.color.emoticon_tab_text_normal_color));
                tabButton.setTextSize(0, (float) res.getDimensionPixelOffset(R.dimen.emoticon_tab_text_size));
                tabButton.setText(tab.getName());
                tabButton.setLayoutParams(buttonParams);
                tabButton.setTag(Integer.valueOf(i));
                tabButton.setOnClickListener(this);
                container.addView(tabButton);
                // Children alternate button, separator, button, so tab i sits at child 2i with
                // separators at 2i - 1 and 2i + 1.
                if (i != list.size() - 1) {
                    ImageView separator = new ImageView(getContext());
                    separator.setLayoutParams(separatorParams);
                    separator.setPadding(0, 0, 0, 0);
                    separator.setImageResource(R.drawable.key_line);
                    separator.setScaleType(ImageView.ScaleType.CENTER);
                    container.addView(separator);
                }
            }
            pendingScroll = true;
            // With pendingScroll set, selectTab skips scrolling now and onLayout performs it once
            // the buttons are laid out.
            selectTab(currentIndex);
        }
    }

    public final void selectTab(int index) {
        Resources res = getResources();
        // (index + 1) * 2 - 2 is the child position of a tab; the previously selected tab is
        // restored to its normal color and enabled state, and its separators are shown again.
        int i = (currentIndex + 1) * 2;
        View preButton = container.getChildAt(i - 2);
        if (preButton != null) {
            ((Button) preButton).setTextColor(res.getColor(darkTheme ? R.color.emoticon_cand_text_normal_black_color : R.color.emoticon_tab_text_normal_color));
            ((Button) preButton).setEnabled(true);
        }
        // For the first tab this position is -1, and getChildAt returns null for it, so the null
        // checks cover both ends of the row.
        View preSeparatorPre = container.getChildAt(i - 3);
        if (preSeparatorPre != null) {
            preSeparatorPre.setVisibility(View.VISIBLE);
        }
        View preSeparatorNext = container.getChildAt(i - 1);
        if (preSeparatorNext != null) {
            preSeparatorNext.setVisibility(View.VISIBLE);
        }
        if (index < 0) {
            currentIndex = -1;
        } else if (index > getTabCount()) {
            currentIndex = getTabCount() - 1;
        } else {
            currentIndex = index;
        }
        // The newly selected tab gets the press color and is disabled, so it no longer delivers
        // clicks, and its separators are hidden.
        i = (index + 1) * 2;
        View curButton = container.getChildAt(i - 2);
        if (curButton != null) {
            ((Button) curButton).setTextColor(res.getColor(R.color.emoticon_tab_text_press_color));
            ((Button) curButton).setEnabled(false);
        }
        View curSeparatorPre = container.getChildAt(i - 3);
        if (curSeparatorPre != null) {
            curSeparatorPre.setVisibility(View.INVISIBLE);
        }
        View curSeparatorNext = container.getChildAt(i - 1);
        if (curSeparatorNext != null) {
            curSeparatorNext.setVisibility(View.INVISIBLE);
        }
        if (!pendingScroll) {
            ensureTabVisible(currentIndex, true);
        }
    }

    public final void scrollToTab(int pixels, OnCompleteListener listener) {
        scrollListener = listener;
        scrolling = true;
        int viewWidth = (getWidth() - getPaddingRight()) - getPaddingLeft();
        // The distance is capped at what remains before the content's right end. Example: content
        // width 1200, scrollX 300 and view width 500 leave 400, so a request of 600 scrolls 400
        // over 500 ms.
        scroller.startScroll(getScrollX(), getScrollY(), Math.min(pixels, (getChildAt(0).getWidth() - getScrollX()) - viewWidth), 0, 500);
        invalidate();
    }

    /**
     * Advances the scrollToTab animation one frame per invalidate, then clears scrolling and
     * notifies the listener; when no animation is running, normal scroll view behavior applies.
     */
    public void computeScroll() {
        if (scrolling) {
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), scroller.getCurrY());
                invalidate();
                return;
            }
            scrolling = false;
            if (scrollListener != null) {
                scrollListener.onComplete();
                return;
            }
            return;
        }
        super.computeScroll();
    }

    private int getTabCount() {
        // With n tabs there are 2n - 1 children, so (2n - 1 + 1) / 2 = n; for example, 5 children
        // give 3 tabs.
        return (container.getChildCount() + 1) / 2;
    }

    public final View getTabView(int index) {
        return container.getChildAt((index + 1) * 2 - 2);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (pendingScroll) {
            pendingScroll = false;
            ensureTabVisible(currentIndex, false);
        }
    }

    /**
     * Keeps the tabs before and after index in view. If the previous tab's left edge is scrolled
     * off to the left, it scrolls to that edge; otherwise, if the next tab's right edge is past
     * the viewport, it scrolls by the overflow. A missing neighbor falls back to the tab itself.
     */
    private void ensureTabVisible(int index, boolean smoothScroll) {
        int preIndex = index - 1;
        View preTab = container.getChildAt((preIndex + 1) * 2 - 2);
        View curTab = container.getChildAt((index + 1) * 2 - 2);
        View nextTab = container.getChildAt(((index + 1) + 1) * 2 - 2);
        if (preTab == null) {
            preTab = curTab;
        }
        if (nextTab == null) {
            nextTab = curTab;
        }
        if (curTab != null) {
            int offset = this.getScrollX() - preTab.getLeft();
            // Example: scrollX 0, width 500 and a next tab at left 450 with width 100 give 500 -
            // 550 = -50, so the view scrolls right by 50.
            int nextEndPos = (this.getScrollX() + getWidth()) - (nextTab.getLeft() + nextTab.getWidth());
            if (offset > 0) {
                if (smoothScroll) {
                    smoothScrollTo(preTab.getLeft(), 0);
                } else {
                    scrollTo(preTab.getLeft(), 0);
                }
            } else if (nextEndPos < 0) {
                if (smoothScroll) {
                    smoothScrollBy(-nextEndPos, 0);
                } else {
                    scrollBy(-nextEndPos, 0);
                }
            }
        }
    }

    public final void setTabListener(EmoticonIndexListener listener) {
        tabListener = listener;
    }
}
