/*
 * Draws an empty-state message: an icon above a line of text, each centered in its own area of
 * this view. Layout is deferred. A bounds change only marks it stale and invalidates, and the next
 * draw recomputes both rectangles before drawing. bindData replaces the text and its normal-state
 * color, and touches are never consumed.
 */
package com.iflytek.inputmethod.input.view.display.menu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.iflytek.inputmethod.input.view.display.common.StateArrays;
import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.drawable.DrawableAttrs;
import com.iflytek.inputmethod.input.view.drawable.DrawableWrapper;
import com.iflytek.inputmethod.input.view.drawable.TextDrawable;
import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.grid.LayoutUtils;
import com.iflytek.inputmethod.input.view.util.MutablePair;
import com.iflytek.inputmethod.smartisan.R;

/**
 * 空数据显示框体
 * 
 */
public final class NoticeView extends Grid
{
    private int spacing;
    
    private MutablePair<Rect, CandidateView> textItem;
    
    private MutablePair<Rect, CandidateView> iconItem;
    
    /**
     * Set on each bounds change and cleared by draw once the rectangles are recomputed.
     */
    private boolean needsLayout;

    public NoticeView(Context context)
    {
        super(context);
        Resources resources = this.context.getResources();
        int textSize = (int)resources.getDimension(R.dimen.DIP_15);
        textItem = new MutablePair<Rect, CandidateView>(new Rect());
        TextDrawable text = new TextDrawable();
        text.setText(resources.getText(R.string.no_notice).toString());
        text.setTextSize((float) textSize);
        textItem.second = text;

        iconItem = new MutablePair<Rect, CandidateView>(new Rect());
        iconItem.second = new DrawableWrapper(this.context, R.drawable.ic_nonews);
        // A raw pixel gap between icon and text, not a dimension resource.
        spacing = 10;
    }
    
    /**
     * 绑定数据
     * @param data  数据属性
     */
    public final void bindData(DrawableAttrs data)
    {
        // bindData does not set needsLayout, so the text rectangle keeps its old size until the
        // next bounds change.
        TextDrawable text = (TextDrawable)textItem.second;         
        text.setText(data.getText());
        text.setColor(data.getColor(StateArrays.STATE_0)); 
        
    }
    
    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        return false;
    }
    
    @Override
    public final void draw(Canvas canvas)
    {
        if (needsLayout)
        {
            int iconWidth = iconItem.second.getIntrinsicWidth();
            int iconHeight = iconItem.second.getIntrinsicHeight();
            int textWidth = textItem.second.getIntrinsicWidth();
            int textHeight = textItem.second.getIntrinsicHeight();

            // The icon gets the area above the text and the gap. With top 0, height 200, text
            // height 20 and spacing 10, that area runs from 0 to 170.
            tempRect.set(left, top, left + width, top + height - textHeight
                    - spacing);
            LayoutUtils.scaleBounds(tempRect, iconWidth, iconHeight,
                    ImageView.ScaleType.CENTER, tempRect);
            iconItem.first.set(tempRect);

            // The text area starts one icon height plus the gap below the top. An icon height of
            // 40 gives 50 to 200.
            tempRect.set(left, top + iconHeight + spacing, left + width, top
                    + height);
            LayoutUtils.scaleBounds(tempRect, textWidth, textHeight,
                    ImageView.ScaleType.CENTER, tempRect);
            textItem.first.set(tempRect);
            needsLayout = false;
        }
        // The base drawing runs first, so the icon and text are drawn over it.
        super.draw(canvas);
        drawDrawable(canvas, iconItem.first, iconItem.second, 0);
        drawDrawable(canvas, textItem.first, textItem.second, 0);
    }
    
    @Override
    public final void onBoundsChanged(int left, int top, int right, int bottom)
    {
        super.onBoundsChanged(left, top, right, bottom);
        needsLayout = true;
        invalidate();
    }
}
