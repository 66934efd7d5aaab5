/*
 * Builds the window that shows a ReferenceView: a full-width, wrap-height OffsetPopupWindow that
 * never takes focus, closes on outside touches and is not clipped to the screen. Touches and
 * clicks on the view run a DismissCallback, which closes this window before the caller's callback
 * runs. getContentHeight lets callers place the window before it has been laid out.
 */
package com.iflytek.inputmethod.input.speechdialog.reference;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.iflytek.inputmethod.input.view.display.menu.Callback;
import com.iflytek.inputmethod.setting.base.popup.OffsetPopupWindow;
import com.iflytek.inputmethod.setting.base.popup.PopupConstants;

public final class ReferencePopup {
    OffsetPopupWindow popup;
    private ReferenceView view;

    public ReferencePopup(Context context, Callback listener) {
        this.popup = new OffsetPopupWindow(context);
        this.view = new ReferenceView(context);
        this.view.setListener(new DismissCallback(this, listener));
        this.popup.setOffset(PopupConstants.SPEECH_REFERENCE);
        this.popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        this.popup.setBackgroundDrawable(null);
        this.popup.setFocusable(false);
        this.popup.setOutsideTouchable(true);
        this.popup.setContentView(this.view);
        this.popup.setClippingEnabled(false);
        this.popup.setAnimationStyle(0);
    }

    public final OffsetPopupWindow getPopup() {
        return this.popup;
    }

    public final int getContentHeight() {
        // Before layout the measured height is 0, so the view is measured with unspecified specs
        // (0, 0) to get its natural height. showReferenceIfNeeded uses this value to set the
        // popup's top edge above the anchor.
        int height = this.view.getMeasuredHeight();
        if (height == 0) {
            this.view.measure(0, 0);
            height = this.view.getMeasuredHeight();
        }

        return height;
    }
}
