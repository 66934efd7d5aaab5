/*
 * Turns a fatal error reported by the decoder engine into a crash: it logs the reason when debug
 * logging is on, dumps traces when ImeStatus is initialized, and then throws.
 */
package com.iflytek.inputmethod.service.smart.decoder;

import com.iflytek.common.util.log.Logging;
import com.iflytek.inputmethod.service.assist.log.builder.LogInitializer;
import com.iflytek.inputmethod.service.smart.engine.listener.EngineListener;
import com.iflytek.inputmethod.status.ImeStatus;

final class EngineFatalListener implements EngineListener
{
    final SmartDecodeHandler handler;

    EngineFatalListener(SmartDecodeHandler h)
    {
        this.handler = h;
    }

    @Override
    public final void onEngineFatalError(String reasonMsg)
    {
        if (Logging.isDebugLogging())
        {
            Logging.debug("SmartDecodeHandler", "on engine fatal error:" + reasonMsg);
        }
        if (ImeStatus.isInitialized())
        {
            LogInitializer.dumpTraces("LocalEngine");
        }
        // The reason text is repeated in the exception message, so it survives even when debug
        // logging is off.
        throw new RuntimeException("on engine fatal error:" + reasonMsg);
    }
}
