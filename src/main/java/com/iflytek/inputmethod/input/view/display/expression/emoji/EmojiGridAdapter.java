/*
 * Feeds a grid of emoji or animated sticker cells from an EmojiExpressionSet and drives a
 * long-press preview popup over that grid. bindEmojiSet works out the cell size, item type and
 * path prefix, and whether the host app may use the set. getView copies that state into each
 * recycled cell's EmojiLoadRequest and then starts an asynchronous icon load through
 * LocalImageLoader. Touch points from the page view are mapped to visible child indexes through
 * ChildViewProvider, either to show, move or dismiss the preview or to fire a click on
 * EmojiPageCallback. The preview image comes from a PreviewLoadTask posted to ContentLoadHandler
 * or from a PreviewBitmapLoader, and setColumnCount must run before each bindEmojiSet.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoji;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.iflytek.common.lib.image.LocalImageLoader;
import com.iflytek.common.thread.TaskRunner;
import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.common.util.file.FileHelper;
import com.iflytek.inputmethod.input.view.drawable.FrameAnimationDrawable;
import com.iflytek.inputmethod.input.view.util.MutablePair;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiConfigItem.EmojiSupportItem;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiExpressionSet;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiItem;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiShareUtils;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;

/**
 * Emoji表情或GIF动漫表情的GridView的Adapter.<br>
 */
public class EmojiGridAdapter extends BaseAdapter implements PopupWindow.OnDismissListener
{
    /**
     * Also used, with a suffix, by EmojiIconLoader as its log tag.
     */
    final static String TAG = EmojiGridAdapter.class.getSimpleName();
    /** Emoji表情或GIF动漫表情的可见项数据 */
    private ArrayList<EmojiItem> items;
    /** 内容载体集合，可能是Emoji表情或者GIF */
    EmojiExpressionSet emojiSet;
    /** 资源是否可使用 */
    private boolean enabled;
    /**
     * Second value of the support check in bindEmojiSet: 0, or 1, 2 or 3 depending on which of two
     * specific package names appear in the support list; getView writes it into every item it
     * binds.
     */
    private int supportType;
    /** 支持的载体列表 */
    ArrayList<EmojiSupportItem> supportItems;
    /** Emoji表情或GIF动漫表情的点击回调 */
    EmojiPageCallback listener;
    /** Emoji表情或GIF动漫表情的图片加载器 */
    private LocalImageLoader imageLoader;
    /** 上下文 */
    Context context;
    /** 当前项是否预置项 */
    private boolean hasFirstItemPlaceholder;
    /** 列数 */
    private float columnCount = 0;
    /** 单元格宽度 */
    private int itemWidth;
    /** 单元格高度 */
    private int itemHeight;
    /**
     * Total grid width in pixels; both the cell width and the preview's horizontal clamp are
     * derived from it.
     */
    private int gridWidth;
    /**
     * Base of the preview popup's bottom-anchored Y offset.
     */
    private int screenHeight;
    /**
     * Host package name; a null name makes every non-preset set with a support list count as
     * usable.
     */
    private String packageName;
    /**
     * Host version compared against each support entry's minimum version.
     */
    private int versionCode;
    /** 表情的前缀 */
    private String pathPrefix;
    /** 表情的类型 */
    private int itemType;
    /**
     * When true, getView fills holder.url with prefix plus source; only such cells can open a
     * preview, because showPreviewPopup returns on a null path.
     */
    private boolean useFullPath;
    /** 数据加载处理器 */
    ContentLoadHandler handler;
    /** 弹出预览图标的弹出层 */
    private PopupWindow previewWindow;
    /**
     * View the preview popup is shown against, with bottom-left gravity.
     */
    private View anchorView;
    /**
     * Last computed popup offsets, overwritten on every show.
     */
    private int previewX;
    private int previewY;
    /** 选择项提供器 */
    private ChildViewProvider childViewProvider;
    /**
     * Image inside the preview popup; null until the first showPreview builds the window, and
     * written by both preview loaders.
     */
    ImageView previewImage;
    /**
     * Taken from the set's selection flag, overridden by labelled items in getView, and passed to
     * the preview loaders as their decode flag.
     */
    private boolean previewEnabled;
    /** 当前选择项的索引 */
    private int selectedIndex;
    /**
     * Child currently drawn as pressed during a long-press drag; dismissPreview unpresses and
     * clears it.
     */
    private View selectedView;
    /** 标识预览窗口是否被关闭 */
    boolean previewDismissed;
    /**
     * Animation that onDismiss stops and releases.
     */
    FrameAnimationDrawable dismissCallback;

