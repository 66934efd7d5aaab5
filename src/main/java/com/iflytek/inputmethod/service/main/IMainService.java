/*
 * Declares the main service's Binder interface; as an IInterface, every method can throw
 * RemoteException when the call crosses processes. By their parameter shapes, the methods fall
 * into typed setters and getters keyed by an int code, and operations addressed by a string id or
 * by an int position. There are also listener add and remove pairs, bulk calls on arrays of names,
 * and list exchanges for sound eggs, emoji configs and class dictionaries.
 */
package com.iflytek.inputmethod.service.main;

import android.os.IInterface;
import android.os.RemoteException;

import com.iflytek.inputmethod.service.data.ipc.CustomCandFinishListener;
import com.iflytek.inputmethod.service.data.ipc.EmojiOperationListener;
import com.iflytek.inputmethod.service.data.ipc.RemoteUserPhrase;
import com.iflytek.inputmethod.service.data.ipc.SkinOperationListener;
import com.iflytek.inputmethod.service.data.module.customcand.CustomCandData;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiConfigItem;
import com.iflytek.inputmethod.service.data.module.plugin.PluginSummary;
import com.iflytek.inputmethod.service.data.module.theme.music.SoundEggItem;
import com.iflytek.inputmethod.service.smart.engine.entity.ClassDictInfo;
import com.iflytek.inputmethod.service.speech.external.aidl.IAitalkSetListener;
import com.iflytek.inputmethod.update.RemoteUpgradeListener;

import java.util.List;

public interface IMainService extends IInterface
{
	public void reset() throws RemoteException;

	/**
	 * These setters share one shape, an int key plus a typed value, as does setBooleanValue below.
	 * Only float and long have matching getters by code (getFloatValue, getLongValue).
	 */
	public void setIntValue(int key, int vValue) throws RemoteException;

	public void setFloatValue(int key, float fValue) throws RemoteException;

	public void setLongValue(int key, long lValue) throws RemoteException;

	public void setStringValue(int key, String sValue) throws RemoteException;

	/**
	 * getStringAt, getCountAt, setSelected and removeAt all address an entry by an int position
	 * named whichPack.
	 */
	public String getStringAt(int whichPack) throws RemoteException;

	public int getCountAt(int whichPack) throws RemoteException;

	public void commit() throws RemoteException;

	public void sync() throws RemoteException;

	public void loadResource(String id) throws RemoteException;

	/**
	 * Paired with removeListener, which takes the same CustomCandFinishListener type.
	 */
	public void addListener(CustomCandFinishListener iCustomCandFinishListener) throws RemoteException;

	/**
	 * containsAny and getMatchCount take an array of names, while getIndexOf takes a single name.
	 */
	public boolean containsAny(String key, String[] whichPack) throws RemoteException;

	public boolean isSupported(String id) throws RemoteException;

	public int getIndexOf(String whichPack) throws RemoteException;

	/**
	 * Unlike the int-keyed setters, this lookup takes a string key plus a fallback int.
	 */
	public int getIntFor(String key, int defaultTo) throws RemoteException;

	public void setBooleanValue(int code, boolean on) throws RemoteException;

	public List<String> getNames() throws RemoteException;

	public boolean needsUpdate() throws RemoteException;

	public void selectItem(String id) throws RemoteException;

	public void applyOptions(String id, String key, boolean checkType, boolean checkVendor)
			throws RemoteException;

	public RemoteUserPhrase getCurrentConfig() throws RemoteException;

	public void applyConfig(String id, String languageType, String vendorType) throws RemoteException;

	public boolean isNetworkAvailable() throws RemoteException;

	/**
	 * Paired with unregisterUpdateListener, which takes the same RemoteUpgradeListener type.
	 */
	public void registerUpdateListener(RemoteUpgradeListener listener) throws RemoteException;

	public void installResource(String filePath) throws RemoteException;

	public void start() throws RemoteException;

	public void stop() throws RemoteException;

	public int getStatus(String id) throws RemoteException;

	public void downloadResource(String id) throws RemoteException;

	/**
	 * enableFiles, removeFiles and deleteFiles all act on an array of names; only deleteFiles
	 * returns a result, and only enableFiles takes a flag.
	 */
	public void enableFiles(String[] nameStringArray, boolean enabled)
			throws RemoteException;

