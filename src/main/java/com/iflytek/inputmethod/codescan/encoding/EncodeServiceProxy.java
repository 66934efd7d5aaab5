/*
 * Client-side Binder proxy for IEncodeService: encode packs its arguments into a Parcel, sends
 * them over the wrapped IBinder and reads back one string.
 */
package com.iflytek.inputmethod.codescan.encoding;

final class EncodeServiceProxy implements IEncodeService {
	private android.os.IBinder mRemote;

	EncodeServiceProxy(android.os.IBinder remote) {
		mRemote = remote;
	}

	public android.os.IBinder asBinder() {
		return mRemote;
	}

	public java.lang.String encode(String typeId, String content,
			String imgPath, int size) throws android.os.RemoteException {
		android.os.Parcel _data = android.os.Parcel.obtain();
		android.os.Parcel _reply = android.os.Parcel.obtain();
		java.lang.String _result;
		try {
			_data.writeInterfaceToken("com.iflytek.inputmethod.codescan.encoding.IEncodeService");
			_data.writeString(typeId);
			_data.writeString(content);
			_data.writeString(imgPath);
			_data.writeInt(size);
			// Flags 0 makes this a blocking two-way call, and the arguments must stay in the order
			// EncodeServiceStub reads them.
			mRemote.transact(
					EncodeServiceStub.TRANSACTION_encode,
					_data, _reply, 0);
			_reply.readException();
			_result = _reply.readString();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}
}
