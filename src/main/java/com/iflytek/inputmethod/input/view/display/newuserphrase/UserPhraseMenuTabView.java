/*
 * Shows a horizontally scrolling strip of phrase-group tabs with an optional trailing add button.
 * Clicks report the tapped index to a listener, and setCurrentTab highlights one tab. populateTabs
 * rebuilds the strip so that group i has a Button at child 2i and a separator at child 2i+1, with
 * the add button at 2n. setCurrentTab, scrollToTab and getTabCount all work out child positions
 * from this layout. After a rebuild, scrolling is deferred to the next onLayout through
 * needsScrollOnLayout, because child positions exist only after layout; later selections scroll
 * smoothly right away.
 */
package com.iflytek.inputmethod.input.view.display.newuserphrase;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.inputmethod.input.view.display.expression.emoticon.callback.EmoticonIndexListener;
import com.iflytek.inputmethod.service.data.module.userphrase.PhraseGroupList;
import com.iflytek.inputmethod.smartisan.R;

public class UserPhraseMenuTabView extends HorizontalScrollView implements OnClickListener
{

    private LinearLayout tabContainer;

    /** Emoticon tab选择监听器 */
    private EmoticonIndexListener tabSelectListener;

    /**
     * Read only in populateTabs, so it must be set before that call to add or drop the add button.
     */
    private boolean addButtonHidden = false;

    /**
     * While true, dispatchTouchEvent consumes every touch, so neither the tabs nor the scrolling
     * react. initViews sets it to false.
     */
    private boolean touchBlocked;

    /**
     * Index of the highlighted tab, or -1 after a negative request. It is kept across
     * populateTabs, so a rebuild reselects the same position.
     */
    private int currentTab;

    /**
     * Group count from the last populateTabs, which is also the add button's tag.
     */
    private int tabCount;

    /**
     * 是否需要在Layout的时候自动进行滚动
     */
    private boolean needsScrollOnLayout;

    private Context context;

    public UserPhraseMenuTabView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public UserPhraseMenuTabView(Context context)
    {
        super(context);
        this.context = context;
        initViews();
    }

    @Override
    public void onClick(View v)
    {
        // Tags come from populateTabs: each tab carries its group index and the add button carries
        // the group count. A listener can therefore tell the add button apart by comparing the
        // index with the count.
        int index = ((Integer) v.getTag()).intValue();
        if (tabSelectListener != null)
        {
            tabSelectListener.onIndexChanged(index);
        }
    }

    private void initViews()
    {
        touchBlocked = false;
        tabContainer = new LinearLayout(getContext());
        addView(tabContainer);
        currentTab = 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        if (touchBlocked)
        {
            return true;
        }
        else
        {
            return super.dispatchTouchEvent(ev);
        }
    }

    public final void setCurrentTab(int tab)
    {
        // The add button's index is not a selectable tab, so the highlight stays where it was.
        if (tab == tabCount)
        {
            return;
        }
        Resources res = getResources();
        // 恢复上一个选中的tab样式
        int c0Index = (currentTab + 1) * 2 - 2;
        // Child 2*currentTab is the previously selected button, and children 2*currentTab-1 and
        // 2*currentTab+1 are its separators, which are shown again below. For example, currentTab
        // 2 gives button child 4 and separators 3 and 5.
        View child = tabContainer.getChildAt(c0Index);
        if (child instanceof Button)
        {
            Button tabButton = (Button) child;
            tabButton.setTextColor(res.getColor(R.color.emoticon_tab_text_normal_color));
            tabButton.setEnabled(true);
        }

        // For tab 0 this index is -1, and getChildAt returns null for an out-of-range index, hence
        // the null checks.
        child = tabContainer.getChildAt(c0Index - 1);
        if (child != null)
        {
            (child).setVisibility(View.VISIBLE);
        }

        child = tabContainer.getChildAt(c0Index + 1);
        if (child != null)
        {
            (child).setVisibility(View.VISIBLE);
        }

        // Clamping uses getTabCount. It returns n for n groups with the add button, but n-1
        // without it, because of integer division.
        if (tab < 0)
        {
            currentTab = -1;
        }
        else if (tab > getTabCount())
        {
            currentTab = getTabCount() - 1;
        }
        else
        {
            currentTab = tab;
        }

        // Highlighting uses the requested tab rather than the clamped currentTab.
        int c1Index = (tab + 1) * 2 - 2;

        child = tabContainer.getChildAt(c1Index);
        if (child != null)
        {
            Button tabButton = (Button) child;
            tabButton.setTextColor(res.getColor(R.color.emoticon_tab_text_press_color));
            // A disabled button fires no click, so tapping the selected tab again does not notify
            // the listener.
            tabButton.setEnabled(false);
        }
        // Hides the separators on both sides of the selected button.
        child = tabContainer.getChildAt(c1Index - 1);
        if (child != null)
        {
            (child).setVisibility(View.INVISIBLE);
        }

        child = tabContainer.getChildAt(c1Index + 1);
        if (child != null)
        {
            (child).setVisibility(View.INVISIBLE);
        }

        // 如果没有设置需要自动滚动，则在选中后滚动一次
        if (!needsScrollOnLayout)
        {
            // 如果在选中的页左右没有全显示，就滚动改为选中页
            scrollToTab(currentTab, true);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);

        // The flag is cleared before scrolling, so the deferred scroll runs only on the first
        // layout after populateTabs.
        if (needsScrollOnLayout)
        {
            needsScrollOnLayout = false;
            // 如果需要自动滚动，则滚动
            scrollToTab(currentTab, false);
        }
    }

