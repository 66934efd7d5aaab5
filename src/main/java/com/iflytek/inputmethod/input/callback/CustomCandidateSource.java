/*
 * Contract for custom candidate data, readiness and scale; CustomCandidateBridge implements it by
 * forwarding to the custom candidate service.
 */
package com.iflytek.inputmethod.input.callback;

import com.iflytek.inputmethod.service.data.ipc.Callback;
import com.iflytek.inputmethod.service.data.module.customcand.CustomCandData;

public interface CustomCandidateSource {
    void setData(Callback<CustomCandData> callback);
    boolean isReady();
    float getScale();
}
