/*
 * Tells GreetingsDetailActivity's handler that the item fetcher finished, by posting message 1
 * with no payload; the fetched result itself is not passed on.
 */
package com.iflytek.inputmethod.input.view.display.greetings;

import android.os.Message;

import com.iflytek.inputmethod.service.data.ipc.Callback;

final class SmsCallback implements Callback {
    final GreetingsDetailActivity activity;

    SmsCallback(GreetingsDetailActivity greetingsDetailActivity) {
        this.activity = greetingsDetailActivity;
    }

    @Override
    public final void onResult(Object result) {
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = null;
        this.activity.handler.sendMessage(msg);
    }
}
