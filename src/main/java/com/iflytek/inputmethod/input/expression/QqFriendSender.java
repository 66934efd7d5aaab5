/*
 * Shares an image file by starting an explicit send activity named by the setting_qq_package and
 * setting_qq_to_friend_classname string resources, attaching the file as a stream URI.
 */
package com.iflytek.inputmethod.input.expression;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.iflytek.inputmethod.input.controller2.DialogHost;
import com.iflytek.inputmethod.smartisan.R;

import java.io.File;

public final class QqFriendSender extends ShareSender
{

    public QqFriendSender(DialogHost dialoghost, Context context)
    {
        super(dialoghost, context);
    }

    @Override
    public final void send(String path)
    {
        try
        {
            File file = new File(path);
            // Missing or empty files are skipped with no feedback.
            if(!file.exists() || file.length()<=0L)
            {
                return;
            }
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("image/*");
            intent.setFlags(0x10000000);
            Uri uri = Uri.fromFile(file);
            intent.putExtra("android.intent.extra.STREAM", uri);
            String packageName = context.getString(R.string.setting_qq_package);
            String className = context.getString(R.string.setting_qq_to_friend_classname);
            // The explicit component bypasses any chooser, so startActivity fails when that
            // activity is absent; the catch below swallows that and any other error, leaving send
            // with no result.
            intent.setComponent(new ComponentName(packageName, className));
            context.startActivity(intent);
        }
        catch(Exception exception)
        {
        }
    }
}
