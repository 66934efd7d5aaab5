/*
 * Callable that runs the manager's initTasks and then returns all of its download infos, so
 * initialisation always comes before the query.
 */
package com.iflytek.inputmethod.service.assist.download.handle;

import java.util.concurrent.Callable;

final class StatusCallable implements Callable {
    StatusCallable(DownloadHandleManager downloadHandlerManager) {
        owner = downloadHandlerManager;
    }

    @Override
    public final Object call() {
        DownloadHandleManager.initTasks(owner);
        return owner.getAllDownloadInfos();
    }

    final DownloadHandleManager owner;
}
