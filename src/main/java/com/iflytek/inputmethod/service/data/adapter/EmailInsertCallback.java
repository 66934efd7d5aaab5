/*
 * Receives the result of the cache's emptiness check. When the result is true, it seeds the
 * frequency cache with every suffix from the provider so that later prefix queries can find them
 * there.
 */
package com.iflytek.inputmethod.service.data.adapter;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.data.ipc.ValueCallback;

final class EmailInsertCallback implements ValueCallback {

    final EmailCache cache;

    EmailInsertCallback(EmailCache cache) {
        super();
        this.cache = cache;
    }

    @Override
    public void onResult(Object newValue, Object oldValue) {
        // newValue must be a non-null Boolean, because unboxing null throws.
        boolean branch = (Boolean)newValue;
        if (branch) {
            String[] internalEmails = this.cache.listener.getValue().getEmailSuffixes();

            this.cache.store.increaseCounts(internalEmails);
            
            if (DebugLog.isEnabled()) {
                DebugLog.log(EmailCache.TAG, "insert inneral emails to cache");
            }
        }
    }
    
}
