/*
 * A PopupWindow that takes no input-method focus, ignores touches, has no background and may
 * extend past the screen edges, positioned against an anchor view's window. Showing and updating
 * happen at once, after cancelling whatever PopupHandler has queued; dismissal can be deferred
 * through that handler. Show and update do nothing unless isAnchorValid() holds. The anchorView
 * and location fields are package-visible so the handler can read them when it runs.
 */
package com.iflytek.inputmethod.input.view.popup;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.iflytek.common.util.device.DeviceUtils;

public final class AnchoredPopup extends PopupWindow {
    View anchorView;
    private PopupHandler handler;
    int[] location = new int[2];

    public AnchoredPopup(Context context) {
        super(context);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        setTouchable(false);
        setBackgroundDrawable(null);
        setClippingEnabled(false);

        handler = new PopupHandler(this, this);
    }

    public final void setAnchorView(View anchor) {
        // A changed anchor dismisses the popup first, so it does not stay on the old anchor's
        // window.
        if (anchorView != anchor) {
            dismissDelayed(0);
            anchorView = anchor;
        }
    }

    public final View getAnchorView() {
        return anchorView;
    }

    public final void showAtPosition(int[] xy, int width, int height, boolean isFullScreenWindow) {
        if (isAnchorValid()) {
            // Cancelling a queued request stops a delayed dismiss from hiding the popup just
            // shown.
            if (handler.isPending()) {
                handler.cancel();
            }
            if (0 <= 0) {
                // With KITKAT or later and no full-screen window, xy is measured from the
                // top-left; otherwise y is measured up from the bottom.
                if (DeviceUtils.getSdkVersion() >= Build.VERSION_CODES.KITKAT && !isFullScreenWindow) {
                    showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, xy[0],
                            xy[1]);
                } else {
                    showAtLocation(anchorView, Gravity.BOTTOM | Gravity.LEFT, xy[0],
                            xy[1]);
                }
            } else {
                handler.schedule(0, PopupHandler.SHOW, xy, width, height, isFullScreenWindow);
            }
        }
    }


    public final void updatePosition(int[] xy, int width, int height) {
        if (isAnchorValid()) {

            View contentView = getContentView();
            if (contentView != null) {
                // The content view is invalidated before the move so it redraws with its current
                // state.
                contentView.invalidate();
            }

            if (handler.isPending()) {
                handler.cancel();
            }
            if (0 <= 0) {
                update(xy[0], xy[1], width, height);
            } else {
                handler.schedule(0, PopupHandler.UPDATE, xy, width, height);
            }
        }
    }

    public final void dismissDelayed(long delay) {
        if (handler.isPending()) {
            handler.cancel();
        }
        // A delay of zero or less dismisses synchronously instead of posting.
        if (delay <= 0) {
            dismiss();
        } else {
            handler.schedule(delay, PopupHandler.DISMISS, null, -1, -1);
        }
    }

    final boolean isAnchorValid() {
        // The anchor must be attached to a window whose token binder is still alive before the
        // popup can be shown or moved there.
        return anchorView != null && anchorView.getWindowToken() != null
                && anchorView.getWindowToken().isBinderAlive();
    }
}
