/*
 * Adapts CustomCandidateSource onto the custom candidate service held by InputDataManager,
 * forwarding callback registration and readiness unchanged.
 */
package com.iflytek.inputmethod.input.controller;

import com.iflytek.inputmethod.input.callback.CustomCandidateSource;
import com.iflytek.inputmethod.service.data.ipc.Callback;
import com.iflytek.inputmethod.service.data.module.customcand.CustomCandData;

final class CustomCandidateBridge implements CustomCandidateSource {
    final InputDataManager owner;

    CustomCandidateBridge(InputDataManager owner) {
        this.owner = owner;
    }

    @Override
    public final void setData(Callback<CustomCandData> callback) {
        owner.inputData.getCustomCandService().setCallback(callback);
    }

    @Override
    public final boolean isReady() {
        return owner.inputData.getCustomCandService().isReady();
    }

    @Override
    public final float getScale() {
        // The composing state chooses which config is read. The result is that config's average
        // scale times the view listener's scale, for example 0.9 times 1.2 gives 1.08.
        boolean landscape = owner.inputStateHolder.isComposing();
        return owner.inputData.getCustomCandService().getConfig(landscape).scaleAvg * owner.viewListener.getScale();
    }
}
