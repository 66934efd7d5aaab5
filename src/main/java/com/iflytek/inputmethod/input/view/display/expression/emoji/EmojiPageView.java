/*
 * One page of the expression panel: it inflates a layout holding a grid and two empty-state tips,
 * wires an EmojiGridAdapter to the grid and routes the grid's touch gestures into the adapter's
 * preview and click handling. bindData chooses which of the grid and the tips is visible, sets the
 * column count on both grid and adapter, then binds the set. As ChildViewProvider it gives the
 * adapter the grid's visible children by index, which the adapter uses to map touch points to
 * cells.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoji;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.iflytek.inputmethod.service.data.module.emoji.EmojiExpressionSet;
import com.iflytek.inputmethod.smartisan.R;

/**
 * Emoji表情或GIF动漫表情的分页显示的控件.<br>
 */
public class EmojiPageView implements TabTouchListener, ChildViewProvider
{
    private static final String TAG = EmojiPageView.class.getSimpleName();
    /** 点击内容项回调 */
    private EmojiPageCallback clickCallback;
    /** 上下文 */
    private Context context;
    private EmojiGridAdapter adapter;
    /** 最近使用Emoji表情空白提示 */
    private RelativeLayout emptyTipView;
    /** GIF动漫表情空白提示 */
    private RelativeLayout gifTipView;
    /** 显示内容网格 */
    private MyGridView gridView;
    /** 页面布局视图 */
    private View contentView;
    /** 页面高度 */
    private int height;
    /** 页面宽度 */
    private int width;
    /**
     * Host info passed through to the adapter's support check.
     */
    private int versionCode;
    /**
     * Only stored and returned here.
     */
    private int pageType;
    private String tag;
    private String packageName;
    private View anchorView;
    /**
     * The grid starts hidden and becomes visible only once bindData receives a set with items.
     */
    public EmojiPageView(Context context, View anchorView, int width, int height, EmojiPageCallback clickCallback, String tag,
            String pkgName, int versionCode)
    {
        super();
        this.context = context;
        this.anchorView = anchorView;
        this.clickCallback = clickCallback;
        this.width = width;
        this.height = height;
        this.tag = tag;
        this.packageName = pkgName;
        this.versionCode = versionCode;
        LayoutInflater inflater = LayoutInflater.from(this.context);
        this.contentView = inflater.inflate(R.layout.expression_emoji_grid_view, null);
        emptyTipView = (RelativeLayout) contentView.findViewById(R.id.recent_empty_tip);
        gifTipView = (RelativeLayout) contentView.findViewById(R.id.gif_to_add_tip);
        gridView = (MyGridView) contentView.findViewById(R.id.emoji_content_grid);
        gridView.setTouchListener(this);
        // 去掉GridView的拖动背景颜色
        gridView.setSelector(new ColorDrawable(android.R.color.transparent));
        if (adapter == null)
        {
            adapter = new EmojiGridAdapter(this.context, this.anchorView, width, height, this.packageName, this.versionCode,
                    this.clickCallback, this);
        }
        gridView.setAdapter(adapter);
        // 初始为隐藏
        gridView.setVisibility(View.GONE);
    }

    /**
     * 获取页面内容视图
     * 
     * @return 视图对象
     */
    public final View getView()
    {
        return this.contentView;
    }

    public final void setPackageName(String tag)
    {
        this.tag = tag;
    }

    public final void setPageType(int pageType)
    {
        this.pageType = pageType;
    }

    public final int getPageType()
    {
        return pageType;
    }

    /**
     * 绑定数据
     * 
     * @param emojiSet 数据集合
     * @param showTip 是否显示Tip，当最近使用Emoji表情数据为空
     * @param longPressEnabled 是否允许长按起动预览
     * @param showGifTip 是否显示GIF标签
     */
    public final void bindData(boolean isEmoji, EmojiExpressionSet emojiSet, boolean showTip, boolean longPressEnabled,
            boolean showGifTip)
    {
        if (emojiSet == null)
        {
            adapter.bindEmojiSet(null);
            return;
        }
        // Emoji pages use the inner bounds and others the outer bounds; only bounds[1] is read
        // later, as the column count.
        int[] bounds = isEmoji ? emojiSet.getInnerBounds() : emojiSet.getOuterBounds();
        if (bounds == null)
        {
            // 没有bounds，则显示不出来
            adapter.bindEmojiSet(null);
        }
        else
        {
            // For an empty set the tips change only when showTip is true; otherwise every view
            // keeps its current visibility.
            if (emojiSet.getItems() == null || emojiSet.getItems().size() <= 0)
            {
                if (showTip)
                {
                    // The GIF tip needs both flags; any other empty case shows the recent-empty
                    // tip.
                    if (longPressEnabled && showGifTip)
                    {
                        emptyTipView.setVisibility(View.GONE);
                        gifTipView.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.GONE);
                    }
                    else
                    {
                        emptyTipView.setVisibility(View.VISIBLE);
                        gifTipView.setVisibility(View.GONE);
                        gridView.setVisibility(View.GONE);
                    }
                }
            }
            else
            {
                emptyTipView.setVisibility(View.GONE);
                gifTipView.setVisibility(View.GONE);
                gridView.setLongPressEnabled(longPressEnabled);
                gridView.setVisibility(View.VISIBLE);
                // Non-preset sets get one extra column, which bindEmojiSet mirrors by incrementing
                // its own count; the two counts must match or touch points map to the wrong cells.
                if (emojiSet.isEnabled())
                {
                    gridView.setNumColumns(bounds[1]);
                }
                else
                {
                    gridView.setNumColumns(bounds[1] + 1);
                }
                // setColumnCount resets the adapter's count before bindEmojiSet may add one, so
                // this order is required.
                adapter.setColumnCount(bounds);
                adapter.bindEmojiSet(emojiSet);
                // Needed because bindEmojiSet does not notify for a non-null set.
                adapter.notifyDataSetChanged();
                // 滚动到开始的位置
                gridView.scrollTo(0, 0);
            }
        }
    }

    /* 以下为预览处理 */
    @Override
    public final View getChildView(int index)
    {
        // Indexes count from the first visible child, since getChildAt only covers attached
        // children.
        return gridView != null ? gridView.getChildAt(index) : null;
    }

    @Override
    public final void onLongPress(int x, int y)
    {
        if (adapter != null)
        {
            // Long press opens the preview for the touched cell.
            adapter.showPreview(gridView.getFirstVisiblePosition(), x, y);
        }
    }

    @Override
    public final void onDragMove(int x, int y)
    {
        if (adapter != null)
        {
            // Dragging moves the preview to whichever cell is under the finger.
            adapter.updatePreview(gridView.getFirstVisiblePosition(), x, y);
        }
    }

    @Override
    public final void onDragEnd()
    {
        if (adapter != null)
        {
            // Ending the drag closes the preview and unpresses the cell.
            adapter.dismissPreview();
        }
    }

    @Override
    public final void onTouchUp(int x, int y)
    {
        if (adapter != null)
        {
            // Touch-up resolves the cell from coordinates; this is the only click path for
            // non-preset sets, whose cells get no click listener.
            adapter.clickItemAt(x, y);
        }
    }
}
