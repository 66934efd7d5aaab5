/*
 * Shows a non-touchable magnifier view in a popup at a window position given by the caller over an
 * anchor view. Callers set the anchor and position and then call show. The first show sizes the
 * window to the magnifier icon; after that the window moves only when the position differs from
 * the last one shown.
 */
package com.iflytek.inputmethod.input.view.display.composing.window;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.iflytek.inputmethod.input.view.display.bubble.callback.PositionInfo;
import com.iflytek.inputmethod.input.view.display.popup.MagnifierView;
import com.iflytek.inputmethod.smartisan.R;

public final class MagnifierPopup extends PopupWindow {
    private View anchorView;
    private int[] lastPosition;
    private MagnifierView magnifierView;
    private int[] position;

    public MagnifierPopup(final Context context, final PositionInfo userData) {
        super(context);
        this.setTouchable(false);
        this.setClippingEnabled(false);
        this.setBackgroundDrawable(null);
        // 2 is PopupWindow.INPUT_METHOD_NOT_NEEDED.
        this.setInputMethodMode(2);
        this.position = new int[2];
        this.lastPosition = new int[2];
        this.magnifierView = new MagnifierView(context, userData);
        this.setAnimationStyle(R.style.MagnifierAnimation);
        this.setContentView(this.magnifierView);
    }

    public final void setUserData(final PositionInfo userData) {
        this.magnifierView.setModel(userData);
    }

    public final void setAnchor(final View anchorView) {
        this.anchorView = anchorView;
    }

    /**
     * Both getWidth and getHeight report the magnifier icon size, not the window's own width and
     * height fields.
     */
    @Override
    public final int getWidth() {
        return this.magnifierView.getIconWidth();
    }

    @Override
    public final int getHeight() {
        return this.magnifierView.getIconHeight();
    }

    /**
     * Refreshes the view's text, then keeps the caller's array itself, so later changes to that
     * array are seen at the next show.
     */
    public final void setPosition(final int[] position) {
        this.magnifierView.updateText();
        this.position = position;
    }

    public final void show() {
        // Nothing happens unless the anchor is set and shown and its window token's binder is
        // alive.
        final boolean alive = this.anchorView != null && this.anchorView.isShown() && this.anchorView.getWindowToken() != null && this.anchorView.getWindowToken().isBinderAlive();
        if (alive) {
            if (!this.isShowing()) {
                final int iconHeight = this.magnifierView.getIconHeight();
                // With an icon height of 0 the window stays hidden, and the next show call tries
                // again.
                if (iconHeight > 0) {
                    this.setWidth(this.magnifierView.getIconWidth());
                    this.setHeight(iconHeight);
                    // 51 is Gravity.TOP | Gravity.LEFT, so the position is the top-left corner in
                    // window coordinates.
                    this.showAtLocation(this.anchorView, 51, this.position[0], this.position[1]);
                    this.lastPosition[0] = this.position[0];
                    this.lastPosition[1] = this.position[1];
                    this.refresh();
                }
                return;
            }
            // Once the window is visible, the size passed to update comes from the view's last
            // measure, not from the icon.
            final int measuredWidth = this.magnifierView.getMeasuredWidth();
            final int measuredHeight = this.magnifierView.getMeasuredHeight();
            if (this.position[0] != this.lastPosition[0] || this.position[1] != this.lastPosition[1]) {
                this.update(this.position[0], this.position[1], measuredWidth, measuredHeight);
                this.lastPosition[0] = this.position[0];
                this.lastPosition[1] = this.position[1];
                this.refresh();
            }
        }
    }

    /**
     * Makes the view visible and redraws it after each show or move.
     */
    private void refresh() {
        this.magnifierView.setVisibility(View.VISIBLE);
        this.magnifierView.invalidate();
    }
}
