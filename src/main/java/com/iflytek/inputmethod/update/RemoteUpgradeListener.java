/*
 * Binder-capable form of UpgradeListener, whose two callbacks may throw RemoteException when
 * delivered across processes.
 */
package com.iflytek.inputmethod.update;

import android.os.IInterface;
import android.os.RemoteException;

import com.iflytek.inputmethod.plugin.type.upgradeplugin.UpgradeResponseMsg;

public abstract interface RemoteUpgradeListener extends IInterface {
	public abstract void onUpgradeResponse(UpgradeResponseMsg responseMsg)throws RemoteException;
	public abstract void onUpgradeResult(boolean success)throws RemoteException;
}
