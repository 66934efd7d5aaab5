package com.iflytek.inputmethod.input.view.balloon;

import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.drawable.TextDrawable;
import com.iflytek.inputmethod.input.view.grid.NightBackgroundGrid;
import com.iflytek.inputmethod.service.data.ipc.KeyedCallback;

/**
 * Callback used by {@link BalloonResultListener} to finalize balloon showing.
 * @see KeyedCallback#onResult(String, boolean,
 * Object)
 */
final class BalloonDrawableListener implements KeyedCallback {
    final BalloonResultListener parent;
    final NightBackgroundGrid layout;
    /**
     * Passed to showBalloon() as its imeShown argument.
     */
    final boolean showImmediately;

    BalloonDrawableListener(BalloonResultListener parent, NightBackgroundGrid layout, boolean showImmediately) {
        this.parent = parent;
        this.layout = layout;
        this.showImmediately = showImmediately;
    }

    /*
     * @see KeyedCallback#onResult(String, boolean,
     * Object)
     */
    @Override
    public void onResult(String key, boolean keyed, Object foreDrawable) {
        final CandidateView drawable = (CandidateView) foreDrawable;
        // Check that requested drawable is still valid
        if (!key.equals(this.parent.balloon.style.iconId) || drawable == null) {
            return;
        }

        // Scaling happens before the pending check, so a drawable that is then dropped is still
        // scaled.
        if (drawable instanceof TextDrawable) {
            ((TextDrawable) drawable).scaleTextSize(this.parent.balloon.scale.getScale());
        }

        // setStyle() clears pendingIconId, so a drawable arriving after a dismiss is not shown.
        if (this.parent.balloon.pendingIconId == null || !this.parent.balloon.pendingIconId.equals(key)) {
            // Have different requested key in the queue
            return;
        }

        this.parent.balloon.showBalloon(drawable, this.layout, this.showImmediately);
    }
}
