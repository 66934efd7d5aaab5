/*
 * Turns incoming binder transactions for the IAssistBinder interface into calls on abstract
 * methods that a subclass supplies. A client gets an IAssistBinder through asInterface. It
 * receives this same object when the binder lives in its own process, and a proxy when it does
 * not. Calls made through a proxy arrive here as a code and a Parcel. onTransact picks the case by
 * code, checks the interface token, reads the arguments in the order they were written, calls the
 * method, and writes a no-exception header followed by any result. The constructor registers a
 * descriptor string, asInterface looks that same string up, and every case checks it, so all of
 * these copies must stay identical.
 */
package com.iflytek.inputmethod.service.assist.external.remote;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.view.inputmethod.EditorInfo;

import com.iflytek.inputmethod.service.assist.blc.entity.UploadDataInfo;
import com.iflytek.inputmethod.service.assist.download.DownloadObserverInfo;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadTaskObserverStub;
import com.iflytek.inputmethod.service.assist.blc.listener.OperationResultListenerStub;
import com.iflytek.inputmethod.service.assist.log.interfaces.InputInfoStub;
import com.iflytek.inputmethod.service.assist.log.entity.AsrUseLog;
import com.iflytek.inputmethod.service.assist.log.entity.ErrorLog;
import com.iflytek.inputmethod.service.assist.notice.entity.NoticeItem;
import com.iflytek.inputmethod.service.assist.notice.listener.NoticeListenerStub;
import com.iflytek.inputmethod.service.main.ImeInstallListenerStub;

import java.util.List;

/**
 * Receiving side of the IAssistBinder binder interface: it decodes each transaction and calls the
 * abstract method. The implementation supplies those methods; AssistBinderProxy is the sending
 * side.
 */
public abstract class AssistBinderStub extends Binder implements IAssistBinder {

	public AssistBinderStub() {
		// attachInterface records this object under the descriptor, so queryLocalInterface with
		// that descriptor returns it directly inside this process. Without this step, asInterface
		// would wrap even a local object in a proxy, and each call would be marshalled through
		// parcels for no reason.
		this.attachInterface(this, "com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
	}

	/**
	 * Gives null for a null binder, and the local object when the binder belongs to this process.
	 * Any other binder gets an AssistBinderProxy that sends each call as a transaction. Callers
	 * should use this method rather than casting an IBinder, because a binder from another process
	 * is not an IAssistBinder instance.
	 */
	public static IAssistBinder asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		// queryLocalInterface yields the object stored by attachInterface only when the descriptor
		// matches and the binder is local. For a binder from another process it gives null, which
		// leads to the proxy branch below.
		IInterface iin = obj.queryLocalInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
		// The instanceof test also rejects a local object that was registered under this
		// descriptor but does not implement IAssistBinder. In that case a proxy is built even
		// within the process.
		if ((iin != null) && (iin instanceof IAssistBinder)) {
			return (IAssistBinder) iin;
		}
		// Each call builds a new proxy around obj. Two calls with the same remote binder therefore
		// give two distinct wrapper objects that both reach one remote object.
		return new AssistBinderProxy(obj);
	}

	@Override
	public IBinder asBinder() {
		// Returning this makes the stub its own binder. This is the object handed to other
		// processes when this service is passed across.
		return this;
	}

