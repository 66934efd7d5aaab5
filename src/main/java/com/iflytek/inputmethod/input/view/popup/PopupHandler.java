/*
 * A Handler that posts itself as a Runnable to carry out one deferred show, dismiss or update of
 * an AnchoredPopup. It holds one request at a time: each schedule overwrites the mode, position
 * and size, and the pending flag records whether a run is still queued. cancel clears that flag
 * and removes the queued run. The popup is reached through a WeakReference, so a queued run does
 * not keep it alive, and the run does nothing once it has been collected.
 */
package com.iflytek.inputmethod.input.view.popup;

import android.os.Build;
import android.os.Handler;
import android.view.Gravity;

import com.iflytek.common.util.device.DeviceUtils;

import java.lang.ref.WeakReference;

final class PopupHandler extends Handler implements Runnable {

    final static int SHOW = 1;

    final static int DISMISS = 2;

    final static int UPDATE = 3;

    final AnchoredPopup owner;

    /**
     * Coordinates are copied element by element, so later changes to the caller's array do not
     * affect the queued request.
     */
    private int[] anchorLocation = new int[2];

    private WeakReference<AnchoredPopup> ownerRef;

    private boolean pending = false;

    private int mode;

    /**
     * offsetX and offsetY hold the width and height passed to update.
     */
    private int offsetX;

    private int offsetY;

    /**
     * Holds the isFullScreenWindow flag and selects the bottom-left gravity when showing.
     */
    private boolean useDefaultGravity;

    PopupHandler(AnchoredPopup owner, AnchoredPopup window) {
        this.owner = owner;
        this.ownerRef = new WeakReference<AnchoredPopup>(window);
    }

    public final void schedule(long delay, int mode, int[] xy, int width, int height, boolean isFullScreenWindow) {
        this.mode = mode;
        // DISMISS requests pass a null xy, so the copy is skipped for them.
        if (DISMISS != mode) {
            this.anchorLocation[0] = xy[0];
            this.anchorLocation[1] = xy[1];
        }
        offsetX = width;
        offsetY = height;
        useDefaultGravity = isFullScreenWindow;
        pending = true;
        // Posting runs the request on this handler's looper after delay milliseconds.
        postDelayed(this, delay);
    }

    public final void schedule(long delay, int mode, int[] xy, int width, int height) {
        schedule(delay, mode, xy, width, height, false);
    }

    public final boolean isPending() {
        return pending;
    }

    public final boolean cancel() {
        if (pending) {
            pending = false;
            removeCallbacks(this);
            return true;
        }

        return false;
    }

    @Override
    public final void run() {
        AnchoredPopup wnd = ownerRef.get();
        if (wnd != null) {
            switch (mode) {
                case SHOW:
                    if (wnd.isAnchorValid()) {
                        // At KITKAT or below, and without a full-screen window, the stored
                        // position is taken from the top-left; otherwise it is measured from the
                        // bottom-left.
                        if (DeviceUtils.getSdkVersion() <= Build.VERSION_CODES.KITKAT && !useDefaultGravity) {
                            wnd.showAtLocation(wnd.anchorView, Gravity.TOP | Gravity.LEFT,
                                    anchorLocation[0],
                                    anchorLocation[1]);
                        } else {
                            wnd.showAtLocation(wnd.anchorView, Gravity.BOTTOM | Gravity.LEFT,
                                    anchorLocation[0],
                                    anchorLocation[1]);
                        }
                    }
                    break;
                case DISMISS:
                    wnd.dismiss();
                    break;
                case UPDATE:
                    if (wnd.isAnchorValid()) {
                        // Refreshes the popup's location array with the anchor's position in its
                        // window before moving the popup to the stored coordinates and size.
                        wnd.anchorView.getLocationInWindow(wnd.location);
                        wnd.update(anchorLocation[0], anchorLocation[1], offsetX, offsetY);
                    }
                    break;
                default:
                    break;
            }
            // Cleared only when the popup is still reachable.
            pending = false;
        }
    }

}
