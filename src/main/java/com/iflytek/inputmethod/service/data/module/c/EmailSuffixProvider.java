/*
 * Exposes the email suffix string array resource through the ValueHolder interface. getValue
 * returns the provider itself, and release2 has nothing to free.
 */
package com.iflytek.inputmethod.service.data.module.c;

import android.content.Context;

import com.iflytek.inputmethod.service.data.ipc.ValueHolder;
import com.iflytek.inputmethod.smartisan.R;

public final class EmailSuffixProvider implements ValueHolder<Object> {

    private Context context;

    public EmailSuffixProvider(Context con) {
        context = con;
    }

    @Override
    public final Object getValue() {
        return this;
    }

    @Override
    public final void release2() {
    }

    /**
     * Reads the array from resources on every call; nothing is cached here.
     */
    public final String[] getEmailSuffixes() {
        return context.getResources().getStringArray(R.array.email_suffix);
    }
}