    private void scrollToTab(int tab, boolean smooth)
    {
        // These are the buttons of the previous, current and next tabs. A neighbour that does not
        // exist, such as at either end, falls back to the tab itself.
        View leftNeighbori = tabContainer.getChildAt((tab - 1 + 1) * 2 - 2);
        View searchi = tabContainer.getChildAt((tab + 1) * 2 - 2);
        View rightNeighbori = tabContainer.getChildAt((tab + 1 + 1) * 2 - 2);
        View leftNeighbor = leftNeighbori != null ? leftNeighbori : searchi;
        View rightNeighbor = rightNeighbori != null ? rightNeighbori : searchi;

        if (null == searchi)
        {
            return;
        }
        // A positive leftGap means the left neighbour starts before the visible window, and a
        // negative rightGap means the right neighbour ends past it. Example: scrollX 0 and width
        // 300 with a right neighbour at left 280, width 60 gives rightGap -40, so the strip
        // scrolls 40px right.
        int leftGap = getScrollX() - leftNeighbor.getLeft();
        int rightGap = getScrollX() + getWidth() - (rightNeighbor.getLeft() + rightNeighbor.getWidth());

        // When both cases apply, the left case wins and the left neighbour is aligned with the
        // left edge.
        if (leftGap > 0)
        {
            if (smooth)
            {
                smoothScrollTo(leftNeighbor.getLeft(), 0);
            }
            else
            {
                scrollTo(leftNeighbor.getLeft(), 0);
            }
        }
        else if (rightGap < 0)
        {
            if (smooth)
            {
                smoothScrollBy(-rightGap, 0);
            }
            else
            {
                scrollBy(-rightGap, 0);
            }
        }
    }

    /**
     * 设置Emoticon分类选择监听器
     * 
     * @param listener
     */
    public final void setTabSelectListener(EmoticonIndexListener listener)
    {
        tabSelectListener = listener;
    }

    public final void setAddButtonHidden(boolean hidden)
    {
        addButtonHidden = hidden;

    }

    private int getTabCount()
    {
        // Example: 3 groups plus the add button make 7 children and a count of 3; without the add
        // button, 6 children give 2.
        return (tabContainer.getChildCount() - 1) / 2;
    }

    public final void populateTabs(PhraseGroupList group)
    {
        tabCount = group.size();
        tabContainer.removeAllViewsInLayout();
        int navTabTextSize = 0;
        Resources res = getResources();

        // Init LayoutParams for the tabs and the separators
        FrameLayout.LayoutParams tabNavParams = new FrameLayout.LayoutParams(
                res.getDimensionPixelOffset(R.dimen.emoticon_tab_text_width), LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        tabNavParams.setMargins(0, 0, 0, 0);

        FrameLayout.LayoutParams tabSepParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT, Gravity.CENTER);
        tabSepParams.setMargins(0, 0, 0, 0);

        // Build each tab pair and add to the tab container
        int tabNumber = group.size();
        // Each group adds two children, button then separator, so every group's button sits at an
        // even index.
        for (int i = 0; i < tabNumber; i++)
        {
            Button tabButton = new Button(getContext());
            tabButton.setPadding(0, 0, 0, 0);
            tabButton.setBackgroundResource(R.drawable.btn_emoticon_tab);

            tabButton.setTextColor(res.getColor(R.color.emoticon_tab_text_normal_color));
            // Set text size
            navTabTextSize = res.getDimensionPixelOffset(R.dimen.emoticon_tab_text_size);
            tabButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, navTabTextSize);
            tabButton.setText(group.getGroup(i).name);
            tabButton.setSingleLine();
            tabButton.setPadding(NumberUtils.dipToPx(context, 5), 0, NumberUtils.dipToPx(context, 5), 0);
            tabButton.setEllipsize(TruncateAt.END);
            tabButton.setLayoutParams(tabNavParams);
            tabButton.setTag(Integer.valueOf(i));
            tabButton.setOnClickListener(this);
            tabContainer.addView(tabButton);

            ImageView separator = new ImageView(getContext());
            separator.setLayoutParams(tabSepParams);
            separator.setPadding(0, 0, 0, 0);

            separator.setImageResource(R.drawable.key_line);
            separator.setScaleType(ScaleType.CENTER);
            tabContainer.addView(separator);
        }

        if (!addButtonHidden)
        {
            ImageButton tabButton = new ImageButton(getContext());
            tabButton.setPadding(0, 0, 0, 0);
            tabButton.setBackgroundResource(R.drawable.btn_emoticon_tab);
            tabButton.setImageResource(R.drawable.common_add_ic_selector);
            tabButton.setLayoutParams(tabNavParams);
            // Tagged with the group count, one past the last group index.
            tabButton.setTag(Integer.valueOf(tabNumber));
            tabButton.setOnClickListener(this);
            tabContainer.addView(tabButton);
        }

        // Scrolling is deferred to onLayout, and the setCurrentTab call below sees this flag and
        // skips its own scroll. If the kept currentTab now equals the new group count, that call
        // returns early and no tab is highlighted.
        needsScrollOnLayout = true;

        // 使设置好展示页被选中
        this.setCurrentTab(currentTab);

    }

}
