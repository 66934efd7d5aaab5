/*
 * Base for senders that share a file path; subclasses override send, which does nothing here.
 */
package com.iflytek.inputmethod.input.expression;

import android.content.Context;

import com.iflytek.inputmethod.input.controller2.DialogHost;

public abstract class ShareSender
{
    protected Context context;
    protected DialogHost inputSession;

    public ShareSender(DialogHost dialoghost, Context ctx)
    {
        inputSession = dialoghost;
        context = ctx;
    }

    public void send(String path)
    {
    }
}
