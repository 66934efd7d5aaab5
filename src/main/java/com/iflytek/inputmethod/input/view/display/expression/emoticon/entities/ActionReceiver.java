/*
 * Finishes the owning EmoticonAddActivity when a broadcast with the action string checked below
 * arrives. The activity registers this receiver in onCreate and unregisters it in onDestroy.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoticon.entities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ActionReceiver extends BroadcastReceiver
{
    final EmoticonAddActivity activity;

    ActionReceiver(EmoticonAddActivity emoticonaddactivity)
    {
        activity = emoticonaddactivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if ("action_inputmethod_destory".equals(action))
            activity.finish();
    }
}
