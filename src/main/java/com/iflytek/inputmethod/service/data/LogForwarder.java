package com.iflytek.inputmethod.service.data;

import com.iflytek.inputmethod.service.assist.log.entity.ErrorLog;
import com.iflytek.inputmethod.service.data.ipc.LogCallback;

import java.util.ArrayList;
import java.util.Map;

/**
 * Forwards log callbacks to the provider's log collector. Error logs that arrive before a
 * collector exists are buffered in the manager's pendingErrorLogs.
 */
final class LogForwarder implements LogCallback {
    final DataManager manager;

    LogForwarder(DataManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onLog(ErrorLog log) {
        // Buffering and draining of pendingErrorLogs here both happen under DataManager.EMPTY_BYTES.
        synchronized (DataManager.EMPTY_BYTES) {
            if (this.manager.assistManager != null && this.manager.assistManager.getLogger() != null) {
                // The new log is sent before any buffered ones, so buffered logs reach the
                // collector after it, not in arrival order.
                this.manager.assistManager.getLogger().recordError(2, log);
                if (this.manager.pendingErrorLogs != null && !this.manager.pendingErrorLogs.isEmpty()) {
                    for (ErrorLog e : this.manager.pendingErrorLogs) {
                        this.manager.assistManager.getLogger().recordError(2, e);
                    }
                    this.manager.pendingErrorLogs.clear();
                }
            } else if (this.manager.pendingErrorLogs != null) {
                // No collector yet: keep the log until one is available
                this.manager.pendingErrorLogs.add(log);
            } else {
                // The buffer is created lazily, on the first log that finds no collector.
                this.manager.pendingErrorLogs = new ArrayList<>();
                this.manager.pendingErrorLogs.add(log);
            }
        }
    }

    @Override
    public final void onEvent(int flag, Map data) {
        // Events with no collector are dropped rather than buffered, and this path takes no lock.
        if (this.manager.assistManager != null && this.manager.assistManager.getLogger() != null) {
            this.manager.assistManager.getLogger().recordMap(flag, data);
        }
    }

    @Override
    public final void onFlush() {
        if (this.manager.assistManager != null && this.manager.assistManager.getLogger() != null) {
            this.manager.assistManager.getLogger().flush();
        }
    }
}