    /**
     * Stores sizes, host info and collaborators, and creates the image loader and the handler that
     * receives preview results; nothing is bound until bindEmojiSet.
     */
    public EmojiGridAdapter(Context context, View anchorView, int width, int height, String pkgName, int versionCode,
            EmojiPageCallback listener, ChildViewProvider childViewProvider)
    {
        super();
        this.context = context;
        this.anchorView = anchorView;
        this.gridWidth = width;
        this.screenHeight = height;
        this.packageName = pkgName;
        this.versionCode = versionCode;
        this.listener = listener;
        this.childViewProvider = childViewProvider;
        imageLoader = new LocalImageLoader(context);
        handler = new ContentLoadHandler(this);
    }

    /**
     * 设置列数
     * 
     * @param bounds 边界
     */
    public final void setColumnCount(int[] bounds)
    {
        // Only bounds[1] is read; a shorter array leaves the previous count in place, which
        // bindEmojiSet may then increment again.
        if (bounds.length >= 2)
        {
            columnCount = bounds[1];
        }
    }

    /**
     * 绑定数据源
     * 
     * @param emojiSet Emoji表情或GIF动漫表情的数据集
     */
    public final void bindEmojiSet(EmojiExpressionSet emojiSet)
    {
        // items and supportItems are taken up front; the null branch below then clears items.
        this.emojiSet = emojiSet;
        if (emojiSet != null)
        {
            items = this.emojiSet.getItems();
            supportItems = this.emojiSet.getSupportItems();
        }
        if (emojiSet == null)
        {
            items = null;
            enabled = false;
            hasFirstItemPlaceholder = false;
            // Notifies so the grid drops all cells; for a non-null set the caller has to notify.
            notifyDataSetChanged();
        }
        else
        {
            previewEnabled = emojiSet.isSelected();
            // 是否是预置项，已包含第一个空的占位项
            hasFirstItemPlaceholder = emojiSet.isEnabled();
            // The width below divides the padded grid width by the final column count: with
            // bounds[1] = 7 on a non-preset set, columnCount becomes 8, and a 1080 px grid with 20
            // px of padding on each side gives (1080 - 40) / 8 = 130 px per cell.
            if (!hasFirstItemPlaceholder)
            {
                // 非预置项多留一列
                columnCount++;
            }
            // 计算项目的尺寸
            itemWidth = (int) ((gridWidth - context.getResources().getDimensionPixelOffset(R.dimen.expression_content_gridview_left_padding) - context
                    .getResources().getDimensionPixelOffset(R.dimen.expression_content_gridview_right_padding)) / columnCount);
            if (hasFirstItemPlaceholder)
            {
                itemHeight = context.getResources().getDimensionPixelOffset(R.dimen.expression_content_emoji_item_height);
            }
            else
            {
                // Only a set whose folder matches this fixed identifier (case-insensitive) gets
                // the emoji height; every other non-preset set gets the GIF height.
                if ("175e11a0-948c-11e3-baa8-0800200c9a66".equalsIgnoreCase(emojiSet.getFolder()))
                {
                    // Emoji表情的高度
                    itemHeight = context.getResources().getDimensionPixelOffset(R.dimen.expression_content_emoji_item_height);
                }
                else
                {
                    // GIF动漫表情的高度
                    itemHeight = context.getResources().getDimensionPixelOffset(R.dimen.expression_content_gif_item_height);
                }
            }

            // 计算项目的类型及是否使用相对路径
            useFullPath = !hasFirstItemPlaceholder;
            // The same fixed-identifier folder loads by relative key, so its cells never get a
            // full preview path.
            if ("175e11a0-948c-11e3-baa8-0800200c9a66".equalsIgnoreCase(emojiSet.getFolder()))
            {
                useFullPath = false;
            }
            // 设置显示项的类型
            if (hasFirstItemPlaceholder)
            {
                if (emojiSet.isEnabled())
                {
                    // Preset sets take their type from the host package name.
                    itemType = EmojiShareUtils.getPackageType(packageName);
                }
                else
                {
                    itemType = emojiSet.getType();
                }
                items = emojiSet.getItems();
            }
            else
            {
                itemType = emojiSet.getType();
                items = emojiSet.getItems();
            }
            // Prefix prepended to each item's source or preview name to build load keys and file
            // paths.
            pathPrefix = emojiSet.getFileName();
            MutablePair<Boolean, Integer> pair;
            // The pair holds (usable in host, support type); preset sets are always usable with
            // type 0.
            if (emojiSet.isEnabled())
            {
                pair = new MutablePair<Boolean, Integer>(Boolean.TRUE, 0);
            }
            else
            {
                ArrayList<EmojiSupportItem> supportItems = emojiSet.getSupportItems();
                if (supportItems == null || supportItems.isEmpty())
                {
                    // 没有对应的可支持的应用，说明支持一切应用
                    pair = new MutablePair<Boolean, Integer>(Boolean.TRUE, 0);
                }
                else
                {
                    // 宿主应用包名为空时视为可用
                    if (packageName != null)
                    {
                        // This local shadows the field and reaches it only through the pair.
                        boolean enabled = false;
                        boolean hasWechat = false;
                        boolean hasQQ = false;
                        // The first pass only records which of the two specific package names are
                        // listed, skipping null entries and blank names.
                        for (EmojiSupportItem emojiSupportItem : supportItems)
                        {
                            if (emojiSupportItem == null)
                            {
                                continue;
                            }
                            String pn = emojiSupportItem.getPackageName();
                            if (TextUtils.isEmpty(pn))
                            {
                                continue;
                            }
                            if (pn.equals("com.tencent.mm"))
                            {
                                hasWechat = true;
                            }
                            if (pn.equals("com.tencent.mobileqq"))
                            {
                                hasQQ = true;
                            }
                        }
                        // The second pass decides usability: a blank package name allows any host;
                        // otherwise the host must be listed with a minimum version no higher than
                        // its own. Example: an entry for the host with version 300 and a host
                        // versionCode of 280 leaves enabled false.
                        for (EmojiSupportItem emojiSupportItem : supportItems)
                        {
                            if (emojiSupportItem == null)
                            {
                                continue;
                            }
                            int ver = emojiSupportItem.getVersion();
                            String pn = emojiSupportItem.getPackageName();
                            if (TextUtils.isEmpty(pn))
                            {
                                // 所有包均可支持
                                enabled = true;
                                break;
                            }
                            if (pn.equals(packageName))
                            {
                                if (ver <= versionCode)
                                {
                                    enabled = true;
                                    break;
                                }
                            }
                        }
                        // Type 1 when both packages are listed, 2 when only the first is, 3 when
                        // only the second is, otherwise 0.
                        int type = 0;
                        if (hasWechat && hasQQ)
                        {
                            type = 1;
                        }
                        else if (hasWechat)
                        {
                            type = 2;
                        }
                        else if (hasQQ)
                        {
                            type = 3;
                        }
                        pair = new MutablePair<Boolean, Integer>(enabled, type);
                    }
                    else
                    {
                        pair = new MutablePair<Boolean, Integer>(Boolean.TRUE, 0);
                    }
                }
            }
            // Kept for getView, which stamps both values onto each bound item.
            enabled = pair.first;
            supportType = pair.second;
        }
    }

