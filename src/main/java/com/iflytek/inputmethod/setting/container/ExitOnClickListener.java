/*
 * Finishes the LauncherSettingActivity it was built with when any button of its dialog is clicked,
 * whatever the button index.
 */
package com.iflytek.inputmethod.setting.container;

import android.content.DialogInterface;

final class ExitOnClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final LauncherSettingActivity activity;

    ExitOnClickListener(LauncherSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }
}
