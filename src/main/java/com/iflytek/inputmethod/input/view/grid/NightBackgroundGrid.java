/*
 * Grid that keeps separate day and night backgrounds and swaps one into the base background
 * through setNightMode. An optional overlay is scaled with the grid, and an optional animated
 * background is drawn over the base drawing. When that animated background is a
 * FrameAnimationDrawable, it runs with this grid as its callback only while both the window and
 * the grid are visible; otherwise, and on detach, it is stopped and its callback cleared. As a
 * Drawable.Callback, the grid turns invalidation into a bounds rect and scheduling into posts on
 * the main handler. Paddings, margins and offsets are only stored and returned here.
 */
package com.iflytek.inputmethod.input.view.grid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.drawable.FrameAnimationDrawable;

/**
 * 支持多个背景图片进行切换，可切换为例如夜间模式的图片<br>
 * 主要用于进行内容的显示或者进行动画呈现<br>
 *
 */
public final class NightBackgroundGrid extends Grid implements Drawable.Callback {

    /**开始边距**/
    private int startPadding;

    /**末尾边距**/
    private int endPadding;

    /**左边间隔**/
    private int marginLeft;

    /**上边间隔**/
    private int marginTop;

    /**右边间隔**/
    private int marginRight;

    /**底部间隔**/
    private int marginBottom;

    /**覆盖层图片**/
    private CandidateView overlay;

    /**动画背景**/
    private CandidateView animBackground;

    /**x方向偏移量**/
    private int xOffset;
    
    /**y方向偏移量**/
    private int yOffset;
    
    /**日间的背景图片**/
    protected CandidateView dayBackground;
    /**夜间的背景图片**/
    protected CandidateView nightBackground;

    /**
     * @param context context
     */
    public NightBackgroundGrid(Context context) {
        super(context);
    }

    /**
     * @param startPadding padding
     */
    public final void setStartPadding(int startPadding) {
        this.startPadding = startPadding;
    }

    /**
     * @return endPadding
     */
    public final int getEndPadding() {
        return endPadding;
    }

    /**
     * @param endPadding padding
     */
    public final void setEndPadding(int endPadding) {
        this.endPadding = endPadding;
    }

    /**
     * @param left left
     * @param top top
     * @param right  right
     * @param bottom bottom
     */
    public final void setMargins(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
    }

    /**
     *
     * 设置夜间模式的背景图片
     *
     * @param nightDrawable 夜间背景图片
     */
    public final void setNightBackground(CandidateView nightDrawable) {
        DebugLog.e(getClass().getSimpleName(), "设置夜间气泡背景drawable = " + nightDrawable);
        // The night drawable is only stored; it becomes visible at the next setNightMode(true).
        if (this.nightBackground != nightDrawable) {
            this.nightBackground = nightDrawable;
        }
    }
    
    @Override
    public final void setBackground(CandidateView background) {
        // The new drawable becomes the day background and is applied at once, whatever the current
        // mode; passing the same instance does nothing.
        if (this.dayBackground != background) {
            this.dayBackground = background;
            super.setBackground(background);
        }
    }

    /**
     *
     * 设置是否夜间模式
     *
     * @param isNightMode 是否夜间模式
     */
    public final void setNightMode(boolean isNightMode) {
        DebugLog.e(getClass().getSimpleName(), "当前是夜间模式吗：" + isNightMode + " ; mNightBackground = " + nightBackground);
        // There is no fallback here: with nightBackground unset, night mode passes null to the
        // base setBackground.
        if (isNightMode) {
            super.setBackground(nightBackground);
        } else {
            super.setBackground(dayBackground);
        }
    }

    /**
     * @return marginLeft
     */
    public final int getMarginLeft() {
        return marginLeft;
    }

    /**
     * @return marginTop
     */
    public final int getMarginTop() {
        return marginTop;
    }

    /**
     * @return marginRight
     */
    public final int getMarginRight() {
        return marginRight;
    }

    /**
     * @return marginBottom
     */
    public final int getMarginBottom() {
        return marginBottom;
    }

    /**
     * @return overlay
     */
    public final CandidateView getOverlay() {
        return overlay;
    }

    /**
     * @param overlay overlay
     */
    public final void setOverlay(CandidateView overlay) {
        this.overlay = overlay;
    }

    /**
     * @param animBackground animBackground
     */
    public final void setAnimBackground(CandidateView animBackground) {
        this.animBackground = animBackground;
    }

    /**
     * @return xOffset
     */
    public final int getXOffset() {
        return xOffset;
    }

    /**
     * @param xOffset xOffset
     */
    public final void setXOffset(int xOffset) {
        this.xOffset = xOffset;
    }

    /**
     * @return yOffset
     */
    public final int getYOffset() {
        return yOffset;
    }

    /**
     * @param yOffset yOffset
     */
    public final void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);
        // Drawn after the base content, so it appears on top; its bounds are not set here.
        if (animBackground != null) {
            animBackground.draw(canvas);
        }
    }

    @Override
    public final void setBounds(int l, int t, int w, int h) {
        super.setBounds(l, t, w, h);
    }

    @Override
    public final void onScaled(float scale) {
        super.onScaled(scale);
        // The overlay, when one is set, is scaled together with the grid.
        if (overlay != null) {
            // The overlay gets the same scale factor as the grid.
            overlay.setScale(scale);
        }
    }

    @Override
    public final void onVisibilityChanged(int visibility) {
        super.onVisibilityChanged(visibility);
        // Any visibility change re-checks whether the animation should run.
        updateAnimation();
    }

    @Override
    public final void onAttached() {
        super.onAttached();
        // Attaching re-checks as well, so an animation set before attach starts once the grid is
        // visible.
        updateAnimation();
    }

    @Override
    public final void onDetached() {
        super.onDetached();
        // Detach stops the animation regardless of visibility and clears the callback, so no
        // further frames are scheduled through this grid.
        if (animBackground != null && animBackground instanceof FrameAnimationDrawable) {
            FrameAnimationDrawable drawable = (FrameAnimationDrawable) animBackground;
            drawable.stop();
            drawable.setCallback(null);
        }
    }

    /**
     * 动画状态更新
     */
    private void updateAnimation() {
        if (animBackground != null && animBackground instanceof FrameAnimationDrawable) {
            FrameAnimationDrawable drawable = (FrameAnimationDrawable)animBackground;
            // Both the window visibility and the grid's own visibility must be VISIBLE for the
            // animation to run.
            if (getWindowVisibility2() == View.VISIBLE && getVisibility() == View.VISIBLE) {
                drawable.setCallback(this);
                drawable.start();
            } else {
                drawable.stop();
                drawable.setCallback(null);
            }
        }
    }

    @Override
    public final void invalidateDrawable(Drawable who) {
        // A frame change marks only the drawable's current bounds as dirty.
        setBoundsRect(who.getBounds());
    }

    @Override
    public final void scheduleDrawable(Drawable who, Runnable what, long when) {
        // Drawable.Callback passes times in the uptimeMillis base, which is what
        // Handler.postAtTime expects.
        mainHandler.postAtTime(what, when);
    }

    @Override
    public final void unscheduleDrawable(Drawable who, Runnable what) {
        // removeCallbacks drops every pending post of this Runnable, whichever drawable scheduled
        // it.
        mainHandler.removeCallbacks(what);
    }


}
