/*
 * Grid holding a day and a night background, where setNightMode applies the one asked for and
 * falls back to the other when it is null. It also carries a TextElement, header and footer
 * BaseElements and an index array, which are only stored and returned.
 */
package com.iflytek.inputmethod.input.view.grid;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.service.data.module.element.BaseElement;
import com.iflytek.inputmethod.service.data.module.element.TextElement;

/**
 * 支持日间和夜间背景切换的Grid
 *
 */
public final class ThemedBackgroundGrid extends Grid {

    protected CandidateView dayBackground;
    protected CandidateView nightBackground;

    private TextElement dataSource;

    private BaseElement header;
    private BaseElement footer;

    private int[] indices;


    /**
     * @param context context
     */
    public ThemedBackgroundGrid(Context context) {
        super(context);
    }

    public final BaseElement getHeader() {
        return header;
    }

    public final BaseElement getFooter() {
        return footer;
    }

    public final void setHeader(BaseElement header) {
        this.header = header;
    }

    public final void setFooter(BaseElement footer) {
        this.footer = footer;
    }

    @Override
    public final void setBackground(CandidateView background) {
        // The new drawable becomes the day background and is applied at once; passing the same
        // instance does nothing.
        if (dayBackground != background) {
            dayBackground = background;
            super.setBackground(background);
        }
    }

    @Override
    public final CandidateView getBackground() {
        return super.getBackground();
    }

    public final void setNightMode(boolean isNightMode){
        DebugLog.e(getClass().getSimpleName(), "当前是夜间模式吗：" + isNightMode + " ; mNightBackground = " + nightBackground);
        // Example: with only a night background set, day mode still shows it; with neither set,
        // the base receives null.
        if(isNightMode){
            if(nightBackground == null){
                super.setBackground(dayBackground);
                return;
            }
            super.setBackground(nightBackground);
        }else {
            if (dayBackground != null) {
                super.setBackground(dayBackground);
                return;
            }
            super.setBackground(nightBackground);
        }
    }

    /**
     * 设置夜间模式的背景图片
     *
     * @param nightDrawable 夜间背景图片
     */
    public final void setNightBackground(CandidateView nightDrawable){
        DebugLog.e(getClass().getSimpleName(), "设置夜间气泡背景drawable = " + nightDrawable);
        // Only stored; it takes effect at the next setNightMode call.
        if(nightBackground != nightDrawable){
            nightBackground = nightDrawable;
        }
    }

    public final void setDataSource(TextElement dataSource) {
        this.dataSource = dataSource;
    }

    public final TextElement getDataSource() {
        return dataSource;
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public final int[] getIndices() {
        return indices;
    }

    public final void setIndices(int[] indices) {
        // The array is kept as passed, so later changes the caller makes to it show through
        // getIndices.
        this.indices = indices;
    }
}
