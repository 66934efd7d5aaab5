/*
 * Seek-bar listener that turns slider progress into an alpha value for the current alpha mode and
 * the input stage. Starting a touch removes any pending message 0 from the owner's callback
 * handler, and stopping it queues message 0 again with a 2000 ms delay, so the delayed action can
 * fire only after the user lets go.
 */
package com.iflytek.inputmethod.input.handler;

import android.widget.SeekBar;

import com.iflytek.common.util.log.DebugLog;

final class AlphaSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final InputEventDispatcher owner;

    AlphaSeekBarListener(InputEventDispatcher owner) {
        this.owner = owner;
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
        this.owner.refreshAutoHide();
        this.owner.callbackHandler.sendEmptyMessageDelayed(0, 2000);
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
        this.owner.refreshAutoHide();
        this.owner.callbackHandler.removeMessages(0);
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is inverted: a higher progress means a lower alpha
        this.owner.dataManager.setAlpha(this.owner.dataManager.getAlphaMode(), 255 - progress);
        if (DebugLog.isEnabled()) {
            DebugLog.log("FunctionKeyHandler", "alpha: " + (255 - progress));
        }
        // The stage gets the same inverted value, so progress 55 gives 200 and progress 0 gives
        // 255.
        this.owner.inputDataHolder.setStage(255 - progress);
    }
}
