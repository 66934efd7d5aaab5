/*
 * Shows one notice as a vertically scrollable card built from two buttons. The content button
 * draws an icon, a one-line title, a hot mark, a two-line description and a fixed more label; the
 * close button sits at the top right. bindItem stores the notice and its position, fills the
 * texts, starts an icon load and gives the content button an action that carries the notice
 * payload. clearLayoutDirty places each drawable relative to the close icon and to the others,
 * then sizes the content button to fit them. A loaded bitmap replaces the default icon only if it
 * still matches the bound notice, and CardTouchListener reads item, listener and position when the
 * close button is released.
 */
package com.iflytek.inputmethod.input.view.display.menu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.iflytek.imageloader.core.callback.ImageLoadCallback;
import com.iflytek.imageloader.ImageLoader;
import com.iflytek.inputmethod.input.view.display.candidate.KeyAction;
import com.iflytek.inputmethod.input.view.display.candidate.KeyButton;
import com.iflytek.inputmethod.input.view.display.common.StateArrays;
import com.iflytek.inputmethod.input.view.drawable.BitmapItemDrawable;
import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.drawable.DrawableAttrs;
import com.iflytek.inputmethod.input.view.drawable.DrawableWrapper;
import com.iflytek.inputmethod.input.view.drawable.FittingTextDrawable;
import com.iflytek.inputmethod.input.view.drawable.StateSwitchDrawable;
import com.iflytek.inputmethod.input.view.drawable.TextDrawable;
import com.iflytek.inputmethod.input.view.grid.LayoutUtils;
import com.iflytek.inputmethod.input.view.grid.TouchScrollPager;
import com.iflytek.inputmethod.input.view.util.MutablePair;
import com.iflytek.inputmethod.service.data.module.menu.StyleTextInfo;
import com.iflytek.inputmethod.smartisan.R;

/**
 * 通知卡片项
 * 
 */
