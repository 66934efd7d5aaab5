/*
 * Receiving side of IImeInstallListener. A subclass implements onInstallStateChanged, and
 * onTransact unpacks each incoming call into it. asInterface hands back the local object when the
 * binder lives in this process and otherwise wraps it in ImeInstallListenerProxy.
 */
package com.iflytek.inputmethod.service.main;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ImeInstallListenerStub extends Binder implements IImeInstallListener
{
	private static final String DESCRIPTOR = "com.iflytek.inputmethod.service.main.IImeInstallListener";

	public ImeInstallListenerStub()
	{
		// Registers this object under DESCRIPTOR, so queryLocalInterface on the same binder finds
		// it in-process.
		attachInterface(this, DESCRIPTOR);
	}

	public static IImeInstallListener asInterface(IBinder obj)
	{
		// A null binder yields null rather than a proxy.
		if (obj == null)
			return null;
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if (iin != null && iin instanceof IImeInstallListener)
		{
			return (IImeInstallListener) iin;
		}
		return new ImeInstallListenerProxy(obj);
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
		switch (code)
		{
			// Answers the interface query with DESCRIPTOR so the other side can check which
			// interface this binder serves.
			case INTERFACE_TRANSACTION:
			{
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_onInstallStateChanged:
			{
				// Checks that the caller wrote the same descriptor token before any argument is
				// read.
				data.enforceInterface(DESCRIPTOR);
				String _arg0;
				// Arguments are read in the order they were written: string key, int status,
				// string info, then an int marker for the Bundle.
				_arg0 = data.readString();
				int _arg1;
				_arg1 = data.readInt();
				String _arg2;
				_arg2 = data.readString();
				Bundle _arg3;
				// A nonzero marker means a Bundle follows; zero means null was sent.
				if (0 != data.readInt())
				{
					_arg3 = Bundle.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg3 = null;
				}
				this.onInstallStateChanged(_arg0, _arg1, _arg2, _arg3);
				// Tells the caller the call returned normally.
				reply.writeNoException();
				return true;
			}
		}
		// Unknown codes fall through to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}

	/**
	 * First user transaction code; onTransact dispatches to onInstallStateChanged only for this
	 * value.
	 */
	static final int TRANSACTION_onInstallStateChanged = (IBinder.FIRST_CALL_TRANSACTION + 0);
}
