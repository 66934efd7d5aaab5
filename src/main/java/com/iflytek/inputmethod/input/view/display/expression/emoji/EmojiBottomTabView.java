/*
 * Builds and drives a horizontally scrolling strip of icon tabs for expression packs. The tabs sit
 * in one LinearLayout as alternating button and separator children, so tab i is child 2*i and its
 * separators are children 2*i-1 and 2*i+1. Each button carries a TabHolder in its tag and loads
 * its icon through a shared LocalImageLoader with a TabIconLoader callback. addTabs and addTab
 * build the strip and work out whether each pack can be used in the editor set by
 * setCurrentPackage, which must be called first. selectTab swaps icons and separators between the
 * old and new tab and scrolls the new one into view, leaving that scroll to onLayout while new
 * tabs have no positions yet.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoji;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.common.lib.image.LocalImageLoader;
import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.view.util.MutablePair;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiConfigItem;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiConfigItem.EmojiSupportItem;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 位于底部的TabView
 *
 */

public class EmojiBottomTabView extends HorizontalScrollView implements View.OnClickListener {
    /**
     * TAG
     */
    static final String TAG = EmojiBottomTabView.class.getSimpleName();
    /**
     * Receives the tab index on click; while it is null, clicks do nothing.
     */
    private TabSelectListener listener; // 监听
    private LinearLayout tabContainer; // TAB容器

    /**
     * Tab index whose button is disabled and selected, or -1 when none; onLayout also scrolls to
     * this index.
     */
    private int selectedPosition = -1; // 记录当前选中的pos
    /**
     * Id from the last selectTab call; a different id means the old selection no longer applies.
     */
    private int selectedId = -1; // 记录当前选中的id
    /**
     * Set when tabs are added and cleared by onLayout, which then does the scroll that selectTab
     * skipped because child positions were not yet known.
     */
    private boolean needsLayout; // 是否需要计算

    /**
     * Shared by every tab; TabIconLoader also uses it for its single retry.
     */
    LocalImageLoader imageLoader;
    Context context;
    /**
     * Editor package name and version from setCurrentPackage; computeTabState reads them, so they
     * must be set before tabs are added for availability to match the editor.
     */
    private String currentTabKey;
    private int currentVersion;
    /**
     * Created lazily by TabIconLoader the first time an unavailable tab's icon arrives, then
     * reused for every grayed tab.
     */
    ColorMatrixColorFilter grayFilter; // 置灰滤镜

    /**
     * 构造
     */
    public EmojiBottomTabView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * 构造
     */
    public EmojiBottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        tabContainer = new LinearLayout(getContext());
        addView(tabContainer);

