/*
 * Sends each MscListener callback to a listener in another process by packing its arguments into a
 * Parcel and running a blocking Binder transaction. Every method follows the same steps: obtain
 * request and reply parcels, write the MscListenerStub descriptor token, and write the arguments
 * in the order the stub reads them. It then transacts with the matching code and calls
 * readException, so a failure reported by the remote side is rethrown here. The finally block
 * recycles both parcels whether or not the call throws.
 */
package com.iflytek.common.lib.speech.msc.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class MscListenerProxy implements MscListener {
	
	/**
	 * The remote listener's binder; every call is sent through it, and asBinder returns it
	 * unchanged.
	 */
	private IBinder mRemote;

	MscListenerProxy(IBinder remote) {
		mRemote = remote;
	}

	public final IBinder asBinder() {
		return mRemote;
	}

	public final void notifyEvent(int event)
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(MscListenerStub.DESCRIPTOR);
			_data.writeInt(event);
			// Flag 0 makes the call synchronous: the thread waits until the stub has run
			// notifyEvent and written its reply.
			mRemote.transact(MscListenerStub.TRANSACTION_notifyEvent, _data,
					_reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	public final void notifyData(byte[] data, boolean asyn)
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(MscListenerStub.DESCRIPTOR);
			// writeByteArray stores a length prefix before the bytes, which lets the stub rebuild
			// a fresh array with createByteArray.
			_data.writeByteArray(data);
			// Booleans travel as ints, and the stub treats any nonzero value as true.
			_data.writeInt(((asyn) ? 1 : 0));
			mRemote.transact(MscListenerStub.TRANSACTION_notifyData, _data,
					_reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	public final void notifyErrorCode(int errorCode)
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(MscListenerStub.DESCRIPTOR);
			_data.writeInt(errorCode);
			mRemote.transact(MscListenerStub.TRANSACTION_notifyErrorCode,
					_data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	public final boolean isActive() throws RemoteException {
		boolean _result = false;
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(MscListenerStub.DESCRIPTOR);
			mRemote.transact(MscListenerStub.TRANSACTION_isActive, _data,
					_reply, 0);
			_reply.readException();
			// The reply holds the exception header first and then the result, so this read must
			// follow readException.
			_result = (_reply.readInt() != 0);
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	public final void notifyResult(String result)
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(MscListenerStub.DESCRIPTOR);
			_data.writeString(result);
			mRemote.transact(MscListenerStub.TRANSACTION_notifyResult, _data,
					_reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	public final void notifyEnd() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(MscListenerStub.DESCRIPTOR);
			mRemote.transact(MscListenerStub.TRANSACTION_notifyEnd, _data,
					_reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	public final void notifyProgress(int total, int current)
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(MscListenerStub.DESCRIPTOR);
			_data.writeInt(total);
			_data.writeInt(current);
			mRemote.transact(MscListenerStub.TRANSACTION_notifyProgress, _data,
					_reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	public final void notifyMessage(String msg) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(MscListenerStub.DESCRIPTOR);
			_data.writeString(msg);
			// The message is sent under transaction code 8, TRANSACTION_hehe, which the stub
			// routes to notifyMessage.
			mRemote.transact(MscListenerStub.TRANSACTION_hehe, _data,
					_reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}		
	}
}
