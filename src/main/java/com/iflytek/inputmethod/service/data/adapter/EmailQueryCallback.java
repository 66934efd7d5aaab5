/*
 * Turns one prefix lookup result into exactly one posted reply of message 1. When records exist,
 * the first record's content is the answer. On the first miss it triggers the cache seeding and
 * answers by scanning the provider's suffixes for one that starts with the key, and every later
 * miss answers null.
 */
package com.iflytek.inputmethod.service.data.adapter;

import com.iflytek.data.db.task.ResultListener;
import com.iflytek.inputmethod.service.data.ipc.ValueCallback;
import com.iflytek.inputmethod.service.data.module.c.EmailRecord;

import java.util.List;

final class EmailQueryCallback implements ResultListener<EmailRecord> {

    final EmailCache cache;
    final ValueCallback callback;
    final String key;

    EmailQueryCallback(EmailCache cache, ValueCallback callback,
            String key) {
        super();
        this.cache = cache;
        this.callback = callback;
        this.key = key;
    }

    @Override
    public void onResult(List<EmailRecord> result, boolean isLastResult) {
        String suffix = null;
        
        if (result != null && result.size() > 0) {
            // Only the first record is used; the other records and isLastResult are ignored.
            EmailRecord record = result.get(0);
            
            CallbackMessage<String> msg = new CallbackMessage<String>();
            msg.data = record.getContent();
            msg.callback = this.callback;
            this.cache.postMessage(1, msg);
            
        } else if (result == null || result.size() == 0) {
            if (!this.cache.emailsLoaded) {
                // The flag is set before seeding starts, so only the first miss ever reads the
                // provider or seeds the cache.
                this.cache.emailsLoaded = true;
                // The seeding check runs asynchronously, so this reply is taken from the
                // provider's array instead of waiting for the cache.
                this.cache.store.checkEmpty(new EmailInsertCallback(this.cache));
            
                String[] suffixes = this.cache.listener.getValue().getEmailSuffixes();
                if (null != suffixes && suffixes.length != 0) {
                    for (String postfix : suffixes) {
                        // Example: key "gm" with suffixes ["qq.com", "gmail.com"] yields
                        // "gmail.com"; with no match the suffix stays null, and null is what gets
                        // posted.
                        if (postfix.startsWith(this.key)) {
                            suffix = postfix;
                            break;
                        }
                    }
                }

                CallbackMessage<String> msg = new CallbackMessage<String>();
                msg.data = suffix;
                msg.callback = this.callback;
                this.cache.postMessage(1, msg);
            } else {
                CallbackMessage<String> msg = new CallbackMessage<String>();
                msg.data = null;
                msg.callback = this.callback;
                this.cache.postMessage(1, msg);
            }
        }
    }
}
