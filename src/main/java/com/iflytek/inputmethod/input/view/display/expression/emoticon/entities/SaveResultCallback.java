/*
 * Receives the outcome of the save request from EmoticonAddActivity and forwards it as message 0
 * to the activity's handler. The handler shows the toast on its own thread.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoticon.entities;

import com.iflytek.inputmethod.service.data.ipc.Callback;

final class SaveResultCallback implements Callback
{
    final EmoticonAddActivity activity;

    SaveResultCallback(EmoticonAddActivity emoticonaddactivity)
    {
        activity = emoticonaddactivity;
    }

    @Override
    public final void onResult(Object result)
    {
        // A null result passes through this cast, and EmoticonAddHandler treats it as a failure.
        Boolean saved = (Boolean) result;
        activity.messageHandler.obtainMessage(0, saved).sendToTarget();
    }
}
