/*
 * Server-side Binder base for IEncodeService: onTransact unpacks a call sent by
 * EncodeServiceProxy, runs the subclass's encode and writes the result back, while asInterface
 * gives callers either the local object or a new proxy.
 */
package com.iflytek.inputmethod.codescan.encoding;

public abstract class EncodeServiceStub extends android.os.Binder implements
		IEncodeService {

	/**
	 * Cast an IBinder object into an IEncodeService interface, generating a
	 * proxy if needed.
	 */
	public static IEncodeService asInterface(android.os.IBinder obj) {
		if (obj == null) {
			return null;
		}
		android.os.IInterface iin = obj
				.queryLocalInterface("com.iflytek.inputmethod.codescan.encoding.IEncodeService");
		// In the same process queryLocalInterface returns the object itself, so calls skip
		// parceling entirely.
		if (((iin != null) && (iin instanceof IEncodeService))) {
			return ((IEncodeService) iin);
		}
		return new EncodeServiceProxy(obj);
	}

	@Override
	public boolean onTransact(int code, android.os.Parcel data,
			android.os.Parcel reply, int flags) throws android.os.RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION: {
			reply.writeString("com.iflytek.inputmethod.codescan.encoding.IEncodeService");
			return true;
		}
		case TRANSACTION_encode: {
			// Rejects a Parcel whose interface token differs from the one the proxy writes first.
			data.enforceInterface("com.iflytek.inputmethod.codescan.encoding.IEncodeService");
			String _arg0;
			_arg0 = data.readString();
			String _arg1;
			_arg1 = data.readString();
			String _arg2;
			_arg2 = data.readString();
			int _arg3;
			_arg3 = data.readInt();
			// Values are read in the proxy's write order: typeId, content, imgPath, size.
			String _result = this.encode(_arg0, _arg1, _arg2, _arg3);
			reply.writeNoException();
			reply.writeString(_result);
			return true;
		}
		default: {
			return super.onTransact(code, data, reply, flags);
		}
		}
	}

	static final int TRANSACTION_encode = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
}
