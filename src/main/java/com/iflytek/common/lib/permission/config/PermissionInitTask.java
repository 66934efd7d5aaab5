/*
 * Loads the record cache on a worker thread under the owner's lock, then posts the init message
 * with the callback to the handler thread. If recordCache is null, nothing is posted and the
 * callback never runs.
 */
package com.iflytek.common.lib.permission.config;

import com.iflytek.common.lib.permission.PermissionCallback;

final class PermissionInitTask implements Runnable {

    final PermissionImpl mOwner;
    final PermissionCallback mCallback;

    PermissionInitTask(PermissionImpl owner, PermissionCallback callback) {
        this.mOwner = owner;
        this.mCallback = callback;
    }

    @Override
    public final void run() {
        synchronized (mOwner.lock) {
            if (mOwner.recordCache != null) {
                // init cache
                mOwner.recordCache.load();
                mOwner.postMessage(PermissionHandler.MSG_REGISTERCALLBACK, 0, mCallback);
            }
        }
    }
}