public final class NoticeCardView extends TouchScrollPager implements
        ImageLoadCallback
{
    //内联边界
    private Rect iconMargin;
    
    //标题边界
    private Rect titleMargin;
    
    //描述边界
    private Rect textMargin;
    
    //更多项边界
    private Rect footerMargin;
    
    //卡片信息项
    StyleTextInfo item;

    //事件监听
    ItemSelectListener listener;

    /**
     * Index passed to bindItem; CardTouchListener reports it on a close release.
     */
    int position;
    
    /**
     * Holds every drawable except the close icon, and shares this view's background.
     */
    private KeyButton contentCard;
    
    private KeyButton closeCard;
    
    /**
     * Each pair holds the bounds computed in clearLayoutDirty and the drawable drawn there.
     * titleItem holds the icon, not the title text, which lives in summaryItem.
     */
    private MutablePair<Rect, CandidateView> titleItem;

    private MutablePair<Rect, CandidateView> summaryItem;

    private MutablePair<Rect, CandidateView> hotIconItem;

    private MutablePair<Rect, CandidateView> subtitleItem;

    private MutablePair<Rect, CandidateView> moreItem;

    private MutablePair<Rect, CandidateView> closeItem;
    
    public NoticeCardView(Context context)
    {
        super(context);
        iconMargin = new Rect();
        titleMargin = new Rect();
        footerMargin = new Rect();
        textMargin = new Rect();
        setVerticalOrientation();
        Resources resources = this.context.getResources();
        int iconMarginTop = (int) resources.getDimension(R.dimen.DIP_4);
        int footerMarginRight = (int) resources.getDimension(R.dimen.DIP_5);
        int iconMarginBottom = (int) resources.getDimension(R.dimen.DIP_8);
        int marginHorizontal = (int)resources.getDimension(R.dimen.DIP_10);
        int titleMarginBottom = (int) resources.getDimension(R.dimen.DIP_15);
        int textSize = (int)resources.getDimension(R.dimen.SP_15);
        int titleSize = (int)resources.getDimension(R.dimen.SP_18);
        // Top and right are DIP_4; they inset the close icon from the top-right corner of the
        // padded area.
        iconMargin.set(0, iconMarginTop, iconMarginTop, 0);
        // DIP_15 on the right keeps the text and hot mark off the edge, and DIP_15 on the bottom
        // adds space below the card content.
        titleMargin.set(0 , 0, titleMarginBottom, titleMarginBottom);
        textMargin.set(marginHorizontal, 0, marginHorizontal, 0);
        footerMargin.set(0, 0, footerMarginRight, 0);
        contentCard = new KeyButton(this.context);
        addChild(contentCard);
        
        //图标
        DrawableWrapper titleIcon = new DrawableWrapper(this.context,
                R.drawable.op_operation);
        titleItem = new MutablePair<Rect, CandidateView>(new Rect(), titleIcon);
        contentCard.addDrawable(titleItem);

        //标题
        FittingTextDrawable titleText = new FittingTextDrawable();
        titleText.setAlign(1);
        titleText.setMaxLines(1);
        titleText.setTextSize((float) titleSize);
        titleText.setEllipsizeAtStart(false);
        summaryItem = new MutablePair<Rect, CandidateView>(new Rect(), titleText);
        contentCard.addDrawable(summaryItem);
        

        //热点
        DrawableWrapper hotIcon = new DrawableWrapper(this.context,
                R.drawable.notice_img_hot);
        hotIconItem = new MutablePair<Rect, CandidateView>(new Rect(), hotIcon);
        contentCard.addDrawable(hotIconItem);

        //描述
        FittingTextDrawable subtitleText = new FittingTextDrawable();
        subtitleText.setAlign(1);
        // Two lines, matching the two-line height reserved in clearLayoutDirty.
        subtitleText.setMaxLines(2);
        subtitleText.setTextSize((float) textSize);
        subtitleText.setEllipsizeAtStart(false);
        subtitleItem = new MutablePair<Rect, CandidateView>(new Rect(), subtitleText);
        contentCard.addDrawable(subtitleItem);

        //更多
        TextDrawable moreText = new TextDrawable();
        moreText.setAlign(2);
        moreText.setTextSize((float) textSize);
        moreText.setText(resources.getString(R.string.more_notice));
        moreText.setColor(resources.getColor(R.color.menu_text_higilight_color));
        moreItem = new MutablePair<Rect, CandidateView>(new Rect(), moreText);
        contentCard.addDrawable(moreItem);
        
        /*
         * 关闭按钮
         */
        closeCard = new KeyButton(this.context);
        addChild(closeCard);
        //图标
        StateSwitchDrawable switchDrawable = new StateSwitchDrawable();
        switchDrawable.addState(StateArrays.STATE_0, new DrawableWrapper(
                this.context, R.drawable.close_normal));
        switchDrawable.addState(StateArrays.STATE_1, new DrawableWrapper(
                this.context, R.drawable.close_pressed));
        closeItem = new MutablePair<Rect, CandidateView>(new Rect(), switchDrawable);
        closeCard.addDrawable(closeItem);        
        StateSwitchDrawable stateDrawable = new StateSwitchDrawable();
        stateDrawable.addState(StateArrays.STATE_0, new DrawableWrapper(
                this.context, R.drawable.notice_img_bg));
        stateDrawable.addState(StateArrays.STATE_1, new DrawableWrapper(
                this.context, R.drawable.item_pressed_bg));
        // Must come after contentCard is created, because the override hands the background on to
        // it.
        setBackground2(stateDrawable);
        setPadding(iconMarginBottom, marginHorizontal, iconMarginBottom, marginHorizontal);        
        // Only the close button gets this listener, so only its release triggers the selection
        // callback.
        closeCard.setTouchListener(new CardTouchListener(this));
    }

    /**
     * 设置选择项监听器
     * @param listener 选择项监听器
     */
    public final void setListener(ItemSelectListener listener)
    {
        this.listener = listener;
    }

    /**
     * The pager and the content button use the same background drawable.
     */
    @Override
    public final void setBackground2(CandidateView background)
    {
        super.setBackground2(background);
        contentCard.setBackground(background);
    }

    /**
     * Applies the argument's text and STATE_0 color to both the title and the description, and its
     * text to the more label. A null argument is passed only to the base class.
     */
    @Override
    public final void setTransformer(DrawableAttrs drawableAttrs)
    {
        super.setTransformer(drawableAttrs);
        if(drawableAttrs != null)
        {
            TextDrawable summeryText = (TextDrawable) summaryItem.second;
            summeryText.setText(drawableAttrs.getText());
            summeryText.setColor(drawableAttrs.getColor(StateArrays.STATE_0));

            TextDrawable subText = (TextDrawable) subtitleItem.second;
            subText.setText(drawableAttrs.getText());
            subText.setColor(drawableAttrs.getColor(StateArrays.STATE_0));

            TextDrawable moreText = (TextDrawable) moreItem.second;
            moreText.setText(drawableAttrs.getText());
        } 
    }

    @Override
    public final void onBoundsChanged(int left, int top, int right, int bottom)
    {
        super.onBoundsChanged(left, top, right, bottom);
        // A new layout is requested only when the left, top or right edge (left + width) changes;
        // a change in bottom alone requests none.
        if (this.left != left || this.top != top
                || this.left + width != right)
        {
            requestLayout();
        }
    }
    
    /**
     * 绑定卡片项
     * @param position 数据索引
     * @param content 卡片信息
     */
    public final void bindItem(int position, StyleTextInfo content)
    {
        this.item = content;
        this.position = position;
        // A null content still replaces item and position, but leaves the texts, icon and action
        // as they were.
        if(item !=null)
        {
            ((TextDrawable) summaryItem.second).setText(content.getTitle());
            ((TextDrawable) subtitleItem.second).setText(content.getDescription());
            String iconpath = item.getIconPath();
            // With no icon path the current icon stays. A started load reports back through
            // onImageLoaded.
            if (!TextUtils.isEmpty(iconpath))
            {
                ImageLoader.loadBitmap(context, iconpath, this);
            }
            KeyAction action = new KeyAction();
            action.setAction(14);
            action.setKeyCode(-9997);
            // The tag carries the same payload that CardTouchListener reports.
            action.setTag(item.getItem());
            contentCard.putAction(0, action);
            requestLayout(); 
        }
        
        
    }
    
    @Override
    public final void clearLayoutDirty()
    {
        super.clearLayoutDirty();
        /* 图标关闭按钮位置计算 */
        int actualLeft = left + padding.left;
        int actualTop = top + padding.top;
        int actualRight = left + width - padding.right;
        int iconTop = actualTop + iconMargin.top;
        // The close icon keeps its intrinsic size and ends DIP_4 left of the padded right edge.
        int iconRight = actualRight - iconMargin.right;
        int iconLeft = iconRight - closeItem.second.getIntrinsicWidth();
        int iconBottom = iconTop + closeItem.second.getIntrinsicHeight();
        closeItem.first.set(iconLeft, iconTop, iconRight, iconBottom);
        // The close button gets exactly the icon's bounds.
        closeCard.setBounds(iconLeft, iconTop, iconRight, iconBottom);
        
        /* 标题布局位置计算 */
        int titleLeft = titleMargin.left + actualLeft;
        int summaryLeft = titleLeft + textMargin.left;
        int titleTop = closeItem.first.bottom + titleMargin.top;
        int summaryTop = titleTop + textMargin.top;
        // The icon column ends at one third of the padded width, less DIP_10. For example,
        // actualLeft 0, actualRight 300 and DIP_10 at 20 px give titleRight 80.
        int titleRight = actualLeft + (actualRight - actualLeft) / 3 - textMargin.right;
        // This bottom is provisional; it is replaced once the more label is placed, so the icon
        // column spans the full text height.
        titleItem.first.set(summaryLeft, summaryTop,
                titleRight, iconBottom);
        
        /* 摘要描述项的布局位置 */        
        int actualSummaryLeft = titleItem.first.right + textMargin.right;
        int actualSummaryTop = titleItem.first.top;
        int costWidth = summaryItem.second.getIntrinsicWidth();
        // The title takes its intrinsic width, capped so the hot mark still fits before the right
        // margin. With a cap of 300 - 15 - 20 = 265 and a left of 100, an intrinsic width of 80
        // ends at 180 and one of 200 ends at 265.
        int summaryRight = Math.min(actualRight - titleMargin.right
                - hotIconItem.second.getIntrinsicWidth(), actualSummaryLeft
                + costWidth);
        summaryItem.first.set(actualSummaryLeft, actualSummaryTop, summaryRight,
                actualSummaryTop + summaryItem.second.getIntrinsicHeight());

        // The hot mark follows straight after the title text and aligns with its top.
        int hotIconLeft = summaryItem.first.right;
        int hotIconTop = summaryItem.first.top;
        int hotIconRight = hotIconLeft + hotIconItem.second.getIntrinsicWidth();
        int hotIconBottom = hotIconTop + hotIconItem.second.getIntrinsicHeight();
        hotIconItem.first.set(hotIconLeft, hotIconTop, hotIconRight,
                hotIconBottom);

        /* 描述项的布局位置 */
        int actualSubtitleLeft = summaryItem.first.left;
        int actualSubtitleTop = summaryItem.first.bottom;
        int actualSubtitleRight = actualRight - titleMargin.right;
        // Reserves two lines: twice the intrinsic height plus one line spacing between them.
        int actualSubtitleBottom = actualSubtitleTop
                + subtitleItem.second.getIntrinsicHeight() * 2
                + ((FittingTextDrawable) subtitleItem.second).getLineSpacing()
                * 1;
        subtitleItem.first.set(actualSubtitleLeft, actualSubtitleTop,
                actualSubtitleRight, actualSubtitleBottom);

        /* 更多项的布局位置 */
        int actualMoreLeft = summaryItem.first.left;
        int actualMoreTop = subtitleItem.first.bottom;
        actualMoreLeft += footerMargin.left;
        actualMoreTop += footerMargin.top;

        // The more label spans the description's width less footerMargin.right and sits directly
        // below it.
        int actualMoreRight = subtitleItem.first.right - footerMargin.right;
        int actualMoreBottom = actualMoreTop + moreItem.second.getIntrinsicHeight();

        moreItem.first.set(actualMoreLeft, actualMoreTop, actualMoreRight,
                actualMoreBottom);
        // Stretches the icon column down to the more label; the content button's height is taken
        // from this bottom.
        titleItem.first.bottom = moreItem.first.bottom + footerMargin.bottom;
        int actualBottom = titleItem.first.bottom + titleMargin.bottom;
        
        // Fits the icon into that column with FIT_CENTER and writes the result back into the same
        // rect.
        LayoutUtils.scaleDrawable(titleItem.first, titleItem.second,
                ImageView.ScaleType.FIT_CENTER, titleItem.first);
        contentCard.setBounds(actualLeft, actualTop, actualRight,
                actualBottom);

        /*
         * 计算内容底部的空间 如果有，则调整整体为为居中
         */
        int lowerSpace = this.contentCard.getHeight() - getInnerHeight();
        if (lowerSpace >= 0)
        {
            this.setScrollLimit(lowerSpace);
        }
        else
        {
            scrollVertical(lowerSpace / 2);
            stopAutoScroll();
        }
    }
    
    @Override
    public final void onImageLoaded(String url, Bitmap bitmap, String objectId) {
        // Drops the result when the bitmap is null, no notice is bound, or the bound notice's icon
        // path differs from the loaded url. This way a late load for an earlier notice cannot
        // replace the current icon.
        if (null == bitmap || null == item || TextUtils.isEmpty(item.getIconPath()) || !item.getIconPath().equals(url)) {
            return;
        }
        
        // The new drawable is placed by the next layout pass.
        titleItem.second = new BitmapItemDrawable(new BitmapDrawable(context.getResources(), bitmap));
        requestLayout();
    }
}
