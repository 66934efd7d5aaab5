/*
 * Dispatches incoming Binder calls for the main service interface. A caller in another process
 * sends a transaction code and a parcel; onTransact checks the interface token, unpacks the
 * arguments in a fixed order, calls the matching abstract IMainService method that a subclass
 * implements, and writes a no-exception header followed by any result. asInterface is the entry
 * point for clients: it returns the local object when the binder lives in this process and
 * otherwise wraps the binder in a MainAbilityProxy. The constructor's attachInterface call is what
 * makes that local lookup succeed, and the same descriptor string is used both for the token check
 * and for INTERFACE_TRANSACTION. Booleans travel as ints, optional parcelables carry a leading
 * presence int, and listener arguments arrive as binders converted through their own stub classes.
 */
package com.iflytek.inputmethod.service.main;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.iflytek.inputmethod.service.data.ipc.RemoteUserPhrase;
import com.iflytek.inputmethod.service.data.module.customcand.CustomCandData;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiConfigItem;
import com.iflytek.inputmethod.service.data.module.plugin.PluginSummary;
import com.iflytek.inputmethod.service.data.module.theme.music.SoundEggItem;
import com.iflytek.inputmethod.service.smart.engine.entity.ClassDictInfo;
import com.iflytek.inputmethod.service.speech.external.aidl.AitalkSetListenerStub;

import java.util.List;

/**
 * Concrete subclasses supply the IMainService methods, and this class only decodes calls into
 * them. The order in which each case reads its arguments and the order in which a caller writes
 * them must stay in step, or every later read shifts.
 */
public abstract class MainAbilityStub extends Binder implements IMainService {
    /**
     * Registering this object under the descriptor lets queryLocalInterface return it directly, so
     * clients in the same process get the object itself from asInterface and call it without going
     * through a parcel.
     */
    public MainAbilityStub() {
        attachInterface(this, "com.iflytek.inputmethod.service.main.IMainAbility");
    }

    /**
     * Cast an IBinder object into an IMainService interface, generating a proxy if needed.
     */
    public static IMainService asInterface(IBinder binder) {
        IMainService iMainService = null;
        // A null binder gives a null interface rather than a proxy, so callers of asInterface have
        // to check the result before using it.
        if (binder == null) {
            iMainService = null;
        } else {
            // queryLocalInterface returns the object attached under this descriptor when the
            // binder belongs to this process. For a binder from another process it returns null,
            // which leads to the proxy branch below.
            IInterface iInterface = binder.queryLocalInterface("com.iflytek.inputmethod.service.main.IMainAbility");
            // The instanceof test covers a local object registered under the same descriptor that
            // does not implement IMainService; such an object is wrapped in a proxy instead of
            // being cast.
            if (iInterface != null && (iInterface instanceof IMainService))
                iMainService = (IMainService) iInterface;
            else
                iMainService = new MainAbilityProxy(binder);
        }
        return iMainService;
    }