        // Tab 1 is the start value, so if tabs are added before any selectTab call, the first
        // layout scrolls to tab 1.
        selectedPosition = 1;
        this.imageLoader = new LocalImageLoader(context);
    }

    /**
     * Sets the editor's package and its version code, which the tabs' supported packages are
     * checked against.
     */
    public final void setCurrentPackage(String packageName, int packageVersion) {
        this.currentTabKey = packageName;
        this.currentVersion = packageVersion;
    }

    /**
     * 设置监听
     * 
     * @param listener 监听
     */
    public final void setOnTabSelectedListener(TabSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Every button built by addTab has its TabHolder as tag, and the holder's index is the
        // tab's position in the strip.
        TabHolder holder = (TabHolder) v.getTag();
        if (this.listener != null) {
            this.listener.onTabSelected(holder.index);
        }
    }

    /**
     * 添加单个Tab
     * 
     * @param item 包名实体
     */
    public final void addTab(EmojiConfigItem item) {
        Resources res = getResources();
        LayoutParams tabLp = new LayoutParams(res.getDimensionPixelOffset(R.dimen.expression_bottom_tab_item_width),
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        tabLp.setMargins(0, 0, 0, 0);
        LayoutParams lineLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        lineLp.setMargins(0, 0, 0, 0);

        // add button
        ImageButton button = new ImageButton(getContext());
        button.setPadding(NumberUtils.dipToPx(context, 17), 0, NumberUtils.dipToPx(context, 17), 0);
        button.setBackgroundResource(R.drawable.btn_emoticon_tab);
        button.setLayoutParams(tabLp);
        button.setOnClickListener(this);

        TabHolder holder = new TabHolder(this);
        holder.retryCount = 0;
        // Computed before the button is added: with n tabs present the container holds 2n children
        // and (2n+1)/2 gives n. Example: 3 tabs mean 6 children, so the new tab gets index 3.
        holder.index = (tabContainer.getChildCount() + 1) / 2;
        holder.button = button;
        holder.loadCallback = new TabIconLoader(this, holder);

        // Availability and support type are also written back to the item, so code that reads the
        // item sees the same state as the tab.
        MutablePair<Boolean, Integer> values = computeTabState(item);
        holder.available = values.first;
        item.setSelectable(holder.available);
        item.setSupportType(values.second);
        item.setCurrentTabKey(currentTabKey);

        holder.selectedIconUrl = null;
        holder.cacheEnabled = item.isCacheEnabled();
        holder.iconUrl = item.getIconPath();
        // A selected icon is kept only when a normal icon path exists; otherwise selectedIconUrl
        // stays null and selection falls back to iconUrl.
        if (item.getIconPath() != null) {
            holder.selectedIconUrl = item.getSelectedIconUrl();
        }

        button.setTag(holder);
        holder.button.setSelected(false);
        holder.button.setEnabled(true);

        // loadKey is the path the holder expects; TabIconLoader ignores results for any other
        // path, so a later request replaces an earlier one still in flight.
        holder.loadKey = holder.iconUrl;
        this.imageLoader.loadImage(holder.loadKey, holder.loadCallback);

        if (DebugLog.isEnabled()) {
            DebugLog.debug(TAG, holder.iconUrl + " is loading");
        }

        tabContainer.addView(button);

        // add spilt line
        ImageView line = new ImageView(getContext());
        line.setLayoutParams(lineLp);
        line.setPadding(0, 0, 0, 0);
        line.setImageResource(R.drawable.key_line);
        line.setScaleType(ImageView.ScaleType.CENTER);

        // Every tab, the last one included, is followed by a separator, which keeps buttons at
        // even indices and lines at odd ones.
        tabContainer.addView(line);

        // 需要layout时进行重新计算右边
        needsLayout = true;
    }


    /**
     * 更新单个Tab
     *
     * @param item 包名实体
     */
    public final void updateTab(EmojiConfigItem item, int pos) {
        // Maps the tab position to child index 2*pos; a position past the existing tabs is
        // ignored.
        int childIndex = (pos + 1) * 2 - 2;
        if (childIndex < tabContainer.getChildCount()) {
            View child = tabContainer.getChildAt(childIndex);
            if (child != null) {
                ImageButton button = (ImageButton) child;
                TabHolder holder = (TabHolder) button.getTag();
                if (holder != null) {
                    holder.cacheEnabled = item.isCacheEnabled();
                    holder.iconUrl = item.getIconPath();
                    holder.selectedIconUrl = item.getSelectedIconUrl();

                    // 没有被Enable就使用选中icon,没有选中iconUrl，则使用iconUrl
                    String iconUrl = button.isEnabled() ? holder.iconUrl : (holder.selectedIconUrl != null ? holder.selectedIconUrl : holder.iconUrl) ;
                    // Here the enabled state stands for selection, because selectTab disables only
                    // the selected button.
                    imageLoader.loadImage(iconUrl, holder.loadCallback);

                    if (DebugLog.isEnabled()) {
                        DebugLog.debug(TAG, iconUrl + " is loading, by update");
                    }
                }
            }
        }
    }

    /**
     * 清空Tab标签
     */
    public final void clearTabs() {
        if (null != tabContainer) {
            // Removes the tabs without requesting a layout; the selection fields keep their
            // values.
            tabContainer.removeAllViewsInLayout();
        }
    }

    /**
     * 添加Tab
     * 
     * @param tabItems 包名实体数组
     */
    public final void addTabs(List<EmojiConfigItem> tabItems) {
        // A null or empty list leaves the existing tabs in place.
        if (tabItems == null || tabItems.size() <= 0) {
            return;
        }

        tabContainer.removeAllViewsInLayout();

        Resources res = getResources();
        LayoutParams tabLp = new LayoutParams(res.getDimensionPixelOffset(R.dimen.expression_bottom_tab_item_width),
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        tabLp.setMargins(0, 0, 0, 0);
        LayoutParams lineLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        lineLp.setMargins(0, 0, 0, 0);

        // Each addTab reads the current child count, so tabs get indices 0, 1, 2 in list order.
        for (int i = 0; i < tabItems.size(); ++i) {
            this.addTab(tabItems.get(i));
        }

        // 需要layout时进行重新计算右边
        needsLayout = true;
    }

    /**
     * 选择Tab
     * 
     * @param pos 选择pos
     * @param id 选择id
     */
    public final void selectTab(int pos, int id) {
        // A new id resets the old selection to -1. Its child index -2 is out of range, so nothing
        // is deselected or shown below.
        if (selectedId != id) {
            selectedPosition = -1;
            selectedId = id;
        }
        // Child index of the previously selected button, 2*selectedPosition.
        int chilIndex = (selectedPosition + 1) * 2 - 2;
        // Selecting the same position again skips restoring the normal icon, but the steps below
        // still run.
        if (selectedPosition != pos) {
            View child = tabContainer.getChildAt(chilIndex);
            if (child != null) {
                ImageButton button = (ImageButton) child;
                button.setEnabled(true);
                button.setSelected(false);

                TabHolder holder = (TabHolder) button.getTag();
                // 替换新的icon
                holder.loadKey = holder.iconUrl;
                imageLoader.loadImage(holder.loadKey, holder.loadCallback);
                if (DebugLog.isEnabled()) {
                    DebugLog.debug(TAG, holder.loadKey + " is loading");
                }
            }
        }

        // 显示分隔符
        View child = tabContainer.getChildAt(chilIndex - 1);
        if (child != null) {
            child.setVisibility(View.VISIBLE);
        }
        child = tabContainer.getChildAt(chilIndex + 1);
        if (child != null) {
            child.setVisibility(View.VISIBLE);
        }

        // 计算pos
        if (pos < 0) {
            selectedPosition = -1;
        } else if (pos > getTabCount()) {
            selectedPosition = getTabCount() - 1;
        } else {
            selectedPosition = pos;
        }

        chilIndex = (pos + 1) * 2 - 2;
        child = tabContainer.getChildAt(chilIndex);
        if (child != null) {
            ImageButton button = (ImageButton) child;
            button.setEnabled(false);
            button.setSelected(true);

            TabHolder holder = (TabHolder) button.getTag();
            // 替换新的icon
            holder.loadKey = holder.selectedIconUrl == null ? holder.iconUrl : holder.selectedIconUrl;
            imageLoader.loadImage(holder.loadKey, holder.loadCallback);
            if (DebugLog.isEnabled()) {
                DebugLog.debug(TAG, holder.loadKey + " is loading");
            }
        }

        // 隐藏分隔符
        child = tabContainer.getChildAt(chilIndex - 1);
        if (child != null) {
            child.setVisibility(View.INVISIBLE);
        }
        child = tabContainer.getChildAt(chilIndex + 1);
        if (child != null) {
            child.setVisibility(View.INVISIBLE);
        }

        // 无需重新布局时，直接滑动到指定位置
        if (!needsLayout) {
            // When a layout is pending, onLayout does this scroll later without animation.
            scrollToTab(selectedPosition, true);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Runs once after tabs were added, when the children's left and width values are valid for
        // scrollToTab.
        if (needsLayout) {
            needsLayout = false;
            scrollToTab(selectedPosition, false);
        }
    }

    /**
     * 滚动到对应pos
     * 
     * @param pos 位置
     * @param smooth 是否平滑滚动
     */
    private void scrollToTab(int pos, boolean smooth) {
        // Checks the neighbour on each side so the selected tab is shown with one tab of context;
        // at either end a missing neighbour falls back to the tab itself.
        View preChild = tabContainer.getChildAt((pos - 1 + 1) * 2 - 2);
        View child = tabContainer.getChildAt((pos + 1) * 2 - 2);
        View nextChild = tabContainer.getChildAt((pos + 1 + 1) * 2 - 2);
        preChild = preChild == null ? child : preChild;
        nextChild = nextChild == null ? child : nextChild;

        if (child != null) {
            // l > 0 means the previous tab starts left of the visible area, so the view scrolls to
            // its left edge. r < 0 means the next tab ends past the right edge, so the view
            // scrolls right by the overhang. Example: width 300, scrollX 0 and a next tab at left
            // 280 with width 60 give r = -40 and a 40 px scroll.
            int l = getScrollX() - preChild.getLeft();
            int r = (getScrollX() + getWidth()) - (nextChild.getLeft() + nextChild.getWidth());

            if (l > 0) {
                if (smooth) {
                    smoothScrollTo(preChild.getLeft(), 0);
                } else {
                    scrollTo(preChild.getLeft(), 0);
                }
            } else if (r < 0) {
                if (smooth) {
                    smoothScrollBy(-r, 0);
                } else {
                    scrollBy(-r, 0);
                }
            }
        }
    }

    /**
     * 获得Tab的数量
     * 
     * @return Count
     */
    private int getTabCount() {
        // Counts buttons, not separators: 2n children give n, and so does an odd count of 2n-1.
        return (tabContainer.getChildCount() + 1) / 2;
    }

    /**
     * 计算各个状态
     *
     * @param item 包名实体
     */
    private MutablePair<Boolean, Integer> computeTabState(EmojiConfigItem item) {
        // 支持 QQ,MM 是否可用
        boolean isAvailable = false;
        int supportType = 0;

        // A pack with no support list, or an editor package that is not yet set, counts as usable
        // with support type 0.
        ArrayList<EmojiSupportItem> selectedKeys = item.getSupportItems();
        if (selectedKeys == null || selectedKeys.isEmpty()) {
            return new MutablePair<Boolean, Integer>(true, 0);
        } else if (currentTabKey == null) {
            return new MutablePair<Boolean, Integer>(true, 0);
        }
        boolean hasQQ = false;
        boolean hasWechat = false;

        // 检测是否同时需要 QQ/WX
        Iterator<EmojiSupportItem> itr = selectedKeys.iterator();
        EmojiSupportItem supportPkg;
        // The first pass only notes which of the two hardcoded packages the pack lists; null
        // entries and entries with empty names are skipped.
        while (itr.hasNext()) {
            supportPkg = itr.next();
            if (supportPkg == null) {
                continue;
            }
            String pkg = supportPkg.getPackageName();
            if (!TextUtils.isEmpty(pkg)) {
                if (pkg.equals("com.tencent.mm")) {
                    hasWechat = true;
                }
                if (pkg.equals("com.tencent.mobileqq")) {
                    hasQQ = true;
                }
            }
        }

        // 判断版本是否满足
        itr = selectedKeys.iterator();
        // The pack is usable if any entry has an empty package name, or names the current package
        // with a required version at or below the editor's. Example: an entry that requires
        // version 100 does not match an editor at version 90.
        while (itr.hasNext()) {
            supportPkg = itr.next();
            if (supportPkg == null) {
                continue;
            }
            int version = supportPkg.getVersion();
            String pkg = supportPkg.getPackageName();

            if (TextUtils.isEmpty(pkg) || (pkg.equals(currentTabKey) && version <= currentVersion)) {
                isAvailable = true;
                break;
            }
        }

        // Support type is 1 when both hardcoded packages are listed, 2 when only the one checked
        // first is listed, 3 when only the other is, and 0 when neither is.
        if (!hasQQ || !hasWechat) {
            if (hasWechat) {
                supportType = 2;
            } else if (hasQQ) {
                supportType = 3;
            }
        } else {
            supportType = 1;
        }

        return new MutablePair<Boolean, Integer>(isAvailable, supportType);
    }


}
