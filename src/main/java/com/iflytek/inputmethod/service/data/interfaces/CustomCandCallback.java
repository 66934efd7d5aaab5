package com.iflytek.inputmethod.service.data.interfaces;

import com.iflytek.inputmethod.service.data.module.customcand.CustomCandData;

/** Listener of the custom candidate bar data, registered with MainServiceClient.addCandListener. */
public interface CustomCandCallback {
    /** The data asked for with resetAll has been loaded. */
    void onFinished(CustomCandData data);

    /** The data has been saved (applyCustomCand). */
    void onUpdated();
}
