/*
 * Draws the content inherited from BalloonContentView, stops a touch-down that dismisses certain
 * popup types, and measures to the content size, falling back to fixed sizes when that resolves to
 * zero or less.
 */
package com.iflytek.inputmethod.input.view.display.candidate;

import android.content.Context;
import android.view.MotionEvent;

import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.inputmethod.input.view.grid.BalloonContentView;
import com.iflytek.inputmethod.input.view.balloon.PopupController;
import com.iflytek.inputmethod.smartisan.R;

public final class CandidateListView extends BalloonContentView {
    private PopupController touchDelegate;

    public CandidateListView(Context context) {
        super(context);
    }

    /**
     * Must be set before the first touch event, because onTouchEvent calls the delegate on every
     * down without a null check.
     */
    public final void setTouchDelegate(PopupController touchDelegate) {
        this.touchDelegate = touchDelegate;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // A down that dismisses a popup in mode 1, 2 or 6 returns false without reaching the base
        // handler.
        if (event.getAction() == MotionEvent.ACTION_DOWN && this.touchDelegate.tryDismiss()) {
            int type = this.touchDelegate.getPopupType();
            if (type == 1 || type == 2 || type == 6) {
                return false;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveDimension(getContent() != null ? getContent().getWidth() : 0, widthMeasureSpec);
        // With no content the requested size is 0; a width that resolves to 0 or less becomes the
        // full screen width, and such a height becomes the DIP_5 dimension.
        if (width <= 0) {
            width = DeviceUtils.getScreenWidth(getContext());
        }
        int height = resolveDimension(getContent() != null ? getContent().getHeight() : 0, heightMeasureSpec);
        if (height <= 0) {
            height = (int) getResources().getDimension(R.dimen.DIP_5);
        }
        setMeasuredDimension(width, height);
    }
}
