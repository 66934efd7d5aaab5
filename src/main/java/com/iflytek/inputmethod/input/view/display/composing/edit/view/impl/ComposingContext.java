/*
 * Adapts an Android Context, an InputContext and LayoutMetrics into the PanelContext that the
 * composing displays query. The screen size is read once in the constructor and stored shorter
 * side first. The flag set through setVisible decides which side getScreenWidth and
 * getScreenHeight report. The CandidateSource is fetched from the InputContext on the first
 * getSmartService call and then cached. isEnabled reflects the last onStart, and onStop forwards
 * to the Refreshable callback.
 */
package com.iflytek.inputmethod.input.view.display.composing.edit.view.impl;

import android.content.Context;

import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.inputmethod.input.callback.InputContext;
import com.iflytek.inputmethod.input.view.display.item.model.PanelContext;
import com.iflytek.inputmethod.input.view.callback.LayoutMetrics;
import com.iflytek.inputmethod.input.view.callback.Refreshable;
import com.iflytek.inputmethod.service.smart.candidate.CandidateFlags;
import com.iflytek.inputmethod.service.smart.candidate2.CandidateSource;

public final class ComposingContext implements PanelContext {
    private CandidateSource composing;
    private Refreshable callback;
    private Context context;
    private boolean hasComposing;
    private boolean flipped = false;
    private InputContext inputConfig = null;
    private LayoutMetrics layout = null;
    /**
     * Two entries, filled by the constructor: index 0 is the shorter screen side and index 1 the
     * longer.
     */
    private int[] screenSize = null;

    public ComposingContext(Context context, InputContext inputContext, LayoutMetrics layoutMetrics, Refreshable refreshable) {
        this.context = context;
        this.inputConfig = inputContext;
        this.layout = layoutMetrics;
        this.screenSize = new int[2];
        DeviceUtils.getScreenSize(this.context, this.screenSize);
        // keep the shorter side first
        if (this.screenSize[0] > this.screenSize[1]) {
            // Swap example: if the array was filled as {2340, 1080}, it becomes {1080, 2340}.
            int i = this.screenSize[0];
            this.screenSize[0] = this.screenSize[1];
            this.screenSize[1] = i;
        }
        this.callback = refreshable;
    }

    @Override
    public final Context getContext() {
        return this.context;
    }

    @Override
    public final LayoutMetrics getBubbleHost() {
        return this.layout;
    }

    @Override
    public final InputContext getCandidateSource() {
        return this.inputConfig;
    }

    @Override
    public final CandidateSource getSmartService() {
        // The cache is never reset, so every later call returns the first smart state obtained.
        if (this.composing == null) {
            this.composing = this.inputConfig.getSmartState();
        }
        return this.composing;
    }

    @Override
    public final boolean isLeftHanded() {
        // Short-circuits, so getSmartService runs only when a layout exists and is landscape; bit
        // 0 of the flags decides, e.g. flags 5 gives true and flags 4 gives false.
        return this.layout != null && this.layout.isLandscape() && (getSmartService().getStateFlags() & 1) == 1;
    }

    @Override
    public final boolean isRightHanded() {
        // The first call fills the cache before the flags are read.
        getSmartService();
        return CandidateFlags.isMultiLine(getSmartService().getStateFlags());
    }

    @Override
    public final boolean isPortrait() {
        return this.inputConfig.getSettings().isNightMode();
    }

    @Override
    public final int getScreenWidth() {
        // With {1080, 2340} stored, the unflipped width is 2340 and the height 1080;
        // setVisible(true) swaps them.
        return this.flipped ? this.screenSize[0] : this.screenSize[1];
    }

    @Override
    public final int getScreenHeight() {
        return this.flipped ? this.screenSize[1] : this.screenSize[0];
    }

    @Override
    public final int getKeyboardLeft() {
        // Unlike isLeftHanded, this dereferences layout without a null check.
        return this.layout.getPaddingTop();
    }

    @Override
    public final float getScale(int i) {
        // MODE_CENTER (2) maps to 0.5, MODE_LEFT (1) to 0.25, and any other value to 0.
        return i == ComposingMode.MODE_CENTER ? 0.5f : i == ComposingMode.MODE_LEFT ? 0.25f : 0.0f;
    }

    @Override
    public final int getKeyboardTop() {
        return this.layout.getPaddingRight();
    }

    @Override
    public final void setVisible(boolean z) {
        // The same flag drives isFullScreen and the width and height swap.
        this.flipped = z;
    }

    @Override
    public final boolean isFullScreen() {
        return this.flipped;
    }

    @Override
    public final boolean isShowing() {
        return this.inputConfig.getSettings().isLandKeyboardFull();
    }

    @Override
    public final boolean isEnabled() {
        // False until onStart runs. Each onStart recomputes it as true only when the landscape
        // keyboard height level is nonzero.
        return this.hasComposing;
    }

    @Override
    public final void onStart() {
        this.hasComposing = this.inputConfig.getSettings().getLandKeyboardHeightModifyRatio() != 0;
    }

    @Override
    public final void onStop() {
        // MultiLineDisplay.refresh reaches the Refreshable through this method.
        this.callback.refresh();
    }
}
