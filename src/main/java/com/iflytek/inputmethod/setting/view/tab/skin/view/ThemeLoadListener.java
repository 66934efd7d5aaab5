package com.iflytek.inputmethod.setting.view.tab.skin.view;

import com.iflytek.inputmethod.service.data.ipc.ValueCallback;
import com.iflytek.inputmethod.service.data.module.theme.ThemeInfo;

final class ThemeLoadListener implements ValueCallback
{
    final SettingSkinChangeActivity owner;

    ThemeLoadListener(SettingSkinChangeActivity activity)
    {
        this.owner = activity;
    }

    @Override
    public final void onResult(Object data, Object theme)
    {
        // data must be a non-null Boolean, or this line throws.
        boolean success = ((Boolean) data).booleanValue();
        // Checks stopped, not destroyed as ThemeStateListener does, so results that arrive while
        // stopped are dropped.
        if (!owner.stopped && owner.handler != null)
        {
            if (!success)
            {
                owner.handler.removeMessages(5);
                owner.handler.sendEmptyMessage(5);
            }
            else
            {
                // On success the theme is marked changed, one message 1 is queued and theme is
                // passed on as a ThemeInfo. A failure only queues message 5.
                owner.skinData.getInnerPreferences().setSkinChangeEnabled(true);
                owner.handler.removeMessages(1);
                owner.handler.sendEmptyMessage(1);
                owner.startThemeTry((ThemeInfo) theme);
            }
        }
    }
}
