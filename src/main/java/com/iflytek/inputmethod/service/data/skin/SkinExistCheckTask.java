/*
 * Reports whether any downloaded skin with an existing file is stored. It passes that boolean, no
 * theme and the given callback to skinLoader.loadTheme.
 */
package com.iflytek.inputmethod.service.data.skin;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.data.ipc.ValueCallback;

final class SkinExistCheckTask implements Runnable {
    final SkinChangeManager owner;
    final ValueCallback<Boolean> resultCallback;

    SkinExistCheckTask(SkinChangeManager skinChangeManager, ValueCallback<Boolean> valueCallback) {
        this.owner = skinChangeManager;
        this.resultCallback = valueCallback;
    }

    @Override
    public final void run() {
        // Local entries are ignored, so a store holding only local themes reports false.
        boolean isExist = this.owner.skinDataManager.isExistSkinChangeData();
        if (DebugLog.isDebugEnabled()) {
            DebugLog.debug(SkinChangeManager.TAG, "checkSkinChangeExist(), isExist is " + isExist);
        }
        this.owner.skinLoader.loadTheme(Boolean.valueOf(isExist), null, this.resultCallback);
    }
}
