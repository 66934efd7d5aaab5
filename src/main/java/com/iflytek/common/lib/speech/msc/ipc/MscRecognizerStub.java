/*
 * Receives recognizer commands sent over Binder and dispatches each one to an abstract
 * IMscRecognizer method that a subclass implements. asInterface is the entry point for callers
 * holding a binder: it hands back the local object when one is registered and otherwise wraps the
 * binder in a MscRecognizerProxy. onTransact serves the other direction. For each of the 33 codes
 * it verifies the interface token, reads the arguments in parameter order and calls the method. It
 * then writes a no-exception header followed by any boolean result. initialize is the only command
 * that receives a binder, which it turns into an MscListener for callbacks.
 */
package com.iflytek.common.lib.speech.msc.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side of IMscRecognizer: unmarshals each transaction and calls the matching abstract
 * method, writing results as ints.
 */
public abstract class MscRecognizerStub extends Binder implements IMscRecognizer {
	/**
	 * The caller's token must equal this one for enforceInterface to accept a transaction.
	 */
	private static final String DESCRIPTOR = "com.iflytek.common.lib.speech.msc.aidl.IMscRecognizer";

	/**
	 * The 33 codes run from 1 to 33 with no gaps or repeats. Each must match the numbering used by
	 * the sending side, so renumbering one breaks the protocol.
	 */
	static final int TRANSACTION_markUiFirstResult = 16;
	static final int TRANSACTION_markRecStart = 14;
	static final int TRANSACTION_markRecReady = 12;
	static final int TRANSACTION_markRecOpen = 11;
	static final int TRANSACTION_markUiLastResult = 17;
	static final int TRANSACTION_markRecClose = 13;
	static final int TRANSACTION_setServerUrl = 30;
	static final int TRANSACTION_uninitialize = 8;
	static final int TRANSACTION_setDomain = 29;
	static final int TRANSACTION_setInputType = 32;
	static final int TRANSACTION_setSid = 33;
	static final int TRANSACTION_setInputPackageName = 28;
	static final int TRANSACTION_setEngineType = 5;
	static final int TRANSACTION_setCompressEnabled = 22;
	static final int TRANSACTION_setPitch = 25;
	static final int TRANSACTION_setRecUserStop = 15;
	static final int TRANSACTION_setPunctuation = 21;
	static final int TRANSACTION_setVadPositions = 18;
	static final int TRANSACTION_setAuthIdUsr = 31;
	static final int TRANSACTION_setSilence = 27;
	static final int TRANSACTION_setSpeed = 23;
	static final int TRANSACTION_setDownloadFromId = 26;
	static final int TRANSACTION_markVadAudio = 9;
	static final int TRANSACTION_recordVadWrite = 10;
	static final int TRANSACTION_setWbest = 24;
	static final int TRANSACTION_abortRecognize = 3;
	static final int TRANSACTION_initialize = 1;
	static final int TRANSACTION_stop = 7;
	static final int TRANSACTION_writeAudio = 4;
	static final int TRANSACTION_uploadContacts = 19;
	static final int TRANSACTION_beginRecognize = 2;
	static final int TRANSACTION_uploadUserWord = 20;
	static final int TRANSACTION_setEnabled = 6;

	public MscRecognizerStub() {
		// Registering under DESCRIPTOR is what lets asInterface find this object through
		// queryLocalInterface in the same process.
		attachInterface(this, DESCRIPTOR);
	}

