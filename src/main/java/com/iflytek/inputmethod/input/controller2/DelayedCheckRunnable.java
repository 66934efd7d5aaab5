/*
 * Deferred task that, when run, starts ImeManager's speech resource copy for the manager and
 * context captured at construction.
 */
package com.iflytek.inputmethod.input.controller2;

import android.content.Context;

/**
 * ImeManager runnable.
 * 
 */
final class DelayedCheckRunnable implements Runnable
{
     final ImeManager manager;
     final Context con;

    DelayedCheckRunnable(ImeManager i, Context c)
    {
        manager = i;
        con = c;
    }

    @Override
    public final void run()
    {
        ImeManager.startSpeechResourceCopy(manager, con);
    }
}