    @Override
    public IBinder asBinder() {
        // The stub is itself the binder, so handing it out gives remote callers a handle whose
        // calls arrive in onTransact.
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Starts false. Each listed case sets it to true after writing its reply, so only the
        // default branch can return false.
        boolean handled = false;
        switch (code) {
            // Java matches case labels by value, so placing default first does not change where
            // any code goes. A code not listed below, including framework codes such as dump
            // requests, goes to Binder's own handling, which returns false for codes it does not
            // know.
            default:
                handled = super.onTransact(code, data, reply, flags);
                break;

            // The framework's request for the interface name. It is answered without
            // enforceInterface, because this is how a peer learns which descriptor the binder
            // serves before it can send a matching token.
            case IBinder.INTERFACE_TRANSACTION: 
                reply.writeString("com.iflytek.inputmethod.service.main.IMainAbility");
                handled = true;
                break;

            case 1: { // '\001'
                // enforceInterface reads the token that the caller wrote at the front of the
                // parcel and throws SecurityException if it does not match this descriptor. It has
                // to run before any argument is read, because the arguments follow the token.
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                boolean result = isFeatureSupported(data.readInt());
                // The no-exception header is written before the result, so a reader takes the
                // header first and then the value. Every case that returns something keeps this
                // order.
                reply.writeNoException();
                int value;
                // Booleans cross the parcel as ints, with true sent as 1 and false as 0. On the
                // incoming side, as in case 5, any nonzero int is taken as true.
                if (result)
                    value = 1;
                else
                    value = 0;
                reply.writeInt(value);
                handled = true;
                break;
            }

            case 2: { // '\002'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                String value = getStringAt(data.readInt());
                reply.writeNoException();
                reply.writeString(value);
                handled = true;
                break;
            }

            case 3: { // '\003'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                long value = getLongValue(data.readInt());
                reply.writeNoException();
                reply.writeLong(value);
                handled = true;
                break;
            }

            case 4: { // '\004'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                int value = getCountAt(data.readInt());
                reply.writeNoException();
                reply.writeInt(value);
                handled = true;
                break;
            }

            case 5: { // '\005'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                // Arguments are read in the order they were written: the key first, then the flag.
                // A parcel holding 3 and then 1 ends in setBooleanValue(3, true); 3 and then 0
                // ends in setBooleanValue(3, false).
                int key = data.readInt();
                boolean value;
                if (data.readInt() != 0)
                    value = true;
                else
                    value = false;
                // The setter returns nothing, so the reply holds only the no-exception header, and
                // a caller waiting on it learns only that the call finished.
                setBooleanValue(key, value);
                reply.writeNoException();
                handled = true;
                break;
            }

            case 6: { // '\006'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                int key = data.readInt();
                // readString yields null when the caller wrote a null string, and that null is
                // passed to setStringValue unchanged.
                String value = data.readString();
                setStringValue(key, value);
                reply.writeNoException();
                handled = true;
                break;
            }

            case 7: { // '\007'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                int key = data.readInt();
                long value = data.readLong();
                setLongValue(key, value);
                reply.writeNoException();
                handled = true;
                break;
            }

            case 8: { // '\b'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                int key = data.readInt();
                int value = data.readInt();
                setIntValue(key, value);
                reply.writeNoException();
                handled = true;
                break;
            }

            case 9: { // '\t'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                float value = getFloatValue(data.readInt());
                reply.writeNoException();
                reply.writeFloat(value);
                handled = true;
                break;
            }

            case 10: // '\n'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                // Java evaluates arguments left to right, so the int key is read before the float
                // value, which matches the order of the two fields in the parcel.
                setFloatValue(data.readInt(), data.readFloat());
                reply.writeNoException();
                handled = true;
                break;

            case 11: // '\013'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                // The caller's listener arrives as a binder and is turned into its listener
                // interface, so the service can later call back into the caller's process through
                // it.
                addDataListener(com.iflytek.inputmethod.service.data.ipc.SkinOperationListenerStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                handled = true;
                break;

            case 12: // '\f'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                // Removal builds a new listener object from the incoming binder. Matching it to a
                // listener registered earlier is left to the implementation of removeDataListener.
                removeDataListener(com.iflytek.inputmethod.service.data.ipc.SkinOperationListenerStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                handled = true;
                break;

            case 13: { // '\r'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                String first = data.readString();
                String second = data.readString();
                boolean firstFlag;
                boolean secondFlag;
                // The two ints after the two strings are taken in order as the first and second
                // flag. For example, strings a and b followed by 0 and 5 call applyOptions(a, b,
                // false, true).
                if (data.readInt() != 0)
                    firstFlag = true;
                else
                    firstFlag = false;
                if (data.readInt() != 0)
                    secondFlag = true;
                else
                    secondFlag = false;
                applyOptions(first, second, firstFlag, secondFlag);
                reply.writeNoException();
                handled = true;
                break;
            }

            case 14: // '\016'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                loadResource(data.readString());
                reply.writeNoException();
                handled = true;
                break;

            case 15: // '\017'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                setSelected(data.readInt());
                reply.writeNoException();
                handled = true;
                break;

            case 16: // '\020'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                // Uses the same binder-to-listener conversion as case 11, but through the upgrade
                // listener stub.
                registerUpdateListener(com.iflytek.inputmethod.update.RemoteUpgradeListenerStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                handled = true;
                break;

            case 17: // '\021'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                unregisterUpdateListener(com.iflytek.inputmethod.update.RemoteUpgradeListenerStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                handled = true;
                break;

            case 18: { // '\022'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                // The int from getIndexOf is written as is. What it holds for a name that is not
                // found is up to the implementation.
                int value = getIndexOf(data.readString());
                reply.writeNoException();
                reply.writeInt(value);
                handled = true;
                break;
            }

            case 19: // '\023'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                deleteResource(data.readString());
                reply.writeNoException();
                handled = true;
                break;

            case 20: // '\024'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                selectItem(data.readString());
                reply.writeNoException();
                handled = true;
                break;

            case 21: { // '\025'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                PluginSummary summary = getPluginSummary(data.readString());
                reply.writeNoException();
                // An optional parcelable goes out behind a presence int: either 1 followed by the
                // object's fields, or 0 alone when there is no result. A reader checks this int
                // before deciding whether to unpack anything.
                if (summary != null) {
                    reply.writeInt(1);
                    // The flag tells the object it is being written as a method result.
                    summary.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                handled = true;
                break;
            }

            case 22: // '\026'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                installResource(data.readString());
                reply.writeNoException();
                handled = true;
                break;

            case 23: { // '\027'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                boolean result = isLoaded(data.readString());
                reply.writeNoException();
                int value;
                if (result)
                    value = 1;
                else
                    value = 0;
                reply.writeInt(value);
                handled = true;
                break;
            }

            case 24: { // '\030'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                boolean result = isAvailable(data.readString());
                reply.writeNoException();
                int value;
                if (result)
                    value = 1;
                else
                    value = 0;
                reply.writeInt(value);
                handled = true;
                break;
            }

            case 25: // '\031'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                addListener(com.iflytek.inputmethod.service.data.ipc.CustomCandFinishListenerStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                handled = true;
                break;

            case 26: // '\032'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                removeListener(com.iflytek.inputmethod.service.data.ipc.CustomCandFinishListenerStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                handled = true;
                break;

            case 27: { // '\033'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                // Calls with no arguments read only the token before the call is made.
                boolean result = isReady();
                reply.writeNoException();
                int value;
                if (result)
                    value = 1;
                else
                    value = 0;
                reply.writeInt(value);
                handled = true;
                break;
            }

            case 28: // '\034'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                reset();
                reply.writeNoException();
                handled = true;
                break;

            case 29: { // '\035'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                CustomCandData sharedCustomCandData = null;
                // The incoming parcelable uses the same presence int. Zero leaves the argument
                // null, so saveCustomCand receives null; a nonzero value builds the object from
                // the fields that follow, through its CREATOR.
                if (data.readInt() != 0)
                    sharedCustomCandData = CustomCandData.CREATOR.createFromParcel(data);

                boolean result = saveCustomCand(sharedCustomCandData);
                reply.writeNoException();
                int value;
                if (result)
                    value = 1;
                else
                    value = 0;
                reply.writeInt(value);
                handled = true;
                break;
            }

            case 30: { // '\036'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                float value = getSpeed();
                reply.writeNoException();
                reply.writeFloat(value);
                handled = true;
                break;
            }

            case 31: { // '\037'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                boolean result = isSupported(data.readString());
                reply.writeNoException();
                int value;
                if (result)
                    value = 1;
                else
                    value = 0;
                reply.writeInt(value);
                handled = true;
                break;
            }

            case 32: // ' '
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                registerNotifier(com.iflytek.inputmethod.service.data.ipc.EmojiOperationListenerStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                handled = true;
                break;

            case 33: // '!'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                unregisterNotifier(com.iflytek.inputmethod.service.data.ipc.EmojiOperationListenerStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                handled = true;
                break;

            case 34: // '"'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                commit();
                reply.writeNoException();
                handled = true;
                break;

            case 35: { // '#'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                boolean result = isDownloaded(data.readString());
                reply.writeNoException();
                int value;
                if (result)
                    value = 1;
                else
                    value = 0;
                reply.writeInt(value);
                handled = true;
                break;
            }

            case 36: // '$'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                // createTypedArrayList reads a count and then that many elements through the
                // CREATOR. A count of -1, which is how a null list is written, yields null.
                setEmojiConfigs(data.createTypedArrayList(EmojiConfigItem.CREATOR));
                reply.writeNoException();
                handled = true;
                break;

            case 37: // '%'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                downloadResource(data.readString());
                reply.writeNoException();
                handled = true;
                break;

            case 38: // '&'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                // Lists of strings use the same count-first layout, so a null list on the caller's
                // side arrives here as null.
                removeNames(data.createStringArrayList());
                reply.writeNoException();
                handled = true;
                break;

            case 39: { // '\''
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                // The array arrives with its length first. A length of -1 gives a null array,
                // which getMatchCount receives unchanged.
                int value = getMatchCount(data.createStringArray());
                reply.writeNoException();
                reply.writeInt(value);
                handled = true;
                break;
            }

            case 40: // '('
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                clearCache();
                reply.writeNoException();
                handled = true;
                break;

            case 41: { // ')'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                boolean result = hasFeature(data.readInt());
                reply.writeNoException();
                int value;
                if (result)
                    value = 1;
                else
                    value = 0;
                reply.writeInt(value);
                handled = true;
                break;
            }

            case 42: { // '*'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                // Left-to-right argument evaluation reads the string before the int, which is the
                // order they sit in the parcel. Reading them the other way round would misread
                // both values.
                boolean result = matchesValue(data.readString(), data.readInt());
                reply.writeNoException();
                int value;
                if (result)
                    value = 1;
                else
                    value = 0;
                reply.writeInt(value);
                handled = true;
                break;
            }

            case 43: { // '+'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                int value = getIntFor(data.readString(), data.readInt());
                reply.writeNoException();
                reply.writeInt(value);
                handled = true;
                break;
            }

            case 44: { // ','
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                boolean result = isInstalling();
                reply.writeNoException();
                int value;
                if (result)
                    value = 1;
                else
                    value = 0;
                reply.writeInt(value);
                handled = true;
                break;
            }

            case 45: { // '-'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                // The string is read before the array, again relying on left-to-right evaluation
                // to match the wire order.
                boolean result = containsAny(data.readString(), data.createStringArray());
                reply.writeNoException();
                int value;
                if (result)
                    value = 1;
                else
                    value = 0;
                reply.writeInt(value);
                handled = true;
                break;
            }

            case 46: { // '.'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                boolean result = isUpdating();
                reply.writeNoException();
                int value;
                if (result)
                    value = 1;
                else
                    value = 0;
                reply.writeInt(value);
                handled = true;
                break;
            }

            case 47: // '/'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                removeAt(data.readInt());
                reply.writeNoException();
                handled = true;
                break;

            case 48: // '0'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                activate(data.readInt());
                reply.writeNoException();
                handled = true;
                break;

            case 49: // '1'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                cancelDownload(data.readString());
                reply.writeNoException();
                handled = true;
                break;

            case 50: { // '2'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                List list = getClassDicts();
                reply.writeNoException();
                // writeTypedList writes the size first and then each element behind its own
                // presence marker. A null list is written as size -1.
                reply.writeTypedList(list);
                handled = true;
                break;
            }

            case 51: { // '3'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                String name = data.readString();
                boolean option;
                if (data.readInt() != 0)
                    option = true;
                else
                    option = false;
                // The name is read before the flag. The result uses the same presence-int layout
                // as the plugin summary in case 21.
                ClassDictInfo info = getClassDict(name, option);
                reply.writeNoException();
                if (info != null) {
                    reply.writeInt(1);
                    info.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                handled = true;
                break;
            }

            case 52: { // '4'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                boolean result = detachClassDict(data.readString());
                reply.writeNoException();
                int value;
                if (result)
                    value = 1;
                else
                    value = 0;
                reply.writeInt(value);
                handled = true;
                break;
            }

            case 53: { // '5'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                String source = data.readString();
                boolean option;
                if (data.readInt() != 0)
                    option = true;
                else
                    option = false;
                // This case differs from case 51 only in the lookup it calls; the wire layout is
                // the same, with the string, then the flag, then a presence int and the object.
                ClassDictInfo info = getClassDictBySource(source, option);
                reply.writeNoException();
                if (info != null) {
                    reply.writeInt(1);
                    info.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                handled = true;
                break;
            }

            case 54: { // '6'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                boolean result = isBusy();
                reply.writeNoException();
                int value;
                if (result)
                    value = 1;
                else
                    value = 0;
                reply.writeInt(value);
                handled = true;
                break;
            }

            case 55: { // '7'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                boolean result = checkValue(data.readString(), data.readInt());
                reply.writeNoException();
                int value;
                if (result)
                    value = 1;
                else
                    value = 0;
                reply.writeInt(value);
                handled = true;
                break;
            }

            case 56: { // '8'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                boolean result = deleteFiles(data.createStringArray());
                reply.writeNoException();
                int value;
                if (result)
                    value = 1;
                else
                    value = 0;
                reply.writeInt(value);
                handled = true;
                break;
            }

            case 57: { // '9'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                boolean enabled;
                if (data.readInt() != 0)
                    enabled = true;
                else
                    enabled = false;
                setFeatureEnabled(enabled);
                reply.writeNoException();
                handled = true;
                break;
            }

            case 58: { // ':'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                // The array has to be read before the flag because the caller writes it first.
                // Reading the int first would take the array's length as the flag.
                String files[] = data.createStringArray();
                boolean enabled;
                if (data.readInt() != 0)
                    enabled = true;
                else
                    enabled = false;
                enableFiles(files, enabled);
                reply.writeNoException();
                handled = true;
                break;
            }

            case 59: { // ';'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                List<String> list = getNames();
                reply.writeNoException();
                // writeStringList writes the count and then each string. A null list goes out as
                // count -1.
                reply.writeStringList(list);
                handled = true;
                break;
            }

            case 60: // '<'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                deleteItem(data.readString());
                reply.writeNoException();
                handled = true;
                break;

            case 61: // '='
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                refresh();
                reply.writeNoException();
                handled = true;
                break;

            case 62: // '>'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                registerSpeechCallback(AitalkSetListenerStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                handled = true;
                break;

            case 63: // '?'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                unregisterSpeechCallback(AitalkSetListenerStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                handled = true;
                break;

            case 64: { // '@'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                boolean result = isNetworkAvailable();
                reply.writeNoException();
                int value;
                if (result)
                    value = 1;
                else
                    value = 0;
                reply.writeInt(value);
                handled = true;
                break;
            }

            case 65: { // 'A'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                int value = getStatus(data.readString());
                reply.writeNoException();
                reply.writeInt(value);
                handled = true;
                break;
            }

            case 66: { // 'B'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                int value = getCount();
                reply.writeNoException();
                reply.writeInt(value);
                handled = true;
                break;
            }

            case 67: { // 'C'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                boolean result = hasUpdates();
                reply.writeNoException();
                int value;
                if (result)
                    value = 1;
                else
                    value = 0;
                reply.writeInt(value);
                handled = true;
                break;
            }

            case 68: { // 'D'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                boolean result = needsUpdate();
                reply.writeNoException();
                int value;
                if (result)
                    value = 1;
                else
                    value = 0;
                reply.writeInt(value);
                handled = true;
                break;
            }

            case 69: { // 'E'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                boolean result = isInitialized();
                reply.writeNoException();
                int value;
                if (result)
                    value = 1;
                else
                    value = 0;
                reply.writeInt(value);
                handled = true;
                break;
            }

            case 70: // 'F'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                removeFiles(data.createStringArray());
                reply.writeNoException();
                handled = true;
                break;

            case 71: // 'G'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                start();
                reply.writeNoException();
                handled = true;
                break;

            case 72: { // 'H'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                String first = data.readString();
                String second = data.readString();
                // The three strings are read in sequence into applyConfig's three parameters, so
                // each string's position in the parcel decides which parameter it fills.
                String third = data.readString();
                applyConfig(first, second, third);
                reply.writeNoException();
                handled = true;
                break;
            }

            case 73: // 'I'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                stop();
                reply.writeNoException();
                handled = true;
                break;

            case 74: // 'J'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                // Sound egg items use the same count-first typed list layout as the emoji configs
                // in case 36.
                setSoundEggs(data.createTypedArrayList(SoundEggItem.CREATOR));
                reply.writeNoException();
                handled = true;
                break;

            case 75: { // 'K'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                List list = getSoundEggs();
                reply.writeNoException();
                reply.writeTypedList(list);
                handled = true;
                break;
            }

            case 76: { // 'L'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                // The result here is an interface object, so the reply carries its binder rather
                // than its data. The caller then talks to that object directly through the binder.
                RemoteUserPhrase userPhrase = getCurrentConfig();
                reply.writeNoException();
                IBinder binder = null;
                // When there is no config, a null binder is written, and the reader gets null back
                // from readStrongBinder.
                if (userPhrase != null)
                    binder = userPhrase.asBinder();
                reply.writeStrongBinder(binder);
                handled = true;
                break;
            }

            case 77: // 'M'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                sync();
                reply.writeNoException();
                handled = true;
                break;
            // Codes 1 through 78 are the ones handled here. Any other code, including one the
            // calling side adds without a matching case here, goes to the default branch.
            case 78: // 'N'
                data.enforceInterface("com.iflytek.inputmethod.service.main.IMainAbility");
                release();
                reply.writeNoException();
                handled = true;
                break;
        }
        // True tells the Binder framework that the call was handled and the reply is valid. False,
        // which comes only through the default branch, means the code was not recognized.
        return handled;
    }
}
