/*
 * Callback that turns a boolean result into a handler message for SettingSkinChangeActivity: true
 * queues message 2 (disabled state) and false queues message 3 (download needed).
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view;

import com.iflytek.inputmethod.service.data.ipc.ValueCallback;

final class ThemeStateListener implements ValueCallback
{
    final SettingSkinChangeActivity owner;

    ThemeStateListener(SettingSkinChangeActivity activity)
    {
        this.owner = activity;
    }

    @Override
    public final void onResult(Object data, Object arg)
    {
        // data must be a Boolean; another type throws ClassCastException, and null throws
        // NullPointerException when unboxed.
        boolean variable = ((Boolean) data).booleanValue();
        // The result is dropped once the activity is destroyed or has no handler.
        if (!owner.destroyed && owner.handler != null)
        {
            if (variable)
            {
                // Removing pending copies first keeps at most one such message queued.
                owner.handler.removeMessages(2);
                owner.handler.sendEmptyMessage(2);
            }
            else
            {
                owner.handler.removeMessages(3);
                owner.handler.sendEmptyMessage(3);
            }
        }
    }
}
