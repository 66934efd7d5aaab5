/*
 * Binder interface delivering one result: a code, a text, a long value and flags.
 */
package com.iflytek.inputmethod.service.assist.blc.listener;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface OperationResultListener extends IInterface{
    public abstract void onResult(int what, String result, long value, int flags)
            throws RemoteException;
}
