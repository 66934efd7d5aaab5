/*
 * Serves email-address completions by prefix from a word frequency cache and replies through the
 * base handler's message queue. queryAsync passes the prefix to the cache along with an
 * EmailQueryCallback. That callback posts message 1, and handleMessage passes the matched string,
 * or null, to the caller's callback. The suffix provider arrives through load and is read by the
 * callbacks when the cache has no match.
 */
package com.iflytek.inputmethod.service.data.adapter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.inputmethod.service.data.DataProvider;
import com.iflytek.inputmethod.service.data.cache.WordFrequencyCache;
import com.iflytek.inputmethod.service.data.ipc.QueryCallback;
import com.iflytek.inputmethod.service.data.ipc.ValueCallback;
import com.iflytek.inputmethod.service.data.ipc.ValueHolder;
import com.iflytek.inputmethod.service.data.module.c.EmailSuffixProvider;

public class EmailCache extends BaseDataHandler implements QueryCallback {
    static final String TAG = EmailCache.class.getSimpleName();

    ValueHolder<EmailSuffixProvider> listener;
    /**
     * Marks that the one-time fallback to the provider's suffixes has run; volatile makes a write
     * on one thread visible to reads on others.
     */
    volatile boolean emailsLoaded = false;
    WordFrequencyCache store;

    @Override
    public Object get() {
        return this;
    }

    public EmailCache(Context context, DataProvider provider, WordFrequencyCache store) {
        super(context, provider);

        this.store = store;
    }

    @Override
    public void load(ValueHolder dataHolder) {
        this.listener = dataHolder;
    }

    @Override
    public void release() {
        this.store.clearCache();
    }

    @Override
    protected void handleMessage(int msgType, Message msg) {
        switch (msgType) {
            case 1:
                // Message 1 carries a CallbackMessage<String> built by EmailQueryCallback; the old
                // value is always passed as null.
                CallbackMessage<String> handlerMsg = (CallbackMessage)msg.obj;
                String fullPath = handlerMsg.data;
                handlerMsg.callback.onResult(fullPath, null);
                break;
        }
    }

    @Override
    public void query(String partialFileName, ValueCallback<String> callback) {
        // Behaves exactly like queryAsync, so the result always arrives later through
        // handleMessage and never as a direct return.
        this.queryAsync(partialFileName, callback);
    }

    @Override
    public void queryAsync(String partialFileName, ValueCallback<String> callback) {
        // An empty prefix or a missing callback is dropped silently, and the caller then gets no
        // reply at all.
        if (TextUtils.isEmpty(partialFileName) || callback == null) {
            return;
        }

        this.store.queryByPrefix(partialFileName, new EmailQueryCallback(this, callback, partialFileName));
    }

    @Override
    public void remove(String content) {
        if (!TextUtils.isEmpty(content)) {
            // This raises the entry's count in the cache rather than deleting it; empty or null
            // content is ignored.
            this.store.increaseCount(content);
        }
    }
}
