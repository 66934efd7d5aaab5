/*
 * Copies text to the clipboard through the older android.text.ClipboardManager setText call,
 * ignoring any failure.
 */
package com.iflytek.common.util.clipboard;

import android.content.Context;
import android.text.ClipboardManager;

public final class LegacyClipboard
{

    public static void copyText(Context context, String s)
    {
        try
        {
            ((ClipboardManager)context.getSystemService("clipboard")).setText(s);
            return;
        }
        catch (Exception exception)
        {
            return;
        }
    }
}