	/**
	 * Paired with unregisterNotifier for EmojiOperationListener. Likewise, addDataListener and
	 * removeDataListener pair for SkinOperationListener, and registerSpeechCallback and
	 * unregisterSpeechCallback pair for IAitalkSetListener.
	 */
	public void registerNotifier(EmojiOperationListener notifier)
			throws RemoteException;

	public void unregisterNotifier(EmojiOperationListener listener)
			throws RemoteException;

	public void unregisterSpeechCallback(IAitalkSetListener listener) throws RemoteException;

	public void addDataListener(SkinOperationListener listener)
			throws RemoteException;

	public void removeDataListener(SkinOperationListener listener)
			throws RemoteException;

	/**
	 * Counterpart of getSoundEggs. SoundEggItem has a Parcel constructor, used by
	 * SoundEggItemCreator, which lets the items be rebuilt from a Parcel.
	 */
	public void setSoundEggs(List<SoundEggItem> soundEggItemList) throws RemoteException;

	public void cancelDownload(String id) throws RemoteException;

	public boolean isInstalling() throws RemoteException;

	public boolean isUpdating() throws RemoteException;

	public void unregisterUpdateListener(RemoteUpgradeListener updateListener) throws RemoteException;

	public void refresh() throws RemoteException;

	public void release() throws RemoteException;

	public PluginSummary getPluginSummary(String id) throws RemoteException;

	public void deleteItem(String id) throws RemoteException;

	public void removeListener(CustomCandFinishListener iCustomCandFinishListener) throws RemoteException;

	public int getMatchCount(String[] whichPack) throws RemoteException;

	/**
	 * Sends a whole list of EmojiConfigItem in one call; this interface has no matching getter.
	 */
	public void setEmojiConfigs(List<EmojiConfigItem> configInfos)
			throws RemoteException;

	public float getSpeed() throws RemoteException;

	public float getFloatValue(int code) throws RemoteException;

	public long getLongValue(int code) throws RemoteException;

	public boolean saveCustomCand(CustomCandData cWord) throws RemoteException;

	public void setSelected(int whichPack) throws RemoteException;

	public void removeAt(int whichPack) throws RemoteException;

	public void removeFiles(String[] nameStringArray) throws RemoteException;

	public void deleteResource(String id) throws RemoteException;

	public boolean isBusy() throws RemoteException;

	public boolean isAvailable(String id) throws RemoteException;

	public void activate(int which) throws RemoteException;

	public boolean isLoaded(String id) throws RemoteException;

	public boolean checkValue(String type, int value) throws RemoteException;

	/**
	 * getClassDicts returns a list, while getClassDict and getClassDictBySource each fetch one
	 * entry by id with the same isLocal flag.
	 */
	public List<ClassDictInfo> getClassDicts() throws RemoteException;

	public void setFeatureEnabled(boolean enabled) throws RemoteException;

	public void removeNames(List<String> nameList) throws RemoteException;

	public int getCount() throws RemoteException;

	public List<SoundEggItem> getSoundEggs() throws RemoteException;

	public boolean hasFeature(int feature) throws RemoteException;

	public ClassDictInfo getClassDict(String id, boolean isLocal)
			throws RemoteException;

	public void registerSpeechCallback(IAitalkSetListener listener) throws RemoteException;

	public boolean matchesValue(String id, int match) throws RemoteException;

	public boolean hasUpdates() throws RemoteException;

	public boolean isFeatureSupported(int nameCode) throws RemoteException;

	public void clearCache() throws RemoteException;

	public boolean deleteFiles(String[] nameStringArray) throws RemoteException;

	public ClassDictInfo getClassDictBySource(String id, boolean isLocal)
			throws RemoteException;

	public boolean isReady() throws RemoteException;

	public boolean isInitialized() throws RemoteException;

	public boolean isDownloaded(String id) throws RemoteException;

	/**
	 * Returns a boolean for the given id, unlike the void-returning delete and remove calls that
	 * also take an id.
	 */
	public boolean detachClassDict(String id) throws RemoteException;
}
