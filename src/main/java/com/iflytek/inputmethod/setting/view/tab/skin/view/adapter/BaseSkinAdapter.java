/*
 * Holds the state shared by the skin adapters: context, inflater, image loader, listener, column
 * count and image scale. layoutHolder turns these into pixel sizes for one item's image, label and
 * frame. It also stores itemWidth and itemHeight on the adapter, where subclasses read them
 * afterwards. Columns default to 2, and scale defaults to 0.83 as the image's height-to-width
 * ratio.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.iflytek.common.lib.image.AbstractImageLoader;
import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.inputmethod.setting.view.layout.ScreenMetrics;
import com.iflytek.inputmethod.smartisan.R;

public abstract class BaseSkinAdapter extends BaseAdapter
{
    protected Context context;
    /**
     * Written by layoutHolder as the image height plus the margin, plus a label a third of that
     * sum. It is zero until the first layout.
     */
    protected int itemHeight;
    protected ItemChangeListener listener;
    protected AbstractImageLoader imageLoader;
    protected int itemWidth;
    protected int columns;
    protected LayoutInflater inflater;
    /**
     * The image height is imageWidth times this factor. setCompactScale lowers it to 0.37.
     */
    protected float scale = 0.83F;

    public BaseSkinAdapter(Context context1)
    {
        context = context1;
        inflater = LayoutInflater.from(context);
        columns = 2;
    }

    public final void setListener(ItemChangeListener itemchangelistener)
    {
        listener = itemchangelistener;
    }

    public final void setColumns(int i)
    {
        // Zero or negative counts are ignored, so the width division in layoutHolder never divides
        // by zero.
        if(i > 0)
            columns = i;
    }

    public final void setCompactScale()
    {
        scale = 0.37F;
    }

    /**
     * Clears the cache only when a loader is set. The base class never assigns imageLoader, so
     * this does nothing until a subclass assigns one.
     */
    public final void recycleImages()
    {
        if(imageLoader != null)
            imageLoader.clearCache();
    }

    protected void layoutHolder(ItemHolder itemholder)
    {
        int margin = NumberUtils.dipToPx(context, 5);
        // Each column is shared by two margins per gap. Example: a 1080 px screen at density 3
        // gives margin = 15 and, with 2 columns, (1080 - 90) / 2 = 495. Then imageWidth = 465,
        // imageHeight = 385, and itemHeight = 400 + 133 = 533.
        itemWidth = (int)((ScreenMetrics.getScreenWidth(context) - (columns + 1.0F) * 2.0F * margin) / columns);
        int imageWidth = itemWidth - margin * 2;
        int imageHeight = (int)(imageWidth * scale);
        itemHeight = imageHeight + margin;
        int labelHeight = (int)(itemHeight / 3F);
        itemHeight = labelHeight + itemHeight;
        FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(imageWidth, imageHeight);
        layoutparams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutparams.topMargin = margin;
        itemholder.image.setLayoutParams(layoutparams);
        itemholder.label.setWidth(imageWidth);
        itemholder.label.setHeight(labelHeight);
        itemholder.label.setGravity(Gravity.CENTER);
        itemholder.label.setTextColor(context.getResources().getColor(R.color.skin_title_color));
        itemholder.frame.setBackgroundResource(R.drawable.setting_skin_preview_bg);
        // The frame's parent must be a LinearLayout or this cast throws. The params object is
        // changed in place, not set again.
        LinearLayout.LayoutParams layoutparams1 = (LinearLayout.LayoutParams)itemholder.frame.getLayoutParams();
        layoutparams1.height = itemHeight;
        layoutparams1.topMargin = margin;
        layoutparams1.bottomMargin = margin;
        layoutparams1.leftMargin = margin;
        layoutparams1.rightMargin = margin;
    }
}