	/**
	 * Null binder gives null. A binder living in this process is returned as its own
	 * IMscRecognizer, so no marshalling happens.
	 */
	public static IMscRecognizer asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		// The instanceof check sends a local interface of another type down the proxy path instead
		// of failing a cast.
		if (iin != null && (iin instanceof IMscRecognizer)) {
			return (IMscRecognizer) iin;
		}
		// Any other binder, including one from another process, gets a proxy that marshals each
		// call.
		return new MscRecognizerProxy(obj);
	}

	public IBinder asBinder() {
		return this;
	}

	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		// Stays true for every handled code; only the default branch can change it.
		boolean result = true;
		switch (code) {
		case INTERFACE_TRANSACTION:
			// Answers the descriptor query so a remote caller can learn which interface this
			// binder serves.
			reply.writeString(DESCRIPTOR);
			break;
		case TRANSACTION_initialize: {
			data.enforceInterface(DESCRIPTOR);
			// A null binder is allowed and yields a null listener, so initialize may receive no
			// callback target.
			IBinder listenerBinder = data.readStrongBinder();
			MscListener listenerArg;
			if (listenerBinder == null) {
				listenerArg = null;
			} else {
				// Use the local listener when in the same process, else a proxy
				IInterface iin = listenerBinder.queryLocalInterface(MscListenerStub.DESCRIPTOR);
				listenerArg = iin != null && iin instanceof MscListener ? (MscListener) iin
						: new MscListenerProxy(listenerBinder);
			}
			// Arguments are read in the order they were written: binder, then string, then int.
			// Reading out of order would misparse the parcel.
			String textArg = data.readString();
			int keyArg = data.readInt();
			initialize(listenerArg, textArg, keyArg);
			reply.writeNoException();
			break;
		}
		case TRANSACTION_beginRecognize: {
			data.enforceInterface(DESCRIPTOR);
			String snArg = data.readString();
			String keyArg = data.readString();
			int valueArg = data.readInt();
			// The two strings and the int arrive positionally, matching beginRecognize's sn,
			// section and key parameters.
			boolean _result = beginRecognize(snArg, keyArg, valueArg);
			reply.writeNoException();
			// The no-exception header must come before the result, since the caller reads the
			// exception slot first; true is written as 1 and false as 0.
			reply.writeInt(_result ? 1 : 0);
			break;
		}
		case TRANSACTION_abortRecognize: {
			data.enforceInterface(DESCRIPTOR);
			abortRecognize();
			reply.writeNoException();
			break;
		}
		case TRANSACTION_writeAudio: {
			data.enforceInterface(DESCRIPTOR);
			// createByteArray yields a new array, or null if the sender wrote a null array. The
			// length int that follows is passed to writeAudio as sent, without comparison to the
			// array size.
			byte[] buffer = data.createByteArray();
			int size = data.readInt();
			writeAudio(buffer, size);
			reply.writeNoException();
			break;
		}
		case TRANSACTION_setEngineType: {
			data.enforceInterface(DESCRIPTOR);
			int engineTypeArg = data.readInt();
			setEngineType(engineTypeArg);
			reply.writeNoException();
			break;
		}
		case TRANSACTION_setEnabled: {
			data.enforceInterface(DESCRIPTOR);
			// Boolean arguments arrive as ints, and any nonzero value counts as true.
			boolean _arg0 = data.readInt() != 0;
			setEnabled(_arg0);
			reply.writeNoException();
			break;
		}
		case TRANSACTION_stop: {
			data.enforceInterface(DESCRIPTOR);
			stop();
			reply.writeNoException();
			break;
		}
		case TRANSACTION_uninitialize: {
			data.enforceInterface(DESCRIPTOR);
			uninitialize();
			reply.writeNoException();
			break;
		}
		case TRANSACTION_markVadAudio: {
			data.enforceInterface(DESCRIPTOR);
			int timeoutArg = data.readInt();
			markVadAudio(timeoutArg);
			reply.writeNoException();
			break;
		}
		case TRANSACTION_recordVadWrite: {
			data.enforceInterface(DESCRIPTOR);
			int volumeArg = data.readInt();
			recordVadWrite(volumeArg);
			reply.writeNoException();
			break;
		}
		case TRANSACTION_markRecOpen: {
			data.enforceInterface(DESCRIPTOR);
			markRecOpen();
			reply.writeNoException();
			break;
		}
		case TRANSACTION_markRecReady: {
			data.enforceInterface(DESCRIPTOR);
			markRecReady();
			reply.writeNoException();
			break;
		}
		case TRANSACTION_markRecClose: {
			data.enforceInterface(DESCRIPTOR);
			markRecClose();
			reply.writeNoException();
			break;
		}
		case TRANSACTION_markRecStart: {
			data.enforceInterface(DESCRIPTOR);
			markRecStart();
			reply.writeNoException();
			break;
		}
		case TRANSACTION_setRecUserStop: {
			data.enforceInterface(DESCRIPTOR);
			int priorityArg = data.readInt();
			setRecUserStop(priorityArg);
			reply.writeNoException();
			break;
		}
		case TRANSACTION_markUiFirstResult: {
			data.enforceInterface(DESCRIPTOR);
			
			markUiFirstResult();
			reply.writeNoException();
			break;
		}
		case TRANSACTION_markUiLastResult: {
			data.enforceInterface(DESCRIPTOR);
			markUiLastResult();
			reply.writeNoException();
			break;
		}
		case TRANSACTION_setVadPositions: {
			data.enforceInterface(DESCRIPTOR);
			int startArg = data.readInt();
			int endArg = data.readInt();
			int totalArg = data.readInt();
			int currentArg = data.readInt();
			// The four ints are taken in the order start, end, total, current; swapping two reads
			// would silently shift their values.
			setVadPositions(startArg, endArg, totalArg, currentArg);
			reply.writeNoException();
			break;
		}
		case TRANSACTION_uploadContacts: {
			data.enforceInterface(DESCRIPTOR);
			// createStringArray returns null when the sender wrote a null array, so uploadContacts
			// must cope with null keys.
			String[] keysArg = data.createStringArray();
			boolean _result = uploadContacts(keysArg);
			reply.writeNoException();
			reply.writeInt(_result ? 1 : 0);
			break;
		}
		case TRANSACTION_uploadUserWord: {
			data.enforceInterface(DESCRIPTOR);
			// The section string comes before the array, matching uploadUserWord's parameter
			// order.
			String sectionArg = data.readString();
			String[] keysArg = data.createStringArray();
			boolean _result = uploadUserWord(sectionArg, keysArg);
			reply.writeNoException();
			reply.writeInt(_result ? 1 : 0);
			break;
		}
		case TRANSACTION_setPunctuation: {
			data.enforceInterface(DESCRIPTOR);
			boolean onArg = data.readInt() != 0;
			setPunctuation(onArg);
			reply.writeNoException();
			break;
		}
		case TRANSACTION_setCompressEnabled: {
			data.enforceInterface(DESCRIPTOR);
			boolean onArg = data.readInt() != 0;
			setCompressEnabled(onArg);
			reply.writeNoException();
			break;
		}
		case TRANSACTION_setSpeed: {
			data.enforceInterface(DESCRIPTOR);
			int speedArg = data.readInt();
			setSpeed(speedArg);
			reply.writeNoException();
			break;
		}
		case TRANSACTION_setWbest: {
			data.enforceInterface(DESCRIPTOR);
			boolean onArg = data.readInt() != 0;
			setWbest(onArg);
			reply.writeNoException();
			break;
		}
		case TRANSACTION_setPitch: {
			data.enforceInterface(DESCRIPTOR);
			int pitchArg = data.readInt();
			setPitch(pitchArg);
			reply.writeNoException();
			break;
		}
		case TRANSACTION_setDownloadFromId: {
			data.enforceInterface(DESCRIPTOR);
			String downloadFromIdArg = data.readString();
			// readString returns null when a null was written, so the string setters here can
			// receive null.
			setDownloadFromId(downloadFromIdArg);
			reply.writeNoException();
			break;
		}
		case TRANSACTION_setSilence: {
			data.enforceInterface(DESCRIPTOR);
			boolean silenceArg = data.readInt() != 0;
			setSilence(silenceArg);
			reply.writeNoException();
			break;
		}
		case TRANSACTION_setInputPackageName: {
			data.enforceInterface(DESCRIPTOR);
			String packageNameArg = data.readString();
			setInputPackageName(packageNameArg);
			reply.writeNoException();
			break;
		}
		case TRANSACTION_setDomain: {
			data.enforceInterface(DESCRIPTOR);
			String domainArg = data.readString();
			setDomain(domainArg);
			reply.writeNoException();
			break;
		}
		case TRANSACTION_setServerUrl: {
			data.enforceInterface(DESCRIPTOR);
			String serverUrlArg = data.readString();
			setServerUrl(serverUrlArg);
			reply.writeNoException();
			break;
		}
		case TRANSACTION_setAuthIdUsr: {
			data.enforceInterface(DESCRIPTOR);
			String authIdUsrArg = data.readString();
			setAuthIdUsr(authIdUsrArg);
			reply.writeNoException();
			break;
		}
		case TRANSACTION_setInputType: {
			data.enforceInterface(DESCRIPTOR);
			int typeArg = data.readInt();
			setInputType(typeArg);
			reply.writeNoException();
			break;
		}
		case TRANSACTION_setSid: {
			data.enforceInterface(DESCRIPTOR);
			String sidArg = data.readString();
			setSid(sidArg);
			reply.writeNoException();
			break;
		}
		default:
			// Codes outside 1 to 33 fall back to Binder's default handling, which decides the
			// returned flag.
			result = super.onTransact(code, data, reply, flags);
		}
		return result;
	}
}
