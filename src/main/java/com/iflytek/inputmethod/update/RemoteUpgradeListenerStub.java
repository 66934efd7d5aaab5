/*
 * Receiving side of RemoteUpgradeListener: subclasses implement the two callbacks, and onTransact
 * unpacks incoming transactions and dispatches them to those callbacks.
 */
package com.iflytek.inputmethod.update;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.iflytek.inputmethod.plugin.type.upgradeplugin.UpgradeResponseMsg;

public abstract class RemoteUpgradeListenerStub extends Binder implements RemoteUpgradeListener {
	public RemoteUpgradeListenerStub()
	{
		// Registers the descriptor so that queryLocalInterface in the same process returns this
		// object instead of a proxy. It must match the string checked in onTransact.
		attachInterface(this, "com.iflytek.inputmethod.update.OnRemoteUpgradeListerner");
	}

	public static RemoteUpgradeListener asInterface(IBinder binder)
	{
		if (binder == null)
			return null;
		IInterface localInterface = binder.queryLocalInterface("com.iflytek.inputmethod.update.OnRemoteUpgradeListerner");
		if ((localInterface != null) && ((localInterface instanceof RemoteUpgradeListener)))
			return (RemoteUpgradeListener)localInterface;
		// A binder from another process is wrapped in UpgradeListenerProxy, which must write
		// arguments in the same order onTransact reads them.
		return new UpgradeListenerProxy(binder);
	}

	@Override
	public IBinder asBinder()
	{
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException
			{
		switch (code) {
		default:
			return super.onTransact(code, data, reply, flags);
		// The standard Binder interface query code; it is answered with the descriptor.
		case 1598968902:
			reply.writeString("com.iflytek.inputmethod.update.OnRemoteUpgradeListerner");
			return true;
		case 1:
			data.enforceInterface("com.iflytek.inputmethod.update.OnRemoteUpgradeListerner");
			// A leading int flags whether a message follows; 0 yields null.
			UpgradeResponseMsg responseMsg = data.readInt() != 0 ? UpgradeResponseMsg.CREATOR.createFromParcel(data) : null;
			onUpgradeResponse(responseMsg);
			reply.writeNoException();
			return true;
		case 2:
			data.enforceInterface("com.iflytek.inputmethod.update.OnRemoteUpgradeListerner");
			// The success flag travels as an int, with nonzero meaning true.
			onUpgradeResult(data.readInt() != 0);
			reply.writeNoException();
			return true;
		}
			}
}
