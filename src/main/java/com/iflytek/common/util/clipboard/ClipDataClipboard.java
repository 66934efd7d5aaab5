/*
 * Copies plain text to the system clipboard through the ClipData API with no label, silently
 * ignoring any failure.
 */
package com.iflytek.common.util.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public final class ClipDataClipboard
{

    public static void copyText(Context context, String s)
    {
        try
        {
            ((ClipboardManager)context.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText(null, s));
            return;
        }
        catch (Exception exception)
        {
            return;
        }
    }
}
