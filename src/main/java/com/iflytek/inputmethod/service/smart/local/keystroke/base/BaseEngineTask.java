/*
 * Base for tasks that run on the NET_ENGINE_THREAD background handler and report back through
 * ResultCallback, whose methods each subclass supplies.
 */
package com.iflytek.inputmethod.service.smart.local.keystroke.base;

import com.iflytek.common.thread.BackgroundHandler;
import com.iflytek.common.thread.callback.ThreadId;
import com.iflytek.inputmethod.service.smart.local.keystroke.callback.ResultCallback;

public abstract class BaseEngineTask extends BackgroundHandler implements ResultCallback {
    public BaseEngineTask() {
        super(ThreadId.NET_ENGINE_THREAD);
    }
}