	// Dispatches each incoming transaction code to the matching interface method.
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		// Each case after INTERFACE_TRANSACTION has the same layout: enforceInterface, then the
		// arguments read in declared order, then the call, then writeNoException, then the return
		// value if there is one. The reply is read back by position, so the header must come
		// before the result. Returning true tells the Binder that the code was handled.
		switch (code) {
			// INTERFACE_TRANSACTION is the framework's descriptor query. It skips enforceInterface
			// because its sender writes no interface token, and it replies with the descriptor so
			// a client can learn which interface this binder serves.
			case INTERFACE_TRANSACTION: {
				reply.writeString("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				return true;
			}
			case 38: {
				// enforceInterface reads the token the caller wrote first. It throws
				// SecurityException when that token differs from the descriptor, so a parcel built
				// for another interface never reaches the argument reads.
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// Java evaluates arguments left to right, so the four readString calls take the
				// parcel's first through fourth strings in order. A caller that wrote a, b, c, d
				// produces insertKeyValueExtra(a, b, c, d). Reordering the reads here, or the
				// writes on the sending side, would silently hand values to the wrong parameters.
				long _result = insertKeyValueExtra(data.readString(), data.readString(), data.readString(), data.readString());
				// If the implementation throws, control leaves onTransact before this line. No
				// success header is written for that call.
				reply.writeNoException();
				// The long result follows the header as one 64-bit value, and the caller must read
				// it with readLong.
				reply.writeLong(_result);
				return true;
			}
			case 39: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// A void method writes only the header. The reply is still needed so that a
				// synchronous caller learns the call has finished.
				setSource(data.readString());
				reply.writeNoException();
				return true;
			}
			case 40: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				setDest(data.readString());
				reply.writeNoException();
				return true;
			}
			case 41: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				long _result = getRetryCount(data.readString());
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			// Case 100 sits between 41 and 42. A switch dispatches by value, not by position, so
			// this placement has no effect on which method runs.
			case 100: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// onBoot takes no arguments, but enforceInterface still runs before it. A parcel
				// carrying the wrong token is refused before the call.
				onBoot();
				reply.writeNoException();
				return true;
			}
			case 42: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// The reads follow the declared mix: two strings, three ints, then one string. If
				// a caller writes an int where a string is expected, every later read is
				// misaligned.
				long _result = insertTimedRecord(data.readString(), data.readString(), data.readInt(), data.readInt(), data.readInt(), data.readString());
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case 43: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				long _result = queryPair3(data.readString(), data.readString());
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case 44: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				long _result = getCountOfPair(data.readString(), data.readString());
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case 45: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				long _result = getSizeBytes(data.readString());
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case 46: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// Both values are ints; the first one read becomes the first parameter.
				long _result = insertCounter(data.readInt(), data.readInt());
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case 47: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				long _result = insertEvent(data.readInt(), data.readString());
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case 48: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				long _result = queryIdByName(data.readInt(), data.readString());
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case 49: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// Six values are read in order: an int, four strings, and a trailing int. A caller
				// sending only five of them leaves the last read with nothing valid to take.
				long _result = queryWithArgs(data.readInt(), data.readString(), data.readString(), data.readString(), data.readString(), data.readInt());
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case 50: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				long _result = getTimeout(data.readString());
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case 51: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// The timestamp is read with readLong, so the caller must send it with writeLong.
				// A value written as an int would be misread and would shift the data that
				// follows.
				setTimestamp(data.readLong());
				reply.writeNoException();
				return true;
			}
			case 52: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// Booleans travel as ints, where any nonzero value is true and zero is false. For
				// example, a flag sent as 1 reaches updateFlag as true, and one sent as 0 reaches
				// it as false.
				boolean _result = updateFlag(data.readString(), data.readInt() != 0);
				reply.writeNoException();
				// The boolean result goes back as 1 for true and 0 for false. A caller decodes it
				// by testing for nonzero.
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case 53: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// writeString accepts null and readString returns it as null. getPathOf may
				// therefore return null with no extra handling in this case.
				String _result = getPathOf(data.readString());
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case 54: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				long _result = getVersionOf(data.readString());
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case 55: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// An int result is written with writeInt, unlike the long results nearby. The
				// caller's read must use the same width.
				int _result = getStatusOf(data.readString());
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case 56: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// This uses the same int-to-boolean rule as case 52, but setLabelFlag returns
				// nothing, so only the header follows.
				setLabelFlag(data.readString(), data.readInt() != 0);
				reply.writeNoException();
				return true;
			}
			case 57: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				setPair(data.readString(), data.readString());
				reply.writeNoException();
				return true;
			}
			case 58: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// setLongKey reads a string and then a long. The eight-byte value must be written
				// after the string, not before it.
				setLongKey(data.readString(), data.readLong());
				reply.writeNoException();
				return true;
			}
			case 59: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				setLabelValue(data.readString(), data.readInt());
				reply.writeNoException();
				return true;
			}
			case 60: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				onStop();
				reply.writeNoException();
				return true;
			}
			case 61: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				onSave();
				reply.writeNoException();
				return true;
			}
			case 62: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// readStrongBinder takes the listener binder the caller sent.
				// NoticeListenerStub.asInterface then turns it into the listener interface that
				// registerNoticeListener expects.
				registerNoticeListener(NoticeListenerStub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			}
			case 63: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				unregisterNoticeListener(NoticeListenerStub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			}
			case 64: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				onLoad();
				reply.writeNoException();
				return true;
			}
			case 65: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// A nullable Parcelable result is sent as a presence int: 1 followed by the
				// object's fields, or 0 alone. When getLatestNotice returns null, the reply holds
				// just the header and 0, and the caller reads nothing more.
				NoticeItem _result = getLatestNotice();
				reply.writeNoException();
				if ((_result != null)) {
					reply.writeInt(1);
					// PARCELABLE_WRITE_RETURN_VALUE marks the object as a return value. A
					// Parcelable that owns resources may release them once it has been written.
					_result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				} else {
					reply.writeInt(0);
				}
				return true;
			}
			case 66: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// writeTypedList writes the list size, then a presence int and the fields for each
				// item; a null list is written as size -1. A list of two notices thus becomes 2,
				// then 1 and the first notice, then 1 and the second.
				List<NoticeItem> _result = getNoticesByType(data.readInt());
				reply.writeNoException();
				reply.writeTypedList(_result);
				return true;
			}
			case 67: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// getAllNotices returns its list in the same size-then-flagged-items layout as
				// case 66. The only difference is that no argument is read first.
				List<NoticeItem> _result = getAllNotices();
				reply.writeNoException();
				reply.writeTypedList(_result);
				return true;
			}
			case 68: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				List<NoticeItem> _result = getUnreadNotices();
				reply.writeNoException();
				reply.writeTypedList(_result);
				return true;
			}
			case 69: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				List<NoticeItem> _result = getReadNotices();
				reply.writeNoException();
				reply.writeTypedList(_result);
				return true;
			}
			case 70: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				List<NoticeItem> _result = getPinnedNotices();
				reply.writeNoException();
				reply.writeTypedList(_result);
				return true;
			}
			case 71: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				List<NoticeItem> _result = getHiddenNotices();
				reply.writeNoException();
				reply.writeTypedList(_result);
				return true;
			}
			case 72: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// This uses the same presence-flag layout as case 65. The caller must check the
				// flag before it tries to read a NoticeItem.
				NoticeItem _result = getFirstNotice();
				reply.writeNoException();
				if ((_result != null)) {
					reply.writeInt(1);
					_result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				} else {
					reply.writeInt(0);
				}
				return true;
			}
			case 73: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				NoticeItem _result = getLastNotice();
				reply.writeNoException();
				if ((_result != null)) {
					reply.writeInt(1);
					_result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				} else {
					reply.writeInt(0);
				}
				return true;
			}
			case 74: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				onInit();
				reply.writeNoException();
				return true;
			}
			case 75: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// The int argument is passed through unchanged, and the boolean answer is coded as
				// 1 or 0.
				boolean _result = isCodeValid(data.readInt());
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case 76: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// An incoming nullable Parcelable mirrors the outgoing layout. The presence int is
				// read first, and NoticeItem.CREATOR reads fields only when that int is nonzero,
				// so addNotice receives null when the caller sent 0.
				boolean _result = addNotice((data.readInt() != 0) ? NoticeItem.CREATOR.createFromParcel(data) : null);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case 77: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				boolean _result = isActive();
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case 78: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				onExit();
				reply.writeNoException();
				return true;
			}
			case 79: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				boolean _result = isTypeEnabled(data.readInt());
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case 80: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// The int argument is read before the call, and the result is written with the
				// presence-flag layout of case 65. Null comes back as a lone 0.
				NoticeItem _result = getNoticeByType(data.readInt());
				reply.writeNoException();
				if ((_result != null)) {
					reply.writeInt(1);
					_result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				} else {
					reply.writeInt(0);
				}
				return true;
			}
			case 81: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				boolean _result = isEnabledType(data.readInt());
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case 82: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				int _result = getPendingCount();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case 83: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// EditorInfo is a platform Parcelable that is read through its CREATOR after the
				// presence int. onStartInput receives null when the caller sent a 0 flag.
				onStartInput((data.readInt() != 0) ? EditorInfo.CREATOR.createFromParcel(data) : null);
				reply.writeNoException();
				return true;
			}
			case 84: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// This has the same argument layout as case 83. The two codes differ only in which
				// method receives the EditorInfo.
				onFinishInput((data.readInt() != 0) ? EditorInfo.CREATOR.createFromParcel(data) : null);
				reply.writeNoException();
				return true;
			}
			case 85: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				NoticeItem _result = getNotice();
				reply.writeNoException();
				if ((_result != null)) {
					reply.writeInt(1);
					_result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				} else {
					reply.writeInt(0);
				}
				return true;
			}
			case 86: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				setAction(data.readInt());
				reply.writeNoException();
				return true;
			}
			case 87: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				setState(data.readInt());
				reply.writeNoException();
				return true;
			}
			case 88: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				setPriority(data.readInt());
				reply.writeNoException();
				return true;
			}
			case 89: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// The arguments are a long, two Intents each with its own presence int, two
				// strings, and a boolean. With the first Intent absent and the second present, the
				// parcel holds the long, 0, 1, the second Intent, then the strings. Each flag is
				// read just before its own Intent.
				notifyIntentShort(data.readLong(), (data.readInt() != 0) ? Intent.CREATOR.createFromParcel(data) : null, (data.readInt() != 0) ? Intent.CREATOR.createFromParcel(data) : null, data.readString(), data.readString(), data.readInt() != 0);
				reply.writeNoException();
				return true;
			}
			case 90: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// The layout matches case 89 plus a third string before the trailing boolean.
				// Sending case 89's shorter layout under this code would leave the boolean where
				// the third string is expected.
				notifyIntent(data.readLong(), (data.readInt() != 0) ? Intent.CREATOR.createFromParcel(data) : null, (data.readInt() != 0) ? Intent.CREATOR.createFromParcel(data) : null, data.readString(), data.readString(), data.readString(), data.readInt() != 0);
				reply.writeNoException();
				return true;
			}
			case 91: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				setDelay(data.readLong());
				reply.writeNoException();
				return true;
			}
			case 92: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// The observer binder is wrapped through DownloadTaskObserverStub.asInterface
				// before registerTaskObserver sees it. Code 93 takes the same form for removal.
				registerTaskObserver(DownloadTaskObserverStub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			}
			case 93: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				unregisterTaskObserver(DownloadTaskObserverStub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			}
			case 94: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// Seven arguments are read: an int, four strings, a Bundle preceded by its
				// presence int, and a final int. Bundle.CREATOR reads contents only when the flag
				// is nonzero, so with no Bundle the final int comes right after the 0 flag.
				startDownload(data.readInt(), data.readString(), data.readString(), data.readString(), data.readString(), (data.readInt() != 0) ? Bundle.CREATOR.createFromParcel(data) : null, data.readInt());
				reply.writeNoException();
				return true;
			}
			case 95: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				setFlag(data.readString(), data.readInt() != 0);
				reply.writeNoException();
				return true;
			}
			case 96: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// setEnabled takes just one boolean, sent as an int where any nonzero value means
				// true.
				setEnabled(data.readInt() != 0);
				reply.writeNoException();
				return true;
			}
			case 97: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				setCurrentKey(data.readString());
				reply.writeNoException();
				return true;
			}
			case 98: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				clear();
				reply.writeNoException();
				return true;
			}
			case 99: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				setTag(data.readString());
				reply.writeNoException();
				return true;
			}
			case 101: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				setLabel(data.readString());
				reply.writeNoException();
				return true;
			}
			case 102: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				onCreate();
				reply.writeNoException();
				return true;
			}
			case 103: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				setTitle(data.readString());
				reply.writeNoException();
				return true;
			}
			case 104: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				setMode(data.readInt());
				reply.writeNoException();
				return true;
			}
			case 105: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// The string result is written as is, and a null from getImei arrives at the
				// caller as null.
				String _result = getImei();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case 106: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				onDestroy();
				reply.writeNoException();
				return true;
			}
			case 107: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// A list of DownloadObserverInfo uses the same size-then-flagged-items layout as
				// the notice lists, and a null list is sent as size -1.
				List<DownloadObserverInfo> _result = getAllDownloadTasks();
				reply.writeNoException();
				reply.writeTypedList(_result);
				return true;
			}
			case 108: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// The int argument is read first, then the matching list is returned in the
				// size-then-flagged-items layout.
				List<DownloadObserverInfo> _result = getDownloadTasks(data.readInt());
				reply.writeNoException();
				reply.writeTypedList(_result);
				return true;
			}
			case 109: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// This single nullable result works as it does for notices: 1 followed by the
				// task, or 0 alone when getTaskByName returns null.
				DownloadObserverInfo _result = getTaskByName(data.readString());
				reply.writeNoException();
				if ((_result != null)) {
					reply.writeInt(1);
					_result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				} else {
					reply.writeInt(0);
				}
				return true;
			}
			case 110: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				String _result = getAppVersion();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case 111: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				String _result = getChannel();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case 112: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// getVersionCode returns an int, unlike the string getters around it. The caller
				// must read it with readInt.
				int _result = getVersionCode();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case 113: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				String _result = getSessionId();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case 114: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				int _result = getNetworkType();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case 115: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				boolean _result = isOnline();
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case 116: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				String _result = getUserName();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case 117: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				String _result = getLanguage();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case 118: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				String _result = getRegion();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case 119: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				String _result = getModel();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case 120: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				String _result = getOsVersion();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case 121: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				String _result = getCarrier();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case 122: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				String _result = getScreenSize();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case 123: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				String _result = getBuildId();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case 124: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				String _result = getDeviceId();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case 125: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				String _result = getPackageName();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case 126: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				String _result = getProcessName();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case 127: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				String _result = getUserAgent();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case 128: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				setHeader(data.readString());
				reply.writeNoException();
				return true;
			}
			case 129: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				setLocked(data.readInt() != 0);
				reply.writeNoException();
				return true;
			}
			case 130: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				startUpload();
				reply.writeNoException();
				return true;
			}
			case 131: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				setFooter(data.readString());
				reply.writeNoException();
				return true;
			}
			case 132: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// setPairValue reads an int and then two strings; the int must come first in the
				// caller's parcel.
				setPairValue(data.readInt(), data.readString(), data.readString());
				reply.writeNoException();
				return true;
			}
			case 133: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// setLongValue reads an int, a string, and then a long, in that order.
				setLongValue(data.readInt(), data.readString(), data.readLong());
				reply.writeNoException();
				return true;
			}
			case 134: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// readHashMap resolves the map's values with the class loader of the runtime
				// class, which is the concrete subclass. A value whose type that loader cannot
				// load makes the read fail. The map is untyped, so the implementation must cast
				// its keys and values.
				setProperties(data.readInt(), data.readHashMap(getClass().getClassLoader()));
				reply.writeNoException();
				return true;
			}
			case 135: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// logError reads the ErrorLog's presence int and fields first and the boolean
				// after them, matching the parameter order.
				logError((data.readInt() != 0) ? ErrorLog.CREATOR.createFromParcel(data) : null, data.readInt() != 0);
				reply.writeNoException();
				return true;
			}
			case 136: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// Here the int comes first and the nullable AsrUseLog second, which is the reverse
				// of the arrangement in case 135.
				logAsrUse(data.readInt(), (data.readInt() != 0) ? AsrUseLog.CREATOR.createFromParcel(data) : null);
				reply.writeNoException();
				return true;
			}
			case 137: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				stopUpload();
				reply.writeNoException();
				return true;
			}
			case 138: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				setCapacity(data.readInt());
				reply.writeNoException();
				return true;
			}
			case 139: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				startSync();
				reply.writeNoException();
				return true;
			}
			case 140: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// applyConfig reads the map first and the boolean last. The class loader rule from
				// case 134 applies to the map's values.
				applyConfig(data.readHashMap(getClass().getClassLoader()), data.readInt() != 0);
				reply.writeNoException();
				return true;
			}
			case 141: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// The binder is wrapped through InputInfoStub.asInterface before it is passed to
				// registerInputInfoService.
				registerInputInfoService(InputInfoStub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			}
			case 142: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				stopSync();
				reply.writeNoException();
				return true;
			}
			case 143: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// setRangeValue reads one string and then two ints, with the first int read
				// becoming the second parameter.
				setRangeValue(data.readString(), data.readInt(), data.readInt());
				reply.writeNoException();
				return true;
			}
			case 144: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				boolean _result = isSyncing();
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case 145: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// setIntString reads two ints and then a string; the order must match the caller's
				// writes exactly.
				setIntString(data.readInt(), data.readInt(), data.readString());
				reply.writeNoException();
				return true;
			}
			case 146: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				setTitleValue(data.readString(), data.readInt());
				reply.writeNoException();
				return true;
			}
			case 147: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// setTimed mixes widths: an int, an int, a long, then an int. The caller must use
				// writeLong for the third value only.
				setTimed(data.readInt(), data.readInt(), data.readLong(), data.readInt());
				reply.writeNoException();
				return true;
			}
			case 148: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				setRange(data.readInt(), data.readInt(), data.readInt());
				reply.writeNoException();
				return true;
			}
			case 149: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// logEntry alternates types: an int, a string, an int, a string.
				logEntry(data.readInt(), data.readString(), data.readInt(), data.readString());
				reply.writeNoException();
				return true;
			}
			case 150: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// logDetail takes eight values: an int, a string, an int, then five strings, read
				// in that order.
				logDetail(data.readInt(), data.readString(), data.readInt(), data.readString(), data.readString(), data.readString(), data.readString(), data.readString());
				reply.writeNoException();
				return true;
			}
			case 151: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				resetAll();
				reply.writeNoException();
				return true;
			}
			case 152: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				setSessionId(data.readString());
				reply.writeNoException();
				return true;
			}
			case 153: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				setTagLong(data.readString(), data.readLong());
				reply.writeNoException();
				return true;
			}
			case 154: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// setTimedValue reads a string, an int, a string, and finally a long.
				setTimedValue(data.readString(), data.readInt(), data.readString(), data.readLong());
				reply.writeNoException();
				return true;
			}
			case 155: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				setMessage(data.readString());
				reply.writeNoException();
				return true;
			}
			case 156: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				setIntNamed(data.readInt(), data.readString());
				reply.writeNoException();
				return true;
			}
			case 157: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// setFlagWithLevel reads a string, a boolean coded as an int, and then an int
				// level. A caller that sends 1 and then 3 passes true and level 3.
				setFlagWithLevel(data.readString(), data.readInt() != 0, data.readInt());
				reply.writeNoException();
				return true;
			}
			case 158: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				setAccount(data.readString());
				reply.writeNoException();
				return true;
			}
			case 159: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				setNoticeId(data.readString());
				reply.writeNoException();
				return true;
			}
			case 160: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				flush();
				reply.writeNoException();
				return true;
			}
			case 161: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				setCounter(data.readLong());
				reply.writeNoException();
				return true;
			}
			case 162: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				reload();
				reply.writeNoException();
				return true;
			}
			case 163: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				save();
				reply.writeNoException();
				return true;
			}
			case 164: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				setTagRange(data.readString(), data.readInt(), data.readInt());
				reply.writeNoException();
				return true;
			}
			case 165: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				sync();
				reply.writeNoException();
				return true;
			}
			case 166: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				setCategory(data.readInt());
				reply.writeNoException();
				return true;
			}
			case 167: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				release();
				reply.writeNoException();
				return true;
			}
			case 168: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				setExpire(data.readLong());
				reply.writeNoException();
				return true;
			}
			case 169: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// setWindow reads five ints in order, each bound to the parameter in the same
				// position.
				setWindow(data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt());
				reply.writeNoException();
				return true;
			}
			case 170: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				int _result = getCountByKey(data.readString());
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case 171: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				setIntValue(data.readString(), data.readInt());
				reply.writeNoException();
				return true;
			}
			case 172: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				boolean _result = isReady();
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case 173: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				setVisible(data.readInt() != 0);
				reply.writeNoException();
				return true;
			}
			case 174: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				setTagValue(data.readString(), data.readInt());
				reply.writeNoException();
				return true;
			}
			case 175: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				onPause();
				reply.writeNoException();
				return true;
			}
			case 176: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				String _result = getValueByKey(data.readString());
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case 177: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				registerMainListener(ImeInstallListenerStub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			}
			case 178: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// setStringInt reads an int, two strings, and an int, so the ints sit at both ends
				// of the argument list.
				setStringInt(data.readInt(), data.readString(), data.readString(), data.readInt());
				reply.writeNoException();
				return true;
			}
			case 179: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// registerCallback wraps the callback binder through ConfigCallbackStub and then
				// reads a boolean. Its own boolean result is returned as 1 or 0.
				boolean _result = registerCallback(ConfigCallbackStub.asInterface(data.readStrongBinder()), data.readInt() != 0);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case 180: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				String _result = getLoginSid();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case 181: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				String _result = getChannelId();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case 182: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				String _result = getUserAccount();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case 183: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				String _result = getUserId();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case 184: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				String _result = getSerialNumber();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case 23: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// createTypedArray reads a length and then each element through
				// UploadDataInfo.CREATOR, and a length of -1 yields a null array. The two strings
				// are read only after the whole array, so the array must also come first in the
				// caller's parcel.
				long _result = uploadData(data.createTypedArray(UploadDataInfo.CREATOR), data.readString(), data.readString());
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case 6: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// insertKeyValue reads three strings in order. It takes one string fewer than
				// insertKeyValueExtra under code 38.
				long _result = insertKeyValue(data.readString(), data.readString(), data.readString());
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case 1: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// The binder is wrapped as the OperationResultListenerStub listener type, which is
				// the same type code 2 accepts.
				registerLogListener(OperationResultListenerStub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			}
			case 2: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				unregisterUploadListener(OperationResultListenerStub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			}
			case 3: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// insertBlob reads a list of strings and then a byte array. Each is preceded by
				// its length, and a length of -1 gives null for that argument.
				long _result = insertBlob(data.createStringArrayList(), data.createByteArray());
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case 4: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				long _result = getTotal();
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case 5: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				long _result = getCountOf(data.readString());
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case 7: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// insertKeyValueCount reads three strings and then an int, which comes last.
				long _result = insertKeyValueCount(data.readString(), data.readString(), data.readString(), data.readInt());
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case 8: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				long _result = insertRecord(data.readString(), data.readString());
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case 9: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				long _result = getSize();
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case 10: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				long _result = getOffset();
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case 11: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// queryStatus takes a single boolean, coded as an int, and returns a long.
				long _result = queryStatus(data.readInt() != 0);
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case 12: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				long _result = getLimit();
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case 13: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// insertEventWithValue reads an int and then two strings.
				long _result = insertEventWithValue(data.readInt(), data.readString(), data.readString());
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case 14: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// insertStatLog reads an int followed by five strings, with the int always
				// leading.
				long _result = insertStatLog(data.readInt(), data.readString(), data.readString(), data.readString(), data.readString(), data.readString());
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case 15: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				long _result = getIndex();
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case 16: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				long _result = getSizeOf(data.readString());
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case 17: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// insertIdList reads an int array and then a string array, each with its own
				// length. Nothing here compares the two lengths, so three ids and two names are
				// passed on exactly as sent.
				long _result = insertIdList(data.createIntArray(), data.createStringArray());
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case 18: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// queryByKeyValue reads three strings in the order written and returns a long.
				long _result = queryByKeyValue(data.readString(), data.readString(), data.readString());
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case 19: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				long _result = getOffsetOf(data.readString());
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case 20: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				long _result = getLimitOf(data.readString());
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case 21: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// queryByKeyCount reads three strings and then an int.
				long _result = queryByKeyCount(data.readString(), data.readString(), data.readString(), data.readInt());
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case 22: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// This has the same argument layout as code 21, three strings and an int, but it
				// calls queryScoreExtra.
				long _result = queryScoreExtra(data.readString(), data.readString(), data.readString(), data.readInt());
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case 24: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// insertBatch reads two strings and then an int array, with the array last. A null
				// array is sent as length -1.
				long _result = insertBatch(data.readString(), data.readString(), data.createIntArray());
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case 25: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				long _result = getIndexOf(data.readString());
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case 26: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// insertCounterWithTags reads two ints and then two strings.
				long _result = insertCounterWithTags(data.readInt(), data.readInt(), data.readString(), data.readString());
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case 27: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// insertSessionRecord reads two strings, two ints, and then one string.
				long _result = insertSessionRecord(data.readString(), data.readString(), data.readInt(), data.readInt(), data.readString());
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case 28: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				long _result = queryByKey(data.readString(), data.readString());
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case 29: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				long _result = queryScore(data.readString(), data.readString());
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case 30: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				long _result = queryBy2(data.readString(), data.readString());
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case 31: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				long _result = queryPair(data.readString(), data.readString());
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case 32: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				long _result = getDuration(data.readString());
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case 33: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				long _result = getStartTime(data.readString());
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case 34: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				long _result = queryPair2(data.readString(), data.readString());
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case 35: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// insertLog reads an int, three strings, and a trailing int.
				long _result = insertLog(data.readInt(), data.readString(), data.readString(), data.readString(), data.readInt());
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case 36: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// insertDownloadLog reads an int, four strings, and a trailing int. That is one
				// string more than insertLog under code 35.
				long _result = insertDownloadLog(data.readInt(), data.readString(), data.readString(), data.readString(), data.readString(), data.readInt());
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case 37: {
				data.enforceInterface("com.iflytek.inputmethod.service.assist.external.intrfaces.IAssistBinder");
				// getEndTime takes one string and returns a long.
				long _result = getEndTime(data.readString());
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
		}
		// Codes 1 through 184 each have a case above. Other codes, such as the framework's dump or
		// ping, go to Binder.onTransact, which handles the ones it knows and returns false for the
		// rest to signal that the code was not recognised.
		return super.onTransact(code, data, reply, flags);
	}

}