    /**
     * Adds one slot for the blank placeholder only when a preset set fills at least one row.
     * Example: with 8 columns, 20 items give 21 cells and 5 items give 5 cells.
     */
    @Override
    public int getCount()
    {
        return items != null ? (items.size() >= columnCount ? (hasFirstItemPlaceholder ? items.size() + 1 : items.size()) : items
                .size()) : 0;
    }

    @Override
    public Object getItem(int position)
    {
        // Do nothing...
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        // Do nothing...
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // 修正索引位置
        int itemIndex = position;
        // Positions from the end of the first row onward shift back by one, so the placeholder
        // consumes no item. Example with 8 columns: position 7 is the blank, position 8 shows
        // items[7] and position 20 shows items[19].
        if (hasFirstItemPlaceholder && position >= columnCount)
        {
            itemIndex--;
        }
        // 获取项目
        EmojiItem item = items.get(itemIndex);
        EmojiLoadRequest holder;
        if (convertView != null)
        {
            // Recycled cells carry their holder as the tag; their size is reset because a newly
            // bound set may use a different cell size.
            holder = (EmojiLoadRequest) convertView.getTag();
            // 没有创建LayoutParams的情况
            ViewGroup.LayoutParams params = holder.container.getLayoutParams();
            if (params != null && params instanceof AbsListView.LayoutParams)
            {
                params.width = itemWidth;
                params.height = itemHeight;
                holder.container.setLayoutParams((AbsListView.LayoutParams) params);
            }
            else
            {
                holder.container.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
            }
            // Clears the old icon so a recycled cell does not show the previous image while the
            // new one loads.
            holder.imageView.setImageDrawable(null);
        }
        else
        {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.expression_emoji_grid_item_view, null);
            holder = new EmojiLoadRequest(this);
            holder.container = (LinearLayout) convertView.findViewById(R.id.grid_item_container);
            holder.container.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
            holder.imageView = (ImageView) convertView.findViewById(R.id.emoji_show_icon);
            holder.loader = new EmojiIconLoader(this, holder);
            convertView.setTag(holder);
        }
        // Labelled items overwrite the shared previewEnabled, itemType and pathPrefix fields, and
        // those values remain for later cells and for resolveItemType until another labelled item
        // or a new bind changes them.
        if (!TextUtils.isEmpty(item.getLabel()))
        {
            // 更新类型与标签
            previewEnabled = item.isHidden();
            itemType = item.getOrder();
            pathPrefix = item.getAlias();
        }
        // Position columnCount - 1 is the last cell of the first row; it is emptied and disabled
        // even though an item was fetched for it.
        if (hasFirstItemPlaceholder && position == (int) columnCount - 1)
        {
            // 占位项，不响应点击
            holder.container.setOnClickListener(null);
            holder.container.setOnLongClickListener(null);
            holder.container.setEnabled(false);
            holder.imageView.setImageDrawable(null);
        }
        else
        {
            holder.container.setEnabled(true);
            // 表情或GIF动漫表情项
            holder.item = item;
            // Only preset sets get a per-cell click listener; clicks in other sets reach the
            // callback through clickItemAt on touch-up.
            if (hasFirstItemPlaceholder)
            {
                // 点击回调在自定义Emoji表情包中使用
                holder.container.setOnClickListener(new EmojiItemClickListener(this, holder));
            }

            // 对现在使用的自定义表情包进行判断，是否是动态图片，而不是静态的图片
            int index = 0;
            // Non-preset sets of type 6 or 7 are marked loaded, so EmojiIconLoader reads them from
            // a file rather than APK assets, and their preview goes through PreviewLoadTask.
            if (!hasFirstItemPlaceholder && (itemType == 6 || itemType == 7))
            {
                index = 1;
            }
            // 动态表情从文件读取，其它读取APK资源
            boolean loaded = false;
            if (index == 1)
            {
                loaded = true;
            }
            holder.loaded = loaded;
            // Hidden items always use the source name; other items prefer the preview image when
            // that file exists on disk.
            if (item.isHidden())
            {
                holder.key = pathPrefix + item.getSrc();
            }
            else
            {
                if (item.hasPreviewImage() && FileHelper.fileExists(pathPrefix + item.getPreviewImage()))
                {
                    holder.key = pathPrefix + item.getPreviewImage();
                }
                else
                {
                    holder.key = pathPrefix + item.getSrc();
                }
            }
            // Reset so a recycled holder never keeps a path from its earlier item.
            holder.url = null;
            if (useFullPath)
            {
                holder.url = pathPrefix + item.getSrc();
            }
            if (position == 0 && DebugLog.isDebugEnabled())
            {
                DebugLog.info(TAG, "pos: " + position + " load: " + item.getSrc() + "  " + holder.key + " time: "
                        + System.currentTimeMillis());
            }
            // 将数据加载到UI
            imageLoader.loadImage(holder.key, holder.loader);
            // These setters stamp the adapter's current host and support state onto the item, so a
            // click callback receives it together with the item.
            item.setDescription(packageName);
            item.setAnimated(enabled);
            // Unlabelled items get the set-wide prefix as alias.
            if (TextUtils.isEmpty(item.getLabel()))
            {
                item.setAlias(pathPrefix);
            }
            item.setFixed(hasFirstItemPlaceholder);
            item.setIndex(supportType);
        }
        return convertView;
    }

    /**
     * 显示预览窗口
     * 
     * @param left 相对于父窗口的偏移量
     * @param top 相对于父窗口的顶端偏移量
     * @param loaded true：本地已经存在，false：未加载必须从assrts中去加载
     * @param enabled 图片解码参数
     * @param path 预览图标路径
     * @param replace true：即时替换内容窗口
     */
    private void showPreviewPopup(int left, int top, boolean loaded, boolean enabled, String path, boolean replace)
    {
        // Nothing is shown without a popup or a path, or when the callback reports it is disabled.
        if (previewWindow == null || path == null)
        {
            return;
        }
        if (listener != null && listener.isDisabled())
        {
            return;
        }
        // Centres a 100 dp-wide preview on the cell, then clamps it. Example: itemWidth 130, left
        // 0 and 100 dp = 300 px give 65 - 150 = -85, which is clamped to 0.
        previewX = itemWidth / 2 + left - NumberUtils.dipToPx(context, 100) / 2;
        // Measured up from the bottom edge because the popup uses BOTTOM gravity, so a cell with a
        // larger top gets a smaller offset and a lower popup.
        previewY = screenHeight
                + context.getResources().getDimensionPixelOffset(R.dimen.expression_bottom_tab_height)
                - top
                + context.getResources().getDimensionPixelOffset(R.dimen.expression_preview_popup_window_y_offset);
        if (previewX < 0)
        {
            previewX = 0;
        }
        else if (previewX > gridWidth - itemWidth)
        {
            previewX = gridWidth - itemWidth;
        }
        if (DebugLog.isDebugEnabled())
        {
            DebugLog.debug(TAG, " xOffset = " + previewX + " yOffset = " + previewY);
        }
        // Cleared so the previous item's image does not flash while the new one loads.
        if (previewImage != null)
        {
            previewImage.setImageDrawable(null);
        }
        // 更新预览框内容
        if (!replace)
        {
            // A first show happens only while the anchor is visible and attached to a live window
            // token.
            if (anchorView.isShown() && anchorView.getWindowToken() != null && anchorView.getWindowToken().isBinderAlive())
            {
                previewWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.LEFT, previewX, previewY);
            }
        }
        else
        {
            // 替换时先关闭再重新显示
            previewWindow.dismiss();
            previewWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.LEFT, previewX, previewY);
        }

        // The flag has to be cleared before the task starts: in replace mode the dismiss just
        // above has run onDismiss and set it, and a set flag makes the task drop its result.
        if (loaded)
        {
            previewDismissed = false;
            // 本地已经存在
            TaskRunner.execute(new PreviewLoadTask(this, path));
        }
        else
        {
            // 未加载必须从assrts中去加载
            imageLoader.loadImage(path, new PreviewBitmapLoader(this, path, loaded, enabled));
        }
    }

    /**
     * 长按时的预览窗口
     * 
     * @param firstPosition 首个可见项的索引
     * @param x 手指按下位置的X坐标值
     * @param y 手指按下位置的Y坐标值
     */
    public final void showPreview(int firstPosition, int x, int y)
    {
        if (DebugLog.isDebugEnabled())
        {
            DebugLog.info(TAG, "show preview window, y= " + y);
        }
        // Built once and reused; it ignores touches and takes no focus, and dismissing it runs
        // onDismiss on this adapter.
        if (previewWindow == null)
        {// 初始化预览Emoji表情或GIF等动画表情的弹出窗口
            previewWindow = new PopupWindow(context);
            previewWindow.setWidth(context.getResources().getDimensionPixelOffset(R.dimen.expression_preview_popup_window_width));
            previewWindow.setHeight(context.getResources()
                    .getDimensionPixelOffset(R.dimen.expression_preview_popup_window_height));
            // 预览窗口不接收触摸事件
            previewWindow.setTouchable(false);
            previewWindow.setOutsideTouchable(true);
            previewWindow.setFocusable(false);
            previewWindow.setClippingEnabled(false);
            previewWindow.setBackgroundDrawable(null);
            // 关闭回调，关闭后停止播放图片等
            previewWindow.setOnDismissListener(this);
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.expression_preview_layout, null);
            previewImage = (ImageView) view.findViewById(R.id.expression_preview_iv);
            previewWindow.setContentView(view);
        }
        if (childViewProvider != null)
        {
            // 此处要求第一个子控件是非GONE或者非INVISIBLE
            View firstView = childViewProvider.getChildView(0);
            if (firstView != null)
            {
                // Offsets are taken relative to the first visible child; here y also loses the
                // title bar height.
                int xOffset = x - context.getResources().getDimensionPixelOffset(R.dimen.expression_content_gridview_left_padding)
                        - firstView.getLeft();
                int yOffset = y - context.getResources().getDimensionPixelOffset(R.dimen.expression_title_bar_height)
                        - firstView.getTop();
                // Row times columns plus column gives the visible-child index. Example: itemHeight
                // 120, itemWidth 130, 8 columns and offsets (300, 250) give 2 * 8 + 2 = 18.
                int index = (yOffset / itemHeight * (int) columnCount) + (xOffset / itemWidth);
                View selectedChild = childViewProvider.getChildView(index);
                if (selectedView != null)
                {
                    selectedView.setPressed(false);
                }
                // selectedIndex is an adapter position: the visible index plus the first visible
                // position.
                selectedIndex = firstPosition + index;
                selectedView = selectedChild;
                if (selectedView != null)
                {
                    selectedView.setPressed(true);
                    EmojiLoadRequest holder = (EmojiLoadRequest) selectedChild.getTag();
                    if (DebugLog.isDebugEnabled())
                    {
                        DebugLog.info(TAG, "update preview window, path= " + holder.url);
                    }
                    showPreviewPopup(holder.container.getLeft(), holder.container.getTop(), holder.loaded, previewEnabled,
                            holder.url, false);
                }
            }
        }
    }

    /**
     * 更新显示预览窗口
     * 
     * @param firstPosition 首个可见项的索引
     * @param x 手指按下位置的X坐标值
     * @param y 手指按下位置的Y坐标值
     */
    public final void updatePreview(int firstPosition, int x, int y)
    {
        if (DebugLog.isDebugEnabled())
        {
            DebugLog.info(TAG, "update preview window, y= " + y);
        }
        if (childViewProvider != null)
        {
            // 此处要求第一个子控件是非GONE或者非INVISIBLE
            View firstView = childViewProvider.getChildView(0);
            if (DebugLog.isDebugEnabled())
            {
                DebugLog.info(TAG, "update preview window, firstVisiblePosition = " + firstPosition);
            }
            if (firstView != null)
            {
                int xOffset = x - context.getResources().getDimensionPixelOffset(R.dimen.expression_content_gridview_left_padding)
                        - firstView.getLeft();
                int yOffSet = y - firstView.getTop();
                if (DebugLog.isDebugEnabled())
                {
                    DebugLog.info(TAG, "update preview window, yOffSet= " + yOffSet);
                }
                int index = (yOffSet / itemHeight * (int) columnCount) + (xOffset / itemWidth);
                // Only moving into a different cell changes the pressed child and replaces the
                // popup content; moving within the same cell does nothing.
                if (selectedIndex != firstPosition + index)
                {
                    View selectedChild = childViewProvider.getChildView(index);

                    if (selectedView != null)
                    {
                        selectedView.setPressed(false);
                        selectedView.invalidate();
                    }
                    if (selectedChild != null)
                    {
                        selectedChild.setPressed(true);
                        selectedChild.invalidate();
                        selectedView = selectedChild;
                        selectedIndex = firstPosition + index;
                        EmojiLoadRequest holder = (EmojiLoadRequest) selectedChild.getTag();
                        if (DebugLog.isDebugEnabled())
                        {
                            DebugLog.info(TAG, "update preview window, path= " + holder.url);
                        }
                        // replace = true dismisses the popup and reshows it at the new cell.
                        showPreviewPopup(holder.container.getLeft(), holder.container.getTop(), holder.loaded, previewEnabled,
                                holder.url, true);
                    }
                }
            }
        }
    }

    /**
     * 长按后放开时等，关闭预览窗口
     */
    public final void dismissPreview()
    {
        if (previewWindow != null && previewWindow.isShowing())
        {
            previewWindow.dismiss();
        }
        if (selectedView != null)
        {
            selectedView.setPressed(false);
            selectedView = null;
        }
        // -1 makes the next updatePreview treat any cell as a new selection.
        selectedIndex = -1;
    }

    /**
     * 根据点击的位置，模拟点击事件的发生，回调索引对应的项目项
     * 
     * @param x 鼠标点位置X坐标
     * @param y 鼠标点位置Y坐标
     */
    public final void clickItemAt(int x, int y)
    {
        if (DebugLog.isDebugEnabled())
        {
            DebugLog.info(TAG, "clickItemByPosition, y= " + y);
        }
        if (childViewProvider != null)
        {
            // 此处要求第一个子控件是非GONE或者非INVISIBLE
            View firstView = childViewProvider.getChildView(0);
            if (firstView != null)
            {
                int xOffset = x - context.getResources().getDimensionPixelOffset(R.dimen.expression_content_gridview_left_padding)
                        - firstView.getLeft();
                int yOffSet = y - firstView.getTop();
                // Same index formula as the preview methods, applied to the touch-up point.
                int index = (yOffSet / itemHeight * (int) columnCount) + (xOffset / itemWidth);
                View selectedChild = childViewProvider.getChildView(index);
                if (selectedChild != null)
                {
                    EmojiLoadRequest holder = (EmojiLoadRequest) selectedChild.getTag();
                    if (listener != null)
                    {
                        // resolveItemType may also rewrite the shared itemType field.
                        listener.loadContent(emojiSet.getFolder(), holder.item, supportItems, resolveItemType(holder.item));
                    }
                }
            }
        }
    }

    @Override
    public void onDismiss()
    {
        // Stops a PreviewLoadTask that is still decoding from posting its result.
        previewDismissed = true;
        if (dismissCallback != null)
        {
            dismissCallback.stop();
            dismissCallback = null;
        }
    }

    /**
     * 解析表情项的类型
     * 
     * @param item 表情项
     * @return 类型整数值
     */
    int resolveItemType(EmojiItem item)
    {
        // Unlabelled items return whatever type the last bind or labelled cell left in the field.
        if (!TextUtils.isEmpty(item.getLabel()))
        {
            if (item.isHidden())
            {
                itemType = EmojiShareUtils.getPackageType(packageName);
            }
            else
            {
                itemType = item.getOrder();
            }
            // 不支持的类型，则默认返回标准类型
            if (!EmojiShareUtils.isSupportedPackage(packageName) && DeviceUtils.getSdkVersion() < 16)
            {
                itemType = 3;
            }
        }
        return itemType;
    }
}
