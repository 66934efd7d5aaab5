/*
 * Forwards logging calls across a binder to an IAssistBinder, mapping each LogSink method onto one
 * remote method with a different name; for example, setSessionId goes to setHeader and flush to
 * startUpload. Every RemoteException is caught and dropped, so a failing remote side makes calls
 * silently do nothing and the caller gets no signal. Calls pass through one at a time, with no
 * buffering, retry or state kept here.
 */
package com.iflytek.inputmethod.service.assist.log.cache;

import android.os.RemoteException;

import com.iflytek.inputmethod.service.assist.external.remote.IAssistBinder;
import com.iflytek.inputmethod.service.assist.log.interfaces.LogSink;
import com.iflytek.inputmethod.service.assist.log.entity.AsrUseLog;
import com.iflytek.inputmethod.service.assist.log.entity.ErrorLog;

import java.util.Map;

public final class RemoteLogClient implements LogSink {

    /**
     * Never checked for null. A null service makes each call throw a NullPointerException, which
     * the RemoteException handlers do not catch.
     */
    private IAssistBinder remoteService;

    public RemoteLogClient(IAssistBinder service) {
        this.remoteService = service;
    }

    @Override
    public final void setSessionId(String id) {
        try {
            remoteService.setHeader(id);
        } catch (RemoteException e) {
        }
    }

    @Override
    public final void setLogLevel(int level) {
        try {
            remoteService.setCapacity(level);
        } catch (RemoteException e) {
        }
    }

    @Override
    public final void setEnabled(boolean enabled) {
        try {
            remoteService.setLocked(enabled);
        } catch (RemoteException e) {
        }
    }

    @Override
    public final void flush() {
        try {
            remoteService.startUpload();
        } catch (RemoteException e) {
        }
    }

    @Override
    public final void recordEntry(int type, String key, String value) {
        try {
            remoteService.setPairValue(type, key, value);
        } catch (RemoteException e) {
        }
    }

    @Override
    public final void recordTimedEvent(int type, String key, long timeMillis) {
        try {
            remoteService.setLongValue(type, key, timeMillis);
        } catch (RemoteException e) {
        }
    }

    @Override
    public final void recordError(int type, ErrorLog log) {
        try {
            // Rebuilds the urgent flag from the type: only type 5 is sent as true, matching
            // LogFacade.recordError, and every other value is sent as false.
            remoteService.logError(log, type == 5);
        } catch (RemoteException e) {
        }
    }

    @Override
    public final void recordMap(int type, Map payload) {
        try {
            remoteService.setProperties(type, payload);
        } catch (RemoteException e) {
        }
    }

    @Override
    public final void clear() {
        try {
            remoteService.startSync();
        } catch (RemoteException e) {
        }
    }

    @Override
    public final void recordAsrUse(int type, AsrUseLog log) {
        try {
            remoteService.logAsrUse(type, log);
        } catch (RemoteException e) {
        }
    }

    @Override
    public final void release() {
        try {
            remoteService.stopUpload();
        } catch (RemoteException e) {
        }
    }

    @Override
    public final void setUploadUrl(String url) {
        try {
            remoteService.setFooter(url);
        } catch (RemoteException e) {
        }
    }

    @Override
    public final void close() {
        try {
            // This is the same remote call that setEnabled(true) makes, so the service cannot tell
            // closing apart from enabling.
            remoteService.setLocked(true);
        } catch (RemoteException e) {
        }
    }
}
