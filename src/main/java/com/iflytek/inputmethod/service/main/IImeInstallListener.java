/*
 * Binder interface with one callback reporting an install state change for a key, with a status
 * code, info text and an optional Bundle.
 */
package com.iflytek.inputmethod.service.main;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface IImeInstallListener extends IInterface
{
	abstract void onInstallStateChanged(String key, int status, String info, Bundle data) throws RemoteException;
}
