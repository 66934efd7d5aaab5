/*
 * Callable that runs the manager's initTasks and then returns its download infos for the type
 * given at construction, so each call initialises before it queries.
 */
package com.iflytek.inputmethod.service.assist.download.handle;

import java.util.concurrent.Callable;

final class IntValueCallable implements Callable {
    IntValueCallable(DownloadHandleManager downloadHandlerManager, int type) {
        owner = downloadHandlerManager;
        code = type;
    }

    @Override
    public final Object call() {
        DownloadHandleManager.initTasks(owner);
        return owner.getDownloadInfosByType(code);
    }

    final DownloadHandleManager owner;
    final int code;
}
