package com.iflytek.inputmethod.service.main;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.iflytek.inputmethod.service.data.ipc.CustomCandFinishListener;
import com.iflytek.inputmethod.service.data.ipc.EmojiOperationListener;
import com.iflytek.inputmethod.service.data.ipc.RemoteUserPhrase;
import com.iflytek.inputmethod.service.data.ipc.RemoteUserPhraseStub;
import com.iflytek.inputmethod.service.data.ipc.SkinOperationListener;
import com.iflytek.inputmethod.service.data.module.customcand.CustomCandData;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiConfigItem;
import com.iflytek.inputmethod.service.data.module.plugin.PluginSummary;
import com.iflytek.inputmethod.service.data.module.theme.music.SoundEggItem;
import com.iflytek.inputmethod.service.smart.engine.entity.ClassDictInfo;
import com.iflytek.inputmethod.service.speech.external.aidl.IAitalkSetListener;
import com.iflytek.inputmethod.update.RemoteUpgradeListener;

import java.util.List;

/**
 * Client side of IMainAbility for another process: each call is sent with the code that
 * MainAbilityStub.onTransact reads, in the same argument order.
 */
final class MainAbilityProxy implements IMainService {
    private final IBinder remote;

    MainAbilityProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /** Sends data and recycles it; the caller reads and recycles the reply. */
    private Parcel call(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
        } catch (RemoteException | RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }

