/*
 * Gets custom candidate data for the current background state of the plugin manager and passes it
 * through the owner's merge step to the callback. Cached data is reused when it matches that
 * state; otherwise the data is reloaded and checked against plugins.
 */
package com.iflytek.inputmethod.service.data.skin;

import com.iflytek.inputmethod.service.data.ipc.Callback;
import com.iflytek.inputmethod.service.data.module.customcand.CustomCandData;

final class CustomCandLoadTask implements Runnable {
    final CustomCandManager owner;
    final Callback callback;

    CustomCandLoadTask(CustomCandManager customCandManager, Callback callback) {
        this.owner = customCandManager;
        this.callback = callback;
    }

    @Override
    public final void run() {
        boolean isInBackground = this.owner.pluginManager.isInBackground();
        CustomCandData data = this.owner.getData();
        // Reload only when the cached data is missing or was loaded for the other state
        if (isInBackground != this.owner.cacheLoaded || data == null) {
            CustomCandData loadData = this.owner.loadData(isInBackground);
            // The plugin check runs only on freshly loaded data; reused cached data skips it.
            this.owner.checkPlugins(loadData);
            this.owner.mergeCandData(loadData, this.callback);
            return;
        }
        this.owner.mergeCandData(data, this.callback);
    }
}
