/*
 * Handles the layer results that BalloonManager.drawAt requests, keyed by key code, and decides
 * whether the balloon can still be shown. A result for a code other than currentMessageId is stale
 * and closes any showing popup. Otherwise the style decides the path: a text balloon is filled in
 * and shown at once, while an icon balloon records pendingIconId and asks the icon loader for the
 * drawable. BalloonDrawableListener then completes the show.
 */
package com.iflytek.inputmethod.input.view.balloon;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.drawable.TextDrawable;
import com.iflytek.inputmethod.input.view.grid.NightBackgroundGrid;
import com.iflytek.inputmethod.service.data.ipc.DataLoadCallback;
import com.iflytek.inputmethod.service.data.ipc.IconLoader;

/**
 * Callback for the layer queries made by {@link BalloonManager}.
 */
final class BalloonResultListener implements DataLoadCallback {
    final BalloonManager balloon;

    BalloonResultListener(BalloonManager balloon) {
        this.balloon = balloon;
    }

    /*
     * @see com.iflytek.inputmethod.service.data.ipc.DataLoadCallback#onResult(int, boolean, java.lang.Object)
     */
    @Override
    public final void onResult(final int keyCode, final boolean imeShown, final Object grid) {
        final NightBackgroundGrid layout = (NightBackgroundGrid) grid;

        // Stale example: key A is requested, the user then presses key B, and A's result arrives
        // while currentMessageId is B, so the popup is dismissed. setStyle sets the id to -1, so
        // any result that arrives after it also dismisses.
        if (this.balloon.currentMessageId != keyCode) {
            if (this.balloon.balloonPopup != null && this.balloon.balloonPopup.isShowing()) {
                this.balloon.balloonPopup.dismiss();
            }
        } else {
            DebugLog.warn("BalloonManager", "show balloon ResultListener: " + keyCode);

            final CandidateView drawable = layout.getOverlay();
            // drawAt fills the style on each path that leads to loadLayer, so it describes the key
            // that was requested.
            final IconLoader callback = this.balloon.style.icon;

            DebugLog.warn("BalloonManager", "foreDrawableListener: " + callback);
            DebugLog.warn("BalloonManager", "mBaloonForeStyle.text: " + this.balloon.style.text
                   + " ; mBaloonForeStyle.drawableid = " + this.balloon.style.iconId);

            // With no loader the balloon shows text, but only when the overlay is a TextDrawable;
            // otherwise nothing is shown.
            if (callback == null) {
                // Does not have drawable for requested key
                if (drawable != null && drawable instanceof TextDrawable) {
                    ((TextDrawable) drawable).setText(this.balloon.style.text);
                    ((TextDrawable) drawable).scaleTextSize(this.balloon.scale.getScale());
                    // The text is scaled by the current layout scale before the balloon is laid
                    // out and shown.
                    this.balloon.showBalloon(drawable, layout, imeShown);
                }
            } else {
                // Load the drawable, the balloon is shown once it arrives
                this.balloon.pendingIconId = this.balloon.style.iconId;
                callback.load(this.balloon.style.iconId, false,
                        new BalloonDrawableListener(this, layout, imeShown));
            }
        }
    }
}
