/*
 * Receives MscListener callbacks arriving over Binder and dispatches each one to the abstract
 * method a subclass implements. onTransact switches on the transaction code, checks the interface
 * token and reads the arguments in the order MscListenerProxy writes them. It then invokes the
 * callback and writes a no-exception reply, adding an int for isActive.
 */
package com.iflytek.common.lib.speech.msc.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class MscListenerStub extends Binder implements MscListener {
	/**
	 * Must equal the token the sender writes, because enforceInterface rejects a transaction whose
	 * token differs; MscListenerProxy and MscRecognizerStub reuse this value.
	 */
	static final String DESCRIPTOR = "com.iflytek.common.lib.speech.msc.aidl.IMscListenerAidl";

	/**
	 * Codes 1 through 8 must match the numbering used by the calling side; a mismatch would route
	 * a callback to the wrong method.
	 */
	static final int TRANSACTION_hehe = 8;
	static final int TRANSACTION_notifyData = 2;
	static final int TRANSACTION_notifyEnd = 6;
	static final int TRANSACTION_notifyErrorCode = 3;
	static final int TRANSACTION_notifyEvent = 1;
	static final int TRANSACTION_notifyProgress = 7;
	static final int TRANSACTION_notifyResult = 5;
	static final int TRANSACTION_isActive = 4;

	public MscListenerStub() {
		// Registering this object under the descriptor lets queryLocalInterface return it
		// directly, so callers in the same process skip marshalling.
		attachInterface(this, DESCRIPTOR);
	}

	public IBinder asBinder() {
		return this;
	}

	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		boolean result = true;
		switch (code) {
		case INTERFACE_TRANSACTION:
			reply.writeString(DESCRIPTOR);
			break;
		case TRANSACTION_notifyEvent: {
			data.enforceInterface(DESCRIPTOR);
			int eventArg = data.readInt();
			notifyEvent(eventArg);
			reply.writeNoException();
			break;
		}
		case TRANSACTION_notifyData: {
			data.enforceInterface(DESCRIPTOR);
			byte[] dataArg = data.createByteArray();
			boolean asynArg = data.readInt() != 0;
			notifyData(dataArg, asynArg);
			reply.writeNoException();
			break;
		}
		case TRANSACTION_notifyErrorCode: {
			data.enforceInterface(DESCRIPTOR);
			int errorCodeArg = data.readInt();
			notifyErrorCode(errorCodeArg);
			reply.writeNoException();
			break;
		}
		case TRANSACTION_isActive: {
			data.enforceInterface(DESCRIPTOR);
			boolean _result = isActive();
			reply.writeNoException();
			reply.writeInt((_result ? 1 : 0));
			break;
		}
		case TRANSACTION_notifyResult: {
			data.enforceInterface(DESCRIPTOR);
			String resultArg = data.readString();
			notifyResult(resultArg);
			reply.writeNoException();
			break;
		}
		case TRANSACTION_notifyEnd: {
			data.enforceInterface(DESCRIPTOR);
			notifyEnd();
			reply.writeNoException();
			break;
		}
		case TRANSACTION_notifyProgress: {
			data.enforceInterface(DESCRIPTOR);
			int totalArg = data.readInt();
			int currentArg = data.readInt();
			notifyProgress(totalArg, currentArg);
			reply.writeNoException();
			break;
		}
		case TRANSACTION_hehe: {
			data.enforceInterface(DESCRIPTOR);
			String msgArg = data.readString();
			notifyMessage(msgArg);
			reply.writeNoException();
			break;
		}
		default:
			// Unknown codes go to Binder's default handling, whose return value tells the driver
			// whether the code was recognized.
			result = super.onTransact(code, data, reply, flags);
		}
		return result;
	}
}
