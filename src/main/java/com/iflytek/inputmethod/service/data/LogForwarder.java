package com.iflytek.inputmethod.service.data;

import com.iflytek.inputmethod.service.assist.log.entity.ErrorLog;
import com.iflytek.inputmethod.service.data.ipc.LogCallback;

import java.util.ArrayList;
import java.util.Map;

/**
 * Forwards log callbacks to the provider's log collector. Error logs that arrive before a
 * collector exists are buffered in the manager's pendingLogs.
 */
final class LogForwarder implements LogCallback {
    final DataManager manager;

    LogForwarder(DataManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onLog(ErrorLog log) {
        // Buffering and draining of pendingLogs here both happen under DataManager.lock.
        synchronized (DataManager.lock) {
            if (this.manager.provider != null && this.manager.provider.getLogCollector() != null) {
                // The new log is sent before any buffered ones, so buffered logs reach the
                // collector after it, not in arrival order.
                this.manager.provider.getLogCollector().collectError(2, log);
                if (this.manager.pendingLogs != null && !this.manager.pendingLogs.isEmpty()) {
                    for (ErrorLog e : this.manager.pendingLogs) {
                        this.manager.provider.getLogCollector().collectError(2, e);
                    }
                    this.manager.pendingLogs.clear();
                }
            } else if (this.manager.pendingLogs != null) {
                // No collector yet: keep the log until one is available
                this.manager.pendingLogs.add(log);
            } else {
                // The buffer is created lazily, on the first log that finds no collector.
                this.manager.pendingLogs = new ArrayList<>();
                this.manager.pendingLogs.add(log);
            }
        }
    }

    @Override
    public final void onEvent(int flag, Map data) {
        // Events with no collector are dropped rather than buffered, and this path takes no lock.
        if (this.manager.provider != null && this.manager.provider.getLogCollector() != null) {
            this.manager.provider.getLogCollector().collectLog(flag, data);
        }
    }

    @Override
    public final void onFlush() {
        if (this.manager.provider != null && this.manager.provider.getLogCollector() != null) {
            this.manager.provider.getLogCollector().flush(1);
        }
    }
}
