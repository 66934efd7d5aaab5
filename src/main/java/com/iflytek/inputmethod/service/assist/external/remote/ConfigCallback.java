/*
 * Two-outcome callback, success or failure, that carries no data and can be invoked across
 * processes through Binder.
 */
package com.iflytek.inputmethod.service.assist.external.remote;

/**
 * Interface for getting configuration callback
 */
public interface ConfigCallback extends android.os.IInterface
{
    void onSuccess() throws android.os.RemoteException;

    void onFailure() throws android.os.RemoteException;
}
