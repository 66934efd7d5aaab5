/*
 * Implements MapLogger by passing each map and flag to applyConfig on a remote binder. It does
 * nothing when the binder is null, and it ignores a RemoteException, so callers see neither
 * failure.
 */
package com.iflytek.inputmethod.service.assist.log.cache;

import android.os.RemoteException;

import com.iflytek.inputmethod.service.assist.external.remote.IAssistBinder;
import com.iflytek.inputmethod.service.assist.log.interfaces.MapLogger;

import java.util.Map;

public final class RemoteOpLogger implements MapLogger {
    private IAssistBinder remote;

    public RemoteOpLogger(IAssistBinder remoteService) {
        this.remote = remoteService;
    }

    @Override // com.iflytek.inputmethod.service.assist.log.interfaces.MapLogger
    public final void recordMapEntry(Map map, boolean flag) {
        try {
            if (this.remote != null) {
                // The call crosses a process boundary, so a dead remote shows up as a
                // RemoteException, which is caught below and ignored.
                this.remote.applyConfig(map, flag);
            }
        } catch (RemoteException e) {
        }
    }
}
