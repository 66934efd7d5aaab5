/*
 * Connection callback that, once the service connects, logs whether the speech service is open and
 * starts speech engine preparation only when it is not; disconnection is ignored.
 */
package com.iflytek.inputmethod.input.controller2;

import com.iflytek.common.util.log.Logging;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;

/**
 * ImeManager Adapter. Prepares the speech engine if Aitalk is not initialized.
 * 
 */
final class AitalkInitListener implements ConnectionListener
{
     final ImeManager manager;

    AitalkInitListener(ImeManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void onConnected()
    {
        Logging.info("ImeManager",
                "mMainAbilityService.isAitalkInited() = "
                        + manager.speechService.isOpen());
        // Checking first means an engine that is already open is not prepared again on a later
        // reconnect.
        if (!manager.speechService.isOpen())
        {
            manager.prepareSpeechEngine();
        }
    }

    @Override
    public final void onDisconnected()
    {
    }

}
