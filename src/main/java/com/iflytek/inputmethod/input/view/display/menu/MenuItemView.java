/*
 * Pages a list of notice items with dividers, using a NoticeAdapter created on this view. The
 * constructor builds the shared text attributes, a two-state background and the spacing from
 * dimension resources. setTransformer later overwrites those text attributes in place. Each bounds
 * change resets the fling range and speed. Each layout pass shifts the items when they all fit
 * with room left below.
 */
package com.iflytek.inputmethod.input.view.display.menu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;

import com.iflytek.inputmethod.input.view.display.common.StateArrays;
import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.drawable.DrawableAttrs;
import com.iflytek.inputmethod.input.view.drawable.DrawableWrapper;
import com.iflytek.inputmethod.input.view.drawable.StateSwitchDrawable;
import com.iflytek.inputmethod.input.view.grid.DividerPager;
import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.config.DistanceLimit;
import com.iflytek.inputmethod.smartisan.R;

/**
 * 菜单扩展项
 */
public final class MenuItemView extends DividerPager<NoticeAdapter>{
    
    //事件监听
    ItemSelectListener selectListener;

    //边界信息
    Rect paddingRect;

    //边界信息
    Rect marginRect;

    /**
     * Close icon in two states: STATE_0 uses the normal image and STATE_1 the pressed one.
     */
    StateSwitchDrawable closeDrawables;
    
    public MenuItemView(Context context) {
        super(context);
        paddingRect = new Rect();
        marginRect = new Rect();
        setAdapter(new NoticeAdapter(this));
        DrawableWrapper iconNormal = new DrawableWrapper(this.context, R.drawable.close_normal);
        DrawableWrapper iconPressed = new DrawableWrapper(this.context, R.drawable.close_pressed);
        closeDrawables = new StateSwitchDrawable();
        closeDrawables.addState(StateArrays.STATE_0, iconNormal);
        closeDrawables.addState(StateArrays.STATE_1, iconPressed);
        Resources resources = this.context.getResources();
        int imageMarginTop = (int)resources.getDimension(R.dimen.DIP_4);
        int imageMarginRight = (int)resources.getDimension(R.dimen.DIP_5);
        int imageMarginBottom = (int)resources.getDimension(R.dimen.DIP_8);
        int marginHorizontal = (int)resources.getDimension(R.dimen.DIP_10);
        int marginRight = (int)resources.getDimension(R.dimen.DIP_20);
        int textSize = (int)resources.getDimension(R.dimen.DIP_15);

        //text属性
        DrawableAttrs drawableAttrs = new DrawableAttrs();
        // The normal and pressed states get the same text color, so the text does not change color
        // on press.
        drawableAttrs.setStateColor(StateArrays.STATE_0,
                resources.getColor(R.color.menu_text_normal_color));
        drawableAttrs.setStateColor(StateArrays.STATE_1,
                resources.getColor(R.color.menu_text_normal_color));
        drawableAttrs.setTextSize((float) textSize);
        // transformer holds the text attributes, and setTransformer updates it in place.
        transformer = drawableAttrs;
        
        //背景信息
        StateSwitchDrawable background = new StateSwitchDrawable();
        background.addState(StateArrays.STATE_0, new DrawableWrapper(this.context,
                R.drawable.notice_img_bg));
        background.addState(StateArrays.STATE_1, new DrawableWrapper(this.context,
                R.drawable.item_pressed_bg));
        background2 = background;
        //padding信息        
        setPadding(imageMarginBottom, marginHorizontal, imageMarginBottom, marginHorizontal);
        // Rect.set takes left, top, right, bottom, so DIP_4 goes into top and right, and left and
        // bottom stay zero.
        paddingRect.set(0, imageMarginTop, imageMarginTop, 0);
        marginRect.set(imageMarginBottom, imageMarginRight, marginRight, imageMarginBottom);
        // Passes no divider drawable, only the DIP_5 value.
        setDivider((CandidateView) null, imageMarginRight);
    }

    /**
     * 设置事件监听器
     * @param listener 事件监听器
     */
    public final void setListener(ItemSelectListener listener) {
        this.selectListener = listener;
    }
    
    /**
     * Copies only the text and the STATE_0 to STATE_4 colors from the argument into the existing
     * transformer, so the text size set in the constructor is kept. The argument must not be null.
     */
    @Override
    public final void setTransformer(DrawableAttrs drawableAttrs) {
        transformer.setText(drawableAttrs.getText());
        transformer.setStateColor(StateArrays.STATE_0, drawableAttrs.getColor(StateArrays.STATE_0));
        transformer.setStateColor(StateArrays.STATE_1, drawableAttrs.getColor(StateArrays.STATE_1));
        transformer.setStateColor(StateArrays.STATE_3, drawableAttrs.getColor(StateArrays.STATE_3));
        transformer.setStateColor(StateArrays.STATE_2, drawableAttrs.getColor(StateArrays.STATE_2));
        transformer.setStateColor(StateArrays.STATE_4, drawableAttrs.getColor(StateArrays.STATE_4));
        requestLayout();
    }

    @Override
    public final void onBoundsChanged(int left, int top, int right, int bottom)
    {
        super.onBoundsChanged(left, top, right, bottom);

        // A fling spans the full inner width; both limits are recomputed on every bounds change.
        setFlingRange(getInnerWidth());
        setMaxFlingVelocity(DistanceLimit.getInstance(context).getMaxFlingVelocity());
    }

    @Override
    public final void onScaled(float scale) {
    }
    
    /**
     * After the base layout, shifts the items only when every item is on screen from the very
     * start and the last child ends above this view's bottom.
     */
    @Override
    public final void layoutItems() {
        super.layoutItems();
        
        //原有布局内容较少时，在底部显示空隙，在这里居中
        if (getItemCount() == 0 || getChildCount() == 0) {
            // With no items or no children there is no last child to measure.
            return;
        }
        
        Grid lastChild = getChild(getChildCount() - 1);
        
        // Example: a last-child bottom of 300 and a view bottom of 400 give (300 - 400) / 2 = -50,
        // half the empty gap, which is passed to offsetBy2.
        if (getFirstIndex() == 0 && getStartOffset() == 0
                && getLastIndex() == getItemCount() - 1
                && lastChild.getBottom() < getBottom()) {
            offsetBy2(0, (lastChild.getBottom() - getBottom()) / 2);
        }
    }
}
