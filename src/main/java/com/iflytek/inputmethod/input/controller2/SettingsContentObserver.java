/*
 * Content observer that refreshes the owner's sound maker whenever the observed settings change;
 * notifications arrive on the handler given at construction.
 */
package com.iflytek.inputmethod.input.controller2;

import android.database.ContentObserver;
import android.os.Handler;

import com.iflytek.common.util.log.Logging;

/**
 * ImeManager Adapter. Observer for config change(ContentProvider).
 * 
 */
final class SettingsContentObserver extends ContentObserver
{
    final  ImeManager manager;

    public SettingsContentObserver(ImeManager i, Handler bg)
    {
        super(bg);
        manager = i;
    }

    @Override
    public final boolean deliverSelfNotifications()
    {
        // Keeps ContentObserver's default behaviour for self notifications.
        return super.deliverSelfNotifications();
    }

    @Override
    public final void onChange(boolean selfChange)
    {
        super.onChange(selfChange);
        if (Logging.isDebugEnabled())
            Logging.debug("ImeManager", "SettingsContentObserver onChange : "
                    + selfChange);
        manager.soundPlayer.updateSoundMaker();
    }
}