    private static Parcel begin() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.iflytek.inputmethod.service.main.IMainAbility");
        return data;
    }

    @Override
    public void reset() throws RemoteException {
        Parcel data = begin();
        call(28, data).recycle();
    }

    @Override
    public void setIntValue(int key, int vValue) throws RemoteException {
        Parcel data = begin();
        data.writeInt(key);
        data.writeInt(vValue);
        call(8, data).recycle();
    }

    @Override
    public void setFloatValue(int key, float fValue) throws RemoteException {
        Parcel data = begin();
        data.writeInt(key);
        data.writeFloat(fValue);
        call(10, data).recycle();
    }

    @Override
    public void setLongValue(int key, long lValue) throws RemoteException {
        Parcel data = begin();
        data.writeInt(key);
        data.writeLong(lValue);
        call(7, data).recycle();
    }

    @Override
    public void setStringValue(int key, String sValue) throws RemoteException {
        Parcel data = begin();
        data.writeInt(key);
        data.writeString(sValue);
        call(6, data).recycle();
    }

    @Override
    public String getStringAt(int whichPack) throws RemoteException {
        Parcel data = begin();
        data.writeInt(whichPack);
        Parcel reply = call(2, data);
        try {
            return reply.readString();
        } finally {
            reply.recycle();
        }
    }

    @Override
    public int getCountAt(int whichPack) throws RemoteException {
        Parcel data = begin();
        data.writeInt(whichPack);
        Parcel reply = call(4, data);
        try {
            return reply.readInt();
        } finally {
            reply.recycle();
        }
    }

    @Override
    public void commit() throws RemoteException {
        Parcel data = begin();
        call(34, data).recycle();
    }

    @Override
    public void sync() throws RemoteException {
        Parcel data = begin();
        call(77, data).recycle();
    }

    @Override
    public void loadResource(String id) throws RemoteException {
        Parcel data = begin();
        data.writeString(id);
        call(14, data).recycle();
    }

    @Override
    public void addListener(CustomCandFinishListener iCustomCandFinishListener) throws RemoteException {
        Parcel data = begin();
        data.writeStrongBinder(iCustomCandFinishListener != null ? iCustomCandFinishListener.asBinder() : null);
        call(25, data).recycle();
    }

    @Override
    public boolean containsAny(String key, String[] whichPack) throws RemoteException {
        Parcel data = begin();
        data.writeString(key);
        data.writeStringArray(whichPack);
        Parcel reply = call(45, data);
        try {
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public boolean isSupported(String id) throws RemoteException {
        Parcel data = begin();
        data.writeString(id);
        Parcel reply = call(31, data);
        try {
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public int getIndexOf(String whichPack) throws RemoteException {
        Parcel data = begin();
        data.writeString(whichPack);
        Parcel reply = call(18, data);
        try {
            return reply.readInt();
        } finally {
            reply.recycle();
        }
    }

    @Override
    public int getIntFor(String key, int defaultTo) throws RemoteException {
        Parcel data = begin();
        data.writeString(key);
        data.writeInt(defaultTo);
        Parcel reply = call(43, data);
        try {
            return reply.readInt();
        } finally {
            reply.recycle();
        }
    }

    @Override
    public void setBooleanValue(int code, boolean on) throws RemoteException {
        Parcel data = begin();
        data.writeInt(code);
        data.writeInt(on ? 1 : 0);
        call(5, data).recycle();
    }

    @Override
    public List<String> getNames() throws RemoteException {
        Parcel data = begin();
        Parcel reply = call(59, data);
        try {
            return reply.createStringArrayList();
        } finally {
            reply.recycle();
        }
    }

    @Override
    public boolean needsUpdate() throws RemoteException {
        Parcel data = begin();
        Parcel reply = call(68, data);
        try {
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public void selectItem(String id) throws RemoteException {
        Parcel data = begin();
        data.writeString(id);
        call(20, data).recycle();
    }

    @Override
    public void applyOptions(String id, String key, boolean checkType, boolean checkVendor) throws RemoteException {
        Parcel data = begin();
        data.writeString(id);
        data.writeString(key);
        data.writeInt(checkType ? 1 : 0);
        data.writeInt(checkVendor ? 1 : 0);
        call(13, data).recycle();
    }

    @Override
    public RemoteUserPhrase getCurrentConfig() throws RemoteException {
        Parcel data = begin();
        Parcel reply = call(76, data);
        try {
            return RemoteUserPhraseStub.asInterface(reply.readStrongBinder());
        } finally {
            reply.recycle();
        }
    }

    @Override
    public void applyConfig(String id, String languageType, String vendorType) throws RemoteException {
        Parcel data = begin();
        data.writeString(id);
        data.writeString(languageType);
        data.writeString(vendorType);
        call(72, data).recycle();
    }

    @Override
    public boolean isNetworkAvailable() throws RemoteException {
        Parcel data = begin();
        Parcel reply = call(64, data);
        try {
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public void registerUpdateListener(RemoteUpgradeListener listener) throws RemoteException {
        Parcel data = begin();
        data.writeStrongBinder(listener != null ? listener.asBinder() : null);
        call(16, data).recycle();
    }

    @Override
    public void installResource(String filePath) throws RemoteException {
        Parcel data = begin();
        data.writeString(filePath);
        call(22, data).recycle();
    }

    @Override
    public void start() throws RemoteException {
        Parcel data = begin();
        call(71, data).recycle();
    }

    @Override
    public void stop() throws RemoteException {
        Parcel data = begin();
        call(73, data).recycle();
    }

    @Override
    public int getStatus(String id) throws RemoteException {
        Parcel data = begin();
        data.writeString(id);
        Parcel reply = call(65, data);
        try {
            return reply.readInt();
        } finally {
            reply.recycle();
        }
    }

    @Override
    public void downloadResource(String id) throws RemoteException {
        Parcel data = begin();
        data.writeString(id);
        call(37, data).recycle();
    }

    @Override
    public void enableFiles(String[] nameStringArray, boolean enabled) throws RemoteException {
        Parcel data = begin();
        data.writeStringArray(nameStringArray);
        data.writeInt(enabled ? 1 : 0);
        call(58, data).recycle();
    }

    @Override
    public void registerNotifier(EmojiOperationListener notifier) throws RemoteException {
        Parcel data = begin();
        data.writeStrongBinder(notifier != null ? notifier.asBinder() : null);
        call(32, data).recycle();
    }

    @Override
    public void unregisterNotifier(EmojiOperationListener listener) throws RemoteException {
        Parcel data = begin();
        data.writeStrongBinder(listener != null ? listener.asBinder() : null);
        call(33, data).recycle();
    }

    @Override
    public void unregisterSpeechCallback(IAitalkSetListener listener) throws RemoteException {
        Parcel data = begin();
        data.writeStrongBinder(listener != null ? listener.asBinder() : null);
        call(63, data).recycle();
    }

    @Override
    public void addDataListener(SkinOperationListener listener) throws RemoteException {
        Parcel data = begin();
        data.writeStrongBinder(listener != null ? listener.asBinder() : null);
        call(11, data).recycle();
    }

    @Override
    public void removeDataListener(SkinOperationListener listener) throws RemoteException {
        Parcel data = begin();
        data.writeStrongBinder(listener != null ? listener.asBinder() : null);
        call(12, data).recycle();
    }

    @Override
    public void setSoundEggs(List<SoundEggItem> soundEggItemList) throws RemoteException {
        Parcel data = begin();
        data.writeTypedList(soundEggItemList);
        call(74, data).recycle();
    }

    @Override
    public void cancelDownload(String id) throws RemoteException {
        Parcel data = begin();
        data.writeString(id);
        call(49, data).recycle();
    }

    @Override
    public boolean isInstalling() throws RemoteException {
        Parcel data = begin();
        Parcel reply = call(44, data);
        try {
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public boolean isUpdating() throws RemoteException {
        Parcel data = begin();
        Parcel reply = call(46, data);
        try {
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public void unregisterUpdateListener(RemoteUpgradeListener updateListener) throws RemoteException {
        Parcel data = begin();
        data.writeStrongBinder(updateListener != null ? updateListener.asBinder() : null);
        call(17, data).recycle();
    }

    @Override
    public void refresh() throws RemoteException {
        Parcel data = begin();
        call(61, data).recycle();
    }

    @Override
    public void release() throws RemoteException {
        call(78, begin()).recycle();
    }

    @Override
    public PluginSummary getPluginSummary(String id) throws RemoteException {
        Parcel data = begin();
        data.writeString(id);
        Parcel reply = call(21, data);
        try {
            return reply.readInt() != 0 ? PluginSummary.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public void deleteItem(String id) throws RemoteException {
        Parcel data = begin();
        data.writeString(id);
        call(60, data).recycle();
    }

    @Override
    public void removeListener(CustomCandFinishListener iCustomCandFinishListener) throws RemoteException {
        Parcel data = begin();
        data.writeStrongBinder(iCustomCandFinishListener != null ? iCustomCandFinishListener.asBinder() : null);
        call(26, data).recycle();
    }

    @Override
    public int getMatchCount(String[] whichPack) throws RemoteException {
        Parcel data = begin();
        data.writeStringArray(whichPack);
        Parcel reply = call(39, data);
        try {
            return reply.readInt();
        } finally {
            reply.recycle();
        }
    }

    @Override
    public void setEmojiConfigs(List<EmojiConfigItem> configInfos) throws RemoteException {
        Parcel data = begin();
        data.writeTypedList(configInfos);
        call(36, data).recycle();
    }

    @Override
    public float getSpeed() throws RemoteException {
        Parcel data = begin();
        Parcel reply = call(30, data);
        try {
            return reply.readFloat();
        } finally {
            reply.recycle();
        }
    }

    @Override
    public float getFloatValue(int code) throws RemoteException {
        Parcel data = begin();
        data.writeInt(code);
        Parcel reply = call(9, data);
        try {
            return reply.readFloat();
        } finally {
            reply.recycle();
        }
    }

    @Override
    public long getLongValue(int code) throws RemoteException {
        Parcel data = begin();
        data.writeInt(code);
        Parcel reply = call(3, data);
        try {
            return reply.readLong();
        } finally {
            reply.recycle();
        }
    }

    @Override
    public boolean saveCustomCand(CustomCandData cWord) throws RemoteException {
        Parcel data = begin();
        if (cWord != null) {
            data.writeInt(1);
            cWord.writeToParcel(data, 0);
        } else {
            data.writeInt(0);
        }
        Parcel reply = call(29, data);
        try {
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public void setSelected(int whichPack) throws RemoteException {
        Parcel data = begin();
        data.writeInt(whichPack);
        call(15, data).recycle();
    }

    @Override
    public void removeAt(int whichPack) throws RemoteException {
        Parcel data = begin();
        data.writeInt(whichPack);
        call(47, data).recycle();
    }

    @Override
    public void removeFiles(String[] nameStringArray) throws RemoteException {
        Parcel data = begin();
        data.writeStringArray(nameStringArray);
        call(70, data).recycle();
    }

    @Override
    public void deleteResource(String id) throws RemoteException {
        Parcel data = begin();
        data.writeString(id);
        call(19, data).recycle();
    }

    @Override
    public boolean isBusy() throws RemoteException {
        Parcel data = begin();
        Parcel reply = call(54, data);
        try {
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public boolean isAvailable(String id) throws RemoteException {
        Parcel data = begin();
        data.writeString(id);
        Parcel reply = call(24, data);
        try {
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public void activate(int which) throws RemoteException {
        Parcel data = begin();
        data.writeInt(which);
        call(48, data).recycle();
    }

    @Override
    public boolean isLoaded(String id) throws RemoteException {
        Parcel data = begin();
        data.writeString(id);
        Parcel reply = call(23, data);
        try {
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public boolean checkValue(String type, int value) throws RemoteException {
        Parcel data = begin();
        data.writeString(type);
        data.writeInt(value);
        Parcel reply = call(55, data);
        try {
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public List<ClassDictInfo> getClassDicts() throws RemoteException {
        Parcel data = begin();
        Parcel reply = call(50, data);
        try {
            return reply.createTypedArrayList((Parcelable.Creator<ClassDictInfo>) ClassDictInfo.CREATOR);
        } finally {
            reply.recycle();
        }
    }

    @Override
    public void setFeatureEnabled(boolean enabled) throws RemoteException {
        Parcel data = begin();
        data.writeInt(enabled ? 1 : 0);
        call(57, data).recycle();
    }

    @Override
    public void removeNames(List<String> nameList) throws RemoteException {
        Parcel data = begin();
        data.writeStringList(nameList);
        call(38, data).recycle();
    }

    @Override
    public int getCount() throws RemoteException {
        Parcel data = begin();
        Parcel reply = call(66, data);
        try {
            return reply.readInt();
        } finally {
            reply.recycle();
        }
    }

    @Override
    public List<SoundEggItem> getSoundEggs() throws RemoteException {
        Parcel data = begin();
        Parcel reply = call(75, data);
        try {
            return reply.createTypedArrayList(SoundEggItem.CREATOR);
        } finally {
            reply.recycle();
        }
    }

    @Override
    public boolean hasFeature(int feature) throws RemoteException {
        Parcel data = begin();
        data.writeInt(feature);
        Parcel reply = call(41, data);
        try {
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public ClassDictInfo getClassDict(String id, boolean isLocal) throws RemoteException {
        Parcel data = begin();
        data.writeString(id);
        data.writeInt(isLocal ? 1 : 0);
        Parcel reply = call(51, data);
        try {
            return reply.readInt() != 0 ? (ClassDictInfo) ClassDictInfo.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public void registerSpeechCallback(IAitalkSetListener listener) throws RemoteException {
        Parcel data = begin();
        data.writeStrongBinder(listener != null ? listener.asBinder() : null);
        call(62, data).recycle();
    }

    @Override
    public boolean matchesValue(String id, int match) throws RemoteException {
        Parcel data = begin();
        data.writeString(id);
        data.writeInt(match);
        Parcel reply = call(42, data);
        try {
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public boolean hasUpdates() throws RemoteException {
        Parcel data = begin();
        Parcel reply = call(67, data);
        try {
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public boolean isFeatureSupported(int nameCode) throws RemoteException {
        Parcel data = begin();
        data.writeInt(nameCode);
        Parcel reply = call(1, data);
        try {
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public void clearCache() throws RemoteException {
        Parcel data = begin();
        call(40, data).recycle();
    }

    @Override
    public boolean deleteFiles(String[] nameStringArray) throws RemoteException {
        Parcel data = begin();
        data.writeStringArray(nameStringArray);
        Parcel reply = call(56, data);
        try {
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public ClassDictInfo getClassDictBySource(String id, boolean isLocal) throws RemoteException {
        Parcel data = begin();
        data.writeString(id);
        data.writeInt(isLocal ? 1 : 0);
        Parcel reply = call(53, data);
        try {
            return reply.readInt() != 0 ? (ClassDictInfo) ClassDictInfo.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public boolean isReady() throws RemoteException {
        Parcel data = begin();
        Parcel reply = call(27, data);
        try {
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public boolean isInitialized() throws RemoteException {
        Parcel data = begin();
        Parcel reply = call(69, data);
        try {
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public boolean isDownloaded(String id) throws RemoteException {
        Parcel data = begin();
        data.writeString(id);
        Parcel reply = call(35, data);
        try {
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public boolean detachClassDict(String id) throws RemoteException {
        Parcel data = begin();
        data.writeString(id);
        Parcel reply = call(52, data);
        try {
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }
}
