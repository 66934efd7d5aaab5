package com.iflytek.inputmethod.service.main;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of IImeInstallListener; writes the arguments in the order ImeInstallListenerStub
 * reads them.
 */
final class ImeInstallListenerProxy implements IImeInstallListener
{
	private IBinder remote;

	ImeInstallListenerProxy(IBinder remote)
	{
		this.remote = remote;
	}

	@Override
	public IBinder asBinder()
	{
		return remote;
	}

	@Override
	public void onInstallStateChanged(String key, int status, String info, Bundle bundle) throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.iflytek.inputmethod.service.main.IImeInstallListener");
			data.writeString(key);
			data.writeInt(status);
			data.writeString(info);
			if (bundle != null)
			{
				data.writeInt(1);
				bundle.writeToParcel(data, 0);
			}
			else
			{
				data.writeInt(0);
			}
			remote.transact(ImeInstallListenerStub.TRANSACTION_onInstallStateChanged, data, reply, 0);
			reply.readException();
		}
		finally
		{
			reply.recycle();
			data.recycle();
		}
	}
}
