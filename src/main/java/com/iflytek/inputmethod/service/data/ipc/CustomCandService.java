/*
 * Service for custom candidate data. saveData stores an item and reports through a Callback; the
 * other methods report readiness, availability by position and support for a key.
 */
package com.iflytek.inputmethod.service.data.ipc;

import com.iflytek.inputmethod.service.data.module.customcand.CustomCandData;
import com.iflytek.inputmethod.service.data.source.DataSource;

public interface CustomCandService {
    boolean saveData(CustomCandData customCandData, Callback<CustomCandData> callback);

    void setCallback(Callback<CustomCandData> callback);

    boolean isReady();

    DataSource getConfig(boolean async);

    boolean isAvailable(int position);

    boolean isSupported(String key);
}
