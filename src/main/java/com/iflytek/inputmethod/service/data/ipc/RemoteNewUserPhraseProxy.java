/*
 * Client-side Binder proxy that turns each NewUserPhraseData call into one synchronous transaction
 * on the wrapped IBinder. Every method runs the same steps. It obtains request and reply parcels,
 * writes the interface token and any argument, and transacts with a fixed code. readException then
 * rethrows an error raised on the remote side, the result is read, and both parcels are recycled
 * in finally. The codes 1 to 8 and the token string must match the dispatch on the receiving side,
 * or calls reach the wrong handler or are rejected.
 */
package com.iflytek.inputmethod.service.data.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class RemoteNewUserPhraseProxy implements NewUserPhraseData {

	/**
	 * Handle to the remote object; every call goes through it, and asBinder returns it unchanged.
	 */
	private IBinder remote;

	RemoteNewUserPhraseProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return this.remote;
	}

	@Override
	public int getSize() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int result;
		// The reply is read into a local before the finally block runs, because a recycled parcel
		// must not be read again. Recycling in finally returns both parcels to the pool even when
		// transact or readException throws.
		try {
			data.writeInterfaceToken("com.iflytek.inputmethod.service.data.interfaces.IRemoteNewUserPhraseData");
			// Flags 0 make this a two-way call that blocks until the remote side has written the
			// reply.
			this.remote.transact(1, data, reply, 0);
			reply.readException();
			result = reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	@Override
	public void setValue(int value) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.iflytek.inputmethod.service.data.interfaces.IRemoteNewUserPhraseData");
			// Arguments are written after the token, in the order the receiving side reads them.
			data.writeInt(value);
			this.remote.transact(2, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int getCursor() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int result;
		try {
			data.writeInterfaceToken("com.iflytek.inputmethod.service.data.interfaces.IRemoteNewUserPhraseData");
			this.remote.transact(3, data, reply, 0);
			reply.readException();
			result = reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	@Override
	public void setSize(int value) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.iflytek.inputmethod.service.data.interfaces.IRemoteNewUserPhraseData");
			data.writeInt(value);
			this.remote.transact(4, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int getOffset() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int result;
		try {
			data.writeInterfaceToken("com.iflytek.inputmethod.service.data.interfaces.IRemoteNewUserPhraseData");
			this.remote.transact(5, data, reply, 0);
			reply.readException();
			result = reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	@Override
	public void setCursor(int value) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.iflytek.inputmethod.service.data.interfaces.IRemoteNewUserPhraseData");
			data.writeInt(value);
			this.remote.transact(6, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public String getWord() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		String result;
		try {
			data.writeInterfaceToken("com.iflytek.inputmethod.service.data.interfaces.IRemoteNewUserPhraseData");
			this.remote.transact(7, data, reply, 0);
			reply.readException();
			result = reply.readString(); 
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	@Override
	public void setText(String text) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.iflytek.inputmethod.service.data.interfaces.IRemoteNewUserPhraseData");
			data.writeString(text);
			this.remote.transact(8, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}

	}

}
