/*
 * Shows a guide overlay that covers everything outside a highlight rectangle with a mask color,
 * places a tip image above an animated hand pointing into the rectangle, and reports touches to an
 * EmoticonStateListener. show() opens a one-second window, closed by GuideDismissRunnable, during
 * which touches outside the rectangle do not hide the guide. The hand animation runs while the
 * view is attached, with its frames scheduled through GuideDrawableCallback.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoticon.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.inputmethod.input.view.display.expression.emoticon.callback.EmoticonStateListener;
import com.iflytek.inputmethod.smartisan.R;

public final class EmoticonGuideView extends View {
    private AnimationDrawable handDrawable;
    private GuideDismissRunnable dismissRunnable;
    private Drawable tipDrawable;
    private Rect highlightRect;
    private int maskColor;
    boolean showing;
    private EmoticonStateListener guideListener;

    public EmoticonGuideView(Context context) {
        super(context);
        dismissRunnable = new GuideDismissRunnable(this);
        Resources res = getResources();
        highlightRect = new Rect();
        maskColor = -2013265920;
        tipDrawable = res.getDrawable(R.drawable.emoticon_guide_tip);
        handDrawable = (AnimationDrawable) res.getDrawable(R.drawable.emoticon_guide_hand);
        handDrawable.setCallback(new GuideDrawableCallback(this));
    }

    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The hand's bottom-right corner is placed at the rectangle's horizontal center, one third
        // of the way down. Example: rect 100,200,300,500 and a 40x60 hand give bounds
        // 160,240,200,300.
        int handLeft = (highlightRect.left + (highlightRect.width() / 2)) - handDrawable.getIntrinsicWidth();
        int handTop = (highlightRect.top + (highlightRect.height() / 3)) - handDrawable.getIntrinsicHeight();
        handDrawable.setBounds(handLeft, handTop, handLeft + handDrawable.getIntrinsicWidth(), handTop + handDrawable.getIntrinsicHeight());
        int tipLeft = (right - left) - tipDrawable.getIntrinsicWidth();
        tipLeft /= 2;
        // The tip is centered horizontally and vertically, but moved up when needed so its bottom
        // does not go below the hand's top.
        int tipTop = Math.min(((bottom - top) - tipDrawable.getIntrinsicHeight()) / 2, handDrawable.getBounds().top - tipDrawable.getIntrinsicHeight());
        tipDrawable.setBounds(tipLeft, tipTop, tipLeft + tipDrawable.getIntrinsicWidth(), tipTop + tipDrawable.getIntrinsicHeight());
    }

    protected final void onDraw(Canvas canvas) {
        canvas.save();
        // Masks everything except the highlight rectangle, which stays unmasked.
        canvas.clipRect(highlightRect, Region.Op.DIFFERENCE);
        canvas.drawColor(maskColor);
        canvas.restore();
        tipDrawable.draw(canvas);
        handDrawable.draw(canvas);
        super.onDraw(canvas);
    }

    protected final void onAttachedToWindow() {
        handDrawable.start();
        super.onAttachedToWindow();
    }

    protected final void onDetachedFromWindow() {
        handDrawable.stop();
        // Clearing the flag and the pending dismiss here keeps a later show() from starting with a
        // stale window.
        showing = false;
        removeCallbacks(dismissRunnable);
        super.onDetachedFromWindow();
    }

    public final void setGuideListener(EmoticonStateListener listener) {
        guideListener = listener;
    }

    /**
     * The hand and tip positions depend on this rectangle but are recomputed only in onLayout.
     */
    public final void setHighlightRect(int left, int top, int right, int bottom) {
        highlightRect.set(left, top, right, bottom);
    }

    public final void show() {
        showing = true;
        removeCallbacks(dismissRunnable);
        postDelayed(dismissRunnable, 1000);
    }

    public final boolean onTouchEvent(MotionEvent event) {
        boolean handled;
        switch (event.getAction()) {
            // Only ACTION_DOWN is consumed: inside the rectangle it reports onShow, and outside it
            // reports onHide unless the show window is still open.
            case 0:
                handled = true;
                if (highlightRect.contains((int) event.getX(), (int) event.getY())) {
                    if (guideListener != null) {
                        guideListener.onShow();
                        break;
                    }
                } else if (guideListener != null && !showing) {
                    guideListener.onHide();
                    break;
                }
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }
}
