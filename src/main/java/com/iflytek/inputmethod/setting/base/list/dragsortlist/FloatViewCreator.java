/*
 * Builds the floating image shown while a list row is dragged. createFloatView snapshots the row's
 * drawing cache into a bitmap and shows it in one reused ImageView sized like the row.
 * destroyFloatView clears and recycles that bitmap, so it relies on an earlier successful
 * createFloatView.
 */
package com.iflytek.inputmethod.setting.base.list.dragsortlist;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

public class FloatViewCreator
    implements FloatViewHandler
{
    private Bitmap floatBitmap;
    private int backgroundColor;
    private ImageView floatView;
    private ListView listView;

    public FloatViewCreator(ListView listview)
    {
        backgroundColor = -16777216;
        listView = listview;
    }

    public final void setBackgroundColor(int color)
    {
        backgroundColor = color;
    }

    @Override
    public final View createFloatView(int position)
    {
        // The adapter position maps to a visible child by adding the header rows and subtracting
        // the first visible position, e.g. position 3 with one header and first visible 2 gives
        // child 2; a row that is off screen gives null.
        View view = listView.getChildAt((position + listView.getHeaderViewsCount()) - listView.getFirstVisiblePosition());
        if (view == null)
            return null;
        view.setPressed(false);
        view.setDrawingCacheEnabled(true);
        floatBitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        if (floatView == null)
            floatView = new ImageView(listView.getContext());
        floatView.setBackgroundColor(backgroundColor);
        floatView.setPadding(0, 0, 0, 0);
        floatView.setImageBitmap(floatBitmap);
        floatView.setLayoutParams(new android.view.ViewGroup.LayoutParams(view.getWidth(), view.getHeight()));
        return floatView;
    }

    @Override
    public void onDragPosition(Point location)
    {
    }

    @Override
    public final void destroyFloatView(View view)
    {
        ((ImageView)view).setImageDrawable(null);
        // The view's drawable was cleared just before, so the view never draws a recycled bitmap.
        floatBitmap.recycle();
        floatBitmap = null;
    }
}
