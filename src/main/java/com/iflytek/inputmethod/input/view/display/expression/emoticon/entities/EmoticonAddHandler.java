/*
 * Turns save results posted by SaveResultCallback into a success or failure toast, unless the
 * activity has already reached onDestroy.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoticon.entities;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.iflytek.inputmethod.smartisan.R;

final class EmoticonAddHandler extends Handler
{
    final EmoticonAddActivity activity;

    EmoticonAddHandler(EmoticonAddActivity emoticonaddactivity)
    {
        activity = emoticonaddactivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        if (!activity.finishing)
            switch (message.what)
            {
            case 0:
                // Only Boolean.TRUE counts as success; false or null shows the failure toast.
                if (Boolean.TRUE.equals(message.obj))
                    Toast.makeText(activity, activity.getString(R.string.emoticon_custom_add_success), Toast.LENGTH_SHORT)
                            .show();
                else
                    Toast.makeText(activity, activity.getString(R.string.emoticon_custom_add_fail), Toast.LENGTH_SHORT)
                            .show();
                break;
            }
    }
}
