package com.iflytek.inputmethod.start;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowParcel;

/**
 * The host's part of a binder into another process: the caller gets no local interface (so it
 * talks through the service's proxy), and the service answers on its own binder threads, not on
 * the caller's main thread. A binder that the call carries reaches the service as one into the
 * caller's process (see CrossingParcel), so the service's calls back are marshalled too.
 */
public final class ProcessBinder extends Binder {
    /** One binder into another process for each binder that crossed, as the kernel keeps one per object. */
    private static final Map<IBinder, ProcessBinder> CROSSED = Collections.synchronizedMap(new IdentityHashMap<>());
    /** Set on a binder thread while it serves a call from another process. */
    private static final ThreadLocal<Boolean> SERVING = new ThreadLocal<>();
    private final ExecutorService binderThreads = Executors.newCachedThreadPool();
    private final IBinder service;

    public ProcessBinder(IBinder service) {
        this.service = service;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        try {
            return binderThreads.submit(() -> {
                SERVING.set(true);
                try {
                    return service.transact(code, data, reply, flags);
                } finally {
                    SERVING.remove();
                }
            }).get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new RemoteException(e.toString());
        }
    }

    /** Parcel as Robolectric has it, but a local binder read by a call from another process is a binder into that one. */
    @Implements(Parcel.class)
    public static class CrossingParcel extends ShadowParcel {
        @Implementation
        protected static IBinder nativeReadStrongBinder(long nativePtr) {
            IBinder binder = ShadowParcel.nativeReadStrongBinder(nativePtr);
            return SERVING.get() == null || !(binder instanceof Binder) || binder instanceof ProcessBinder ? binder
                    : CROSSED.computeIfAbsent(binder, ProcessBinder::new);
        }
    }
}
