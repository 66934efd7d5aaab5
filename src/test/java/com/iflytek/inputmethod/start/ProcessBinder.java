package com.iflytek.inputmethod.start;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The host's part of a binder into another process: the caller gets no local interface (so it
 * talks through the service's proxy), and the service answers on its own binder threads, not on
 * the caller's main thread.
 */
public final class ProcessBinder extends Binder {
    private final ExecutorService binderThreads = Executors.newCachedThreadPool();
    private final IBinder service;

    public ProcessBinder(IBinder service) {
        this.service = service;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        try {
            return binderThreads.submit(() -> service.transact(code, data, reply, flags)).get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new RemoteException(e.toString());
        }
    }
}
