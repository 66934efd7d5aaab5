/*
 * Shares an image file through the first activity that both handles image sends and belongs to the
 * package name written in the code below. The match comes from asking the package manager for all
 * activities that accept ACTION_SEND with an image MIME type in the default category. The
 * resulting intent is launched through the dialog host rather than the context.
 */
package com.iflytek.inputmethod.input.expression;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.iflytek.inputmethod.input.controller2.DialogHost;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public final class QqSender extends ShareSender
{

    public QqSender(DialogHost dialoghost, Context context)
    {
        super(dialoghost, context);
    }

    @Override
    public final void send(String path)
    {
        String action = "android.intent.action.SEND";
        Intent intent = new Intent(action);
        String type = "image/*";
        intent.setType(type);
        Context context = this.context;
        String queryType = "image/*";
        Intent queryIntent = new Intent(action, null);
        queryIntent.addCategory("android.intent.category.DEFAULT");
        queryIntent.setType(queryType);
        PackageManager packagemanager = context.getPackageManager();
        List list = packagemanager.queryIntentActivities(queryIntent, 0);
        String name = null;
        if(list != null)
        {
            boolean empty = list.isEmpty();
            if(!empty)
            {
                Iterator iterator = list.iterator();
                ResolveInfo info;
                // Stops at the first entry whose package matches, or sets info to null once the
                // list runs out; entries without activity info are skipped.
                do
                {
                    if(!iterator.hasNext())
                    {
                        info = null;
                        break;
                    }
                    info = (ResolveInfo)iterator.next();
                } while(info == null || info.activityInfo == null || !info.activityInfo.packageName.equals("com.tencent.mobileqq"));
                if(info != null)
                    name = info.activityInfo.name;
            }
        }

        // Nothing happens when no matching activity is installed or when the file does not exist.
        if(name != null)
        {
            String qqPackage = "com.tencent.mobileqq";
            intent.setClassName(qqPackage, name);
            File file = new File(path);
            if(file.exists())
            {
                Uri uri = Uri.fromFile(file);
                intent.putExtra("android.intent.extra.STREAM", uri);
                inputSession.launchActivity(intent);
            }
        }
    }
}
