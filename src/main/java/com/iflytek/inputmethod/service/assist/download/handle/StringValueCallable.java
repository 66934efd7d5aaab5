/*
 * Callable that runs the manager's initTasks and then returns the download info for the url key
 * given at construction, initialising before the lookup.
 */
package com.iflytek.inputmethod.service.assist.download.handle;

import java.util.concurrent.Callable;

final class StringValueCallable implements Callable {
    StringValueCallable(DownloadHandleManager downloadHandlerManager, String url) {
        owner = downloadHandlerManager;
        key = url;
    }

    @Override
    public final Object call() {
        DownloadHandleManager.initTasks(owner);
        return owner.getDownloadInfo(key);
    }

    final DownloadHandleManager owner;
    final String key;
}
