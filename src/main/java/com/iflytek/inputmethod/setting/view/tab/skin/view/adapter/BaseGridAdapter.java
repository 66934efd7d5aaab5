/*
 * Adds a reusable grid cell on top of BaseSkinAdapter. On first use, getView inflates a
 * TabItemViews layout, copies its views into a GridItemHolder and stores that holder as the view's
 * tag. Recycled views reuse the stored holder. Every call then sizes the cell through layoutHolder
 * and fills it through bindItem. initHolder runs once per new holder.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iflytek.common.lib.image.AbstractImageLoader;
import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.inputmethod.setting.view.tab.skin.data.callback.ThemeIndexCallback;
import com.iflytek.inputmethod.setting.view.tab.skin.view.itemholder.SkinItemHolder;

public abstract class BaseGridAdapter extends BaseSkinAdapter
{
    protected ThemeIndexCallback dataSource;

    public BaseGridAdapter(Context context)
    {
        super(context);
    }

    @Override
    protected void layoutHolder(ItemHolder itemholder)
    {
        super.layoutHolder(itemholder);
        int i = NumberUtils.dipToPx(context, 5);
        GridItemHolder griditemholder = (GridItemHolder)itemholder;
        griditemholder.onFrame.setVisibility(View.GONE);
        // The indicator is a fifth of the itemHeight that super just computed, and 2.07 times as
        // wide as it is tall. For example, itemHeight 533 gives 106 tall by 219 wide.
        int j = (int)(itemHeight / 5F);
        FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams((int)(j * 2.07F), j);
        layoutparams.gravity = Gravity.RIGHT;
        layoutparams.topMargin = i - 1;
        griditemholder.indicator.setLayoutParams(layoutparams);
    }

    protected abstract void initHolder(GridItemHolder griditemholder);

    protected abstract void bindItem(GridItemHolder griditemholder, int i, AbstractImageLoader abstractimageloader);

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        SkinItemHolder views;
        GridItemHolder griditemholder;
        // A view without a tag is treated as new, so only views whose tag was set here get reused.
        if(view == null || view.getTag() == null)
        {
            views = new TabItemViews( this, inflater );
            view = views.getRootView();
            griditemholder = new GridItemHolder( this );
            griditemholder.frame = views.getContainerLayout();
            griditemholder.image = views.getIconView();
            griditemholder.onFrame = views.getTitleView();
            griditemholder.label = views.getSubtitleView();
            griditemholder.indicator = views.getActionIcon();
            initHolder(griditemholder);
            view.setTag(griditemholder);
        } else
        {
            griditemholder = (GridItemHolder)view.getTag();
        }
        griditemholder.image.setScaleType(ImageView.ScaleType.FIT_XY);
        // Layout runs before bindItem on every call, so changes made through setColumns or
        // setCompactScale also reach reused cells.
        layoutHolder(griditemholder);
        bindItem(griditemholder, i, imageLoader);
        return view;
    }

}
