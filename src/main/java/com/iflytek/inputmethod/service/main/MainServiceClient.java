/*
 * Client-side proxy to MainAbilityServiceImpl, which it reaches through an Android bound service.
 * connect binds with BIND_AUTO_CREATE, and MainServiceConnection fills remoteService when the
 * binder arrives and clears it when the connection drops. Nearly every public method has the same
 * shape: if isConnected(), call one remoteService method, swallow any RemoteException, and
 * otherwise return a fixed default such as false, 0, null or a stated value. Listener methods
 * lazily create one dispatcher stub for each event family, register it once with the remote side
 * and attach local listeners to it. disconnect unregisters and discards all of them.
 */
package com.iflytek.inputmethod.service.main;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.iflytek.inputmethod.input.speech.dict.SpeechDictUtils;
import com.iflytek.inputmethod.service.data.interfaces.CustomCandCallback;
import com.iflytek.inputmethod.service.data.ipc.EmojiConfigCallback;
import com.iflytek.inputmethod.service.data.ipc.RemoteUserPhrase;
import com.iflytek.inputmethod.service.data.ipc.StatusCallback;
import com.iflytek.inputmethod.service.data.module.customcand.CustomCandData;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiConfigItem;
import com.iflytek.inputmethod.service.data.module.plugin.PluginSummary;
import com.iflytek.inputmethod.service.data.module.theme.music.SoundEggItem;
import com.iflytek.inputmethod.service.smart.engine.entity.ClassDictInfo;
import com.iflytek.inputmethod.service.speech.external.SpeechCallback;
import com.iflytek.inputmethod.servicemanager.ConnectableService;
import com.iflytek.inputmethod.update.RemotePluginUpgradeOperation;
import com.iflytek.inputmethod.update.UpgradeController;
import com.iflytek.inputmethod.update.UpgradeListener;

import java.util.List;

/* 主能力服务客户端，封装对远端服务的调用
 */
public final class MainServiceClient extends ConnectableService {
    /**
     * Each dispatcher field stays null until its first add method runs. Once set, it is registered
     * with the remote service and reused for every later listener of that family until disconnect
     * sets it back to null.
     */
    private StateCallbackDispatcher stateDispatcher;
    /**
     * 定制候选状态回调分发
     */
    private CustomCandCallbackDispatcher customCandDispatcher;
    /**
     * 语音状态回调分发
     */
    private SpeechCallbackDispatcher speechDispatcher;
    /**
     * emoji配置更改回调分发
     */
    private EmojiConfigCallbackDispatcher emojiDispatcher;
    /**
     * 插件升级回调分发
     */
    private UpgradeCallbackDispatcher upgradeDispatcher;
    /**
     * This Context builds the bind Intent and also makes the bind and unbind calls. Android
     * requires the unbind to come from the same Context that bound.
     */
    private Context context;
    /**
     * 远端服务接口
     */
    IMainService remoteService;
    /**
     * Passing this lets the connection write remoteService directly; that field is package-private
     * and MainServiceConnection assigns it.
     */
    private ServiceConnection serviceConnection = new MainServiceConnection(
            this);

    public MainServiceClient(Context context) {
        this.context = context;
    }

    @Override
    protected final void connect() {
        // Binding is asynchronous, so remoteService is not set when this returns. It is filled in
        // only once MainServiceConnection.onConnected runs, and BIND_AUTO_CREATE starts the
        // service if it is not already running.
        Intent intent = new Intent(context, MainAbilityServiceImpl.class);
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected final void disconnect() {
        // The binding is released first. The unregister calls below then use whatever
        // remoteService reference is still held, and they are skipped when that reference is null.
        context.unbindService(serviceConnection);
        // All five dispatcher blocks run in the same order. Each unregisters remotely if a service
        // reference exists and ignores any RemoteException, then drops all local listeners. Last,
        // it nulls the field, so the next add creates and registers a new dispatcher.
        if (stateDispatcher != null) {
            if (remoteService != null) {
                try {
                    remoteService.removeDataListener(stateDispatcher);
                } catch (RemoteException e) {
                    // ignore
                }
            }
            // After this the dispatcher's list is null, so any remote event that still arrives
            // finds no listeners.
            stateDispatcher.clearListeners();
            stateDispatcher = null;
        }
        if (customCandDispatcher != null) {
            if (remoteService != null) {
                try {
                    remoteService.removeListener(customCandDispatcher);
                } catch (RemoteException e) {
                    // ignore
                }
            }
            customCandDispatcher.clearListeners();
            customCandDispatcher = null;
        }
        if (speechDispatcher != null) {
            if (remoteService != null) {
                try {
                    remoteService.unregisterSpeechCallback(speechDispatcher);
                } catch (RemoteException e) {
                    // ignore
                }
            }
            speechDispatcher.clearListeners();
            speechDispatcher = null;
        }
        if (emojiDispatcher != null) {
            if (remoteService != null) {
                try {
                    remoteService.unregisterNotifier(emojiDispatcher);
                } catch (RemoteException e) {
                    // ignore
                }
            }
            emojiDispatcher.clearListeners();
            emojiDispatcher = null;
        }
        if (upgradeDispatcher != null) {
            if (remoteService != null) {
                try {
                    remoteService.unregisterUpdateListener(upgradeDispatcher);
                } catch (RemoteException e) {
                    // ignore
                }
            }
            upgradeDispatcher.clearListeners();
            upgradeDispatcher = null;
        }
    }

    /**
     * Nothing extra happens on connection; a dispatcher is registered only when one of the add
     * methods is called.
     */
    @Override
    protected final void onBinderConnected() {
    }

    /**
     * Returns isFeatureSupported(key). It returns false when not connected or when the remote call
     * fails, so callers cannot tell an unsupported feature from a failed call.
     */
    public final boolean getFlag(int key) {
        boolean flag = false;
        if (isConnected())
            try {
                flag = remoteService.isFeatureSupported(key);
            } catch (RemoteException ignored) {
            }
        return flag;
    }

    /**
     * Returns getStringAt(key), or null when not connected or on failure, so callers must handle
     * null.
     */
    public final String getStringSetting(int key) {
        String value = null;
        if (isConnected())
            try {
                value = remoteService.getStringAt(key);
            } catch (RemoteException e) {
                // ignore
            }
        return value;
    }

    /**
     * Returns getLongValue(key); 0 comes back both for a stored zero and for no connection or a
     * failed call.
     */
    public final long getLongSetting(int key) {
        long value = 0L;
        if (isConnected())
            try {
                value = remoteService.getLongValue(key);
            } catch (RemoteException ignored) {
            }
        return value;
    }

    /**
     * Reads getCountAt(key), defaulting to 0.
     */
    public final int getIntSetting(int key) {
        int value = 0;
        if (isConnected())
            try {
                value = remoteService.getCountAt(key);
            } catch (RemoteException e) {
                // ignore
            }
        return value;
    }

    /**
     * When not connected, this setter sends nothing and reports nothing. A failed remote write is
     * also dropped, so the caller cannot know whether the value was stored. The other setters
     * behave the same way.
     */
    public final void setFlag(int key, boolean flag) {
        if (isConnected())
            try {
                remoteService.setBooleanValue(key, flag);
            } catch (RemoteException e) {
                // ignore
            }
    }

    /**
     * Forwards to setStringValue; a null value is passed through as is.
     */
    public final void setStringSetting(int key, String value) {
        if (isConnected())
            try {
                remoteService.setStringValue(key, value);
            } catch (RemoteException e) {
                // ignore
            }
    }

    public final void setLongSetting(int key, long value) {
        if (isConnected())
            try {
                remoteService.setLongValue(key, value);
            } catch (RemoteException e) {
                // ignore
            }
    }

    public final void setIntSetting(int key, int value) {
        if (isConnected())
            try {
                remoteService.setIntValue(key, value);
            } catch (RemoteException e) {
                // ignore
            }
    }

    /**
     * Returns remoteService.detachClassDict(id); false when disconnected or on failure.
     */
    public final boolean detachClassDict(String id) {
        boolean flag = false;
        if (isConnected())
            try {
                flag = remoteService.detachClassDict(id);
            } catch (RemoteException becauseClientDisconnected) {
            }
        return flag;
    }

    /**
     * Returns getMatchCount for names; 0 when disconnected or on failure.
     */
    public final int batchOp(String names[]) {
        int count = 0;
        if (isConnected())
            try {
                count = remoteService.getMatchCount(names);
            } catch (RemoteException becauseClientDisconnected) {
            }
        return count;
    }

    /**
     * Calls clearCache on the service side; nothing is cached in this client.
     */
    public final void refresh() {
        if (isConnected())
            try {
                remoteService.clearCache();
            } catch (RemoteException becauseClientDisconnected) {
            }
    }

    /**
     * Returns hasFeature(feature).
     */
    public final boolean isEnabledFor(int feature) {
        boolean flag = false;
        if (isConnected()) {
            try {
                flag = remoteService.hasFeature(feature);
            } catch (RemoteException becauseClientDisconnected) {
            }
        }
        return flag;
    }

    /**
     * Returns matchesValue(name, value); false when not connected or on failure.
     */
    public final boolean checkEntry(String name, int value) {
        boolean flag = false;
        if (isConnected())
            try {
                flag = remoteService.matchesValue(name, value);
            } catch (RemoteException becauseClientDisconnected) {
            }
        return flag;
    }

    /**
     * Returns getIntFor(name, index), defaulting to 0.
     */
    public final int getCountFor(String name, int index) {
        int count = 0;
        if (isConnected()) {
            try {
                count = remoteService.getIntFor(name, index);
            } catch (RemoteException becauseClientDisconnected) {
            }
        }
        return count;
    }

    /**
     * Returns the remote isInstalling() result; false by default.
     */
    public final boolean isReady() {
        boolean flag = false;
        if (isConnected())
            try {
                flag = remoteService.isInstalling();
            } catch (RemoteException ignored) {
            }
        return flag;
    }

    /**
     * Returns null, not an empty list, when not connected or on failure, so callers must
     * null-check before iterating.
     */
    public final List<ClassDictInfo> getDictInfos() {
        List<ClassDictInfo> list = null;
        if (isConnected())
            try {
                list = remoteService.getClassDicts();
            } catch (RemoteException becauseClientDisconnected) {
            }
        return list;
    }

    /**
     * Looks up by name through getClassDict, while findDictInfo below uses getClassDictBySource.
     * Both return null by default.
     */
    public final ClassDictInfo getDictInfo(String name, boolean flag) {
        ClassDictInfo classDictInfo = null;
        if (isConnected())
            try {
                classDictInfo = remoteService.getClassDict(name, flag);
            } catch (RemoteException becauseClientDisconnected) {
            }
        return classDictInfo;
    }

    public final ClassDictInfo findDictInfo(String name, boolean flag) {
        ClassDictInfo classDictInfo = null;
        if (isConnected())
            try {
                classDictInfo = remoteService.getClassDictBySource(name, flag);
            } catch (RemoteException becauseClientDisconnected) {
            }
        return classDictInfo;
    }

    /**
     * Returns containsAny(key, names).
     */
    public final boolean addStrings(String key, String names[]) {
        boolean flag = false;
        if (isConnected())
            try {
                flag = remoteService.containsAny(key, names);
            } catch (RemoteException becauseClientDisconnected) {
            }
        return flag;
    }

    /**
     * Returns the remote isUpdating() result; false by default.
     */
    public final boolean isLoaded() {
        boolean flag = false;
        if (isConnected())
            try {
                flag = remoteService.isUpdating();
            } catch (RemoteException becauseClientDisconnected) {
            }
        return flag;
    }

    /**
     * Calls removeAt(index).
     */
    public final void setMode(int index) {
        if (isConnected())
            try {
                remoteService.removeAt(index);
            } catch (RemoteException e) {
                // ignore
            }
    }

    /**
     * Calls activate(index).
     */
    public final void clearMode(int index) {
        if (isConnected())
            try {
                remoteService.activate(index);
            } catch (RemoteException e) {
                // ignore
            }
    }

    /**
     * Returns getFloatValue(key), or 0.0F when not connected or on failure.
     */
    public final float getFloatSetting(int key) {
        float value = 0.0F;
        if (isConnected())
            try {
                value = remoteService.getFloatValue(key);
            } catch (RemoteException ignored) {
            }
        return value;
    }

    public final void setFloatSetting(int key, float value) {
        if (isConnected())
            try {
                remoteService.setFloatValue(key, value);
            } catch (RemoteException e) {
                // ignore
            }
    }

    /**
     * Calls cancelDownload(id).
     */
    public final void removeData(String id) {
        if (isConnected())
            try {
                remoteService.cancelDownload(id);
            } catch (RemoteException e) {
                // ignore
            }
    }

    /**
     * Ignores a null callback and does nothing when not connected, so a listener added before the
     * binding completes is not kept for later. addDataListener is called only when the dispatcher
     * is first created. If that call throws, the dispatcher is still kept and later adds do not
     * try again.
     */
    public final void addStateListener(StatusCallback statusCallback) {
        if (isConnected() && statusCallback != null) {
            if (stateDispatcher == null) {
                stateDispatcher = new StateCallbackDispatcher();
                try {
                    remoteService.addDataListener(stateDispatcher);
                } catch (RemoteException ignored) {
                }
            }

            // The local listener is attached whether or not the remote registration succeeded.
            stateDispatcher.addListener(statusCallback);
        }
    }

    /**
     * Removes only locally. The dispatcher stays registered with the remote service even when its
     * list becomes empty, and only disconnect unregisters it.
     */
    public final void removeStateListener(StatusCallback statusCallback) {
        if (isConnected() && statusCallback != null && stateDispatcher != null)
            stateDispatcher.removeListener(statusCallback);
    }

    /**
     * Forwards all four arguments unchanged to applyOptions.
     */
    public final void updateRecord(String id, String name, boolean checkType, boolean checkVendor) {
        if (isConnected())
            try {
                remoteService.applyOptions(id, name, checkType, checkVendor);
            } catch (RemoteException ignored) {
            }
    }

    /**
     * Calls setSelected(index).
     */
    public final void setStatus(int index) {
        if (isConnected())
            try {
                remoteService.setSelected(index);
            } catch (RemoteException e) {
                // ignore
            }
    }

    /**
     * Calls loadResource(id).
     */
    public final void triggerAction(String id) {
        if (isConnected())
            try {
                remoteService.loadResource(id);
            } catch (RemoteException ignored) {
            }
    }

    /**
     * Uses the same lazy registration as addStateListener, through registerNotifier.
     */
    public final void addEmojiListener(EmojiConfigCallback emojiConfigCallback) {
        if (isConnected() && emojiConfigCallback != null) {
            if (emojiDispatcher == null) {
                emojiDispatcher = new EmojiConfigCallbackDispatcher();
                try {
                    remoteService.registerNotifier(emojiDispatcher);
                } catch (RemoteException ignored) {
                }
            }

            emojiDispatcher.addListener(emojiConfigCallback);
            try {
                // commit() runs after every add, not only the first one, even when the dispatcher
                // already existed.
                remoteService.commit();
            } catch (RemoteException ignored) {
            }
        }

    }

    public final void removeEmojiListener(EmojiConfigCallback emojiConfigCallback) {
        if (isConnected() && emojiConfigCallback != null && emojiDispatcher != null)
            emojiDispatcher.removeListener(emojiConfigCallback);
    }

    /**
     * Passes the list unchanged to setEmojiConfigs; a failed call is dropped.
     */
    public final void updateEmojiConfig(List<EmojiConfigItem> list) {
        if (isConnected()) {
            try {
                remoteService.setEmojiConfigs(list);
            } catch (RemoteException ignored) {
            }
        }
    }

    /**
     * Returns the remote isReady() result; false by default.
     */
    public final boolean isInitialized() {
        boolean flag = false;
        if (isConnected()) {
            try {
                flag = remoteService.isReady();
            } catch (RemoteException becauseClientDisconnected) {
            }
        }
        return flag;
    }

    /**
     * Registers the dispatcher with the remote addListener only when it is created; a failed
     * registration is not retried while the dispatcher exists.
     */
    public final void addCandListener(CustomCandCallback customCandCallback) {
        if (isConnected() && customCandCallback != null) {
            if (customCandDispatcher == null) {
                customCandDispatcher = new CustomCandCallbackDispatcher();
                try {
                    remoteService.addListener(customCandDispatcher);
                } catch (RemoteException ignored) {
                }
            }

            customCandDispatcher.addListener(customCandCallback);
        }

    }

    public final void removeCandListener(CustomCandCallback customCandCallback) {
        if (isConnected() && customCandCallback != null && customCandDispatcher != null)
            customCandDispatcher.removeListener(customCandCallback);
    }

    public final void resetAll() {
        if (isConnected()) {
            try {
                // Calls the remote reset().
                remoteService.reset();
            } catch (RemoteException ignored) {
            }
        }
    }

    /**
     * Returns saveCustomCand's result. false also comes back when not connected or on failure, and
     * callers cannot tell that apart from a rejected save.
     */
    public final boolean applyCustomCand(CustomCandData customCandData) {
        boolean flag = false;
        if (isConnected()) {
            try {
                flag = remoteService.saveCustomCand(customCandData);
            } catch (RemoteException becauseClientDisconnected) {
            }
        }
        return flag;
    }

    /**
     * Calls downloadResource(id).
     */
    public final void deleteFile(String id) {
        if (isConnected()) {
            try {
                remoteService.downloadResource(id);
            } catch (RemoteException becauseClientDisconnected) {
            }
        }
    }

    /**
     * Registers through registerUpdateListener only when the dispatcher is created, then attaches
     * the listener with addListenerInternal.
     */
    public final void addUpgradeListener(UpgradeListener upgradeListener) {
        if (isConnected() && upgradeListener != null) {
            if (upgradeDispatcher == null) {
                upgradeDispatcher = new UpgradeCallbackDispatcher();
                try {
                    remoteService.registerUpdateListener(upgradeDispatcher);
                } catch (RemoteException ignored) {
                }
            }

            upgradeDispatcher.addListenerInternal(upgradeListener);
        }
    }

    public final void removeUpgradeListener(UpgradeListener upgradeListener) {
        if (isConnected() && upgradeListener != null && upgradeDispatcher != null) {
            upgradeDispatcher.removeListener(upgradeListener);
        }
    }

    /**
     * Returns null when not connected. Otherwise the operation captures the current remoteService
     * reference and keeps using that proxy even after this client reconnects or disconnects.
     */
    public final UpgradeController createUpgrader(String id) {
        return !isConnected() ? null : new RemotePluginUpgradeOperation(remoteService, id);
    }

    /**
     * Returns getPluginSummary(id), or null when not connected or on failure.
     */
    public final PluginSummary getPluginSummary(String id) {
        PluginSummary result = null;
        if (isConnected()) {
            try {
                result = remoteService.getPluginSummary(id);
            } catch (RemoteException becauseClientDisconnected) {
            }
        }
        return result;
    }

    /**
     * Calls installResource(filePath).
     */
    public final void installPlugin(String filePath) {
        if (isConnected()) {
            try {
                remoteService.installResource(filePath);
            } catch (RemoteException becauseClientDisconnected) {
            }
        }
    }

    /**
     * Returns the result of deleteFiles(names); false when disconnected or on failure.
     */
    public final boolean hasAll(String names[]) {
        boolean flag = false;
        if (isConnected()) {
            try {
                flag = remoteService.deleteFiles(names);
            } catch (RemoteException ignored) {
            }
        }
        return flag;
    }

    /**
     * Returns isNetworkAvailable() as seen from the service side. It returns false, meaning
     * unavailable, whenever the call cannot be made.
     */
    public final boolean isOpen() {
        boolean networkAvailable = false;
        if (isConnected()) {
            try {
                networkAvailable = remoteService.isNetworkAvailable();
            } catch (RemoteException ignored) {
            }
        }
        return networkAvailable;
    }

    /**
     * Returns getStatus(id), or 255 when not connected or on failure.
     */
    public final int getPriorityOf(String id) {
        int status = 255;
        if (isConnected()) {
            try {
                status = remoteService.getStatus(id);
            } catch (RemoteException becauseClientDisconnected) {
            }
        }
        return status;
    }

    /**
     * Checks the connection here and leaves the remote call to getCurrentMode_. Both paths fall
     * back to SpeechDictUtils.RESULT_NONE.
     */
    public final int getCurrentMode() {
        return !isConnected() ? SpeechDictUtils.RESULT_NONE : getCurrentMode_();
    }

    /**
     * Catches only RemoteException. getCurrentMode is its only caller, and it checks isConnected()
     * first.
     */
    private int getCurrentMode_() {
        int count = SpeechDictUtils.RESULT_NONE;
        try {
            count = remoteService.getCount();
        } catch (RemoteException becauseClientDisconnected) {
        }
        return count;
    }

    /**
     * Registers lazily through registerSpeechCallback, and keeps the dispatcher even if that call
     * throws.
     */
    public final void addSpeechListener(SpeechCallback speechCallback) {
        if (isConnected() && speechCallback != null) {
            if (speechDispatcher == null) {
                speechDispatcher = new SpeechCallbackDispatcher();
                try {
                    remoteService.registerSpeechCallback(speechDispatcher);
                } catch (RemoteException becauseClientDisconnected) {
                }
            }
            speechDispatcher.addListener(speechCallback);
        }
    }

    public final void removeSpeechListener(SpeechCallback speechCallback) {
        if (isConnected() && speechCallback != null && speechDispatcher != null)
            speechDispatcher.removeListener(speechCallback);
    }

    /**
     * Returns the remote hasUpdates() result; false by default.
     */
    public final boolean isStarted() {
        boolean flag = false;
        if (isConnected()) {
            try {
                flag = remoteService.hasUpdates();
            } catch (RemoteException ignored) {
            }
        }
        return flag;
    }

    /**
     * Returns the remote needsUpdate(): whether the offline engine's resource takes contact hotwords.
     */
    public final boolean isHotwordSupported() {
        boolean flag = false;
        if (isConnected()) {
            try {
                flag = remoteService.needsUpdate();
            } catch (RemoteException ignored) {
            }
        }
        return flag;
    }

    /**
     * Returns the remote isInitialized() result; false by default.
     */
    public final boolean isPaused() {
        boolean flag = false;
        if (isConnected()) {
            try {
                flag = remoteService.isInitialized();
            } catch (RemoteException ignored) {
            }
        }
        return flag;
    }

    /**
     * Calls removeFiles(names).
     */
    public final void importItems(String names[]) {
        if (isConnected())
            try {
                remoteService.removeFiles(names);
            } catch (RemoteException ignored) {
            }
    }

    public final void syncData() {
        if (isConnected())
            try {
                // Calls the remote start().
                remoteService.start();
            } catch (RemoteException ignored) {
            }
    }

    /**
     * Returns getSpeed(), or 1.0f when not connected or on failure, rather than 0.
     */
    public final float getScale() {
        float speed = 1.0f;
        if (isConnected()) {
            try {
                speed = remoteService.getSpeed();
            } catch (RemoteException ignored) {
            }
        }
        return speed;
    }

    /**
     * Always passes true to setFeatureEnabled; no method of this class passes false.
     */
    public final void enableFeature() {
        if (isConnected()) {
            try {
                remoteService.setFeatureEnabled(true);
            } catch (RemoteException ignored) {
            }
        }

    }

    /**
     * Calls enableFiles(names, enabled).
     */
    public final void applyItems(String names[], boolean enabled) {
        if (isConnected()) {
            try {
                remoteService.enableFiles(names, enabled);
            } catch (RemoteException ignored) {
            }
        }
    }

    /**
     * Returns getNames(), or null when not connected or on failure.
     */
    public final List<String> getNames() {
        List<String> list = null;
        if (isConnected()) {
            try {
                list = remoteService.getNames();
            } catch (RemoteException ignored) {
            }
        }
        return list;
    }

    /**
     * Calls deleteItem(id).
     */
    public final void selectItem(String id) {
        if (isConnected()) {
            try {
                remoteService.deleteItem(id);
            } catch (RemoteException becauseClientDisconnected) {
            }
        }
    }

    /**
     * Forwards the id, language type and vendor type unchanged to applyConfig.
     */
    public final void updateConfig(String id, String languageType, String vendorType) {
        if (isConnected()) {
            try {
                remoteService.applyConfig(id, languageType, vendorType);
            } catch (RemoteException becauseClientDisconnected) {
            }
        }
    }

    public final void stopRemote() {
        if (isConnected()) {
            try {
                // Calls the remote stop().
                remoteService.stop();
            } catch (RemoteException ignored) {
            }
        }
    }

    /**
     * Returns isDownloaded(id).
     */
    public final boolean containsKey(String id) {
        boolean flag = false;
        if (isConnected()) {
            try {
                flag = remoteService.isDownloaded(id);
            } catch (RemoteException ignored) {
            }
        }
        return flag;
    }

    /**
     * Returns isLoaded(id): whether the expression store holds the pack of that id.
     */
    public final boolean hasItem(String id) {
        boolean flag = false;
        if (isConnected()) {
            try {
                flag = remoteService.isLoaded(id);
            } catch (RemoteException ignored) {
            }
        }
        return flag;
    }

    /**
     * Returns isAvailable(id).
     */
    public final boolean isBlocked(String id) {
        boolean flag = false;
        if (isConnected()) {
            try {
                flag = remoteService.isAvailable(id);
            } catch (RemoteException ignored) {
            }
        }
        return flag;
    }

    /**
     * Returns the remote isBusy() result; false by default.
     */
    public final boolean isAvailable() {
        boolean flag = false;
        if (isConnected()) {
            try {
                flag = remoteService.isBusy();
            } catch (RemoteException becauseClientDisconnected) {
            }
        }
        return flag;
    }

    /**
     * Returns checkValue(name, index); false by default.
     */
    public final boolean matchKey(String name, int index) {
        boolean flag = false;
        if (isConnected()) {
            try {
                flag = remoteService.checkValue(name, index);
            } catch (RemoteException becauseClientDisconnected) {
            }
        }
        return flag;
    }

    public final void unlock() {
        if (isConnected()) {
            try {
                // Calls the remote refresh().
                remoteService.refresh();
            } catch (RemoteException ignored) {
            }
        }
    }

    /**
     * Passes the list unchanged to setSoundEggs.
     */
    public final void setSoundEggs(List<SoundEggItem> soundEggList) {
        if (isConnected()) {
            try {
                remoteService.setSoundEggs(soundEggList);
            } catch (RemoteException ignored) {
            }
        }
    }

    /**
     * Returns getSoundEggs(), or null when not connected or on failure.
     */
    public final List<SoundEggItem> getSoundEggs() {
        List<SoundEggItem> soundEggItems = null;
        if (isConnected()) {
            try {
                soundEggItems = remoteService.getSoundEggs();
            } catch (RemoteException ignored) {
            }
        }
        return soundEggItems;
    }

    /**
     * Returns getCurrentConfig(), or null when not connected or on failure.
     */
    public final RemoteUserPhrase getRemoteConfig() {
        RemoteUserPhrase remoteConfig = null;
        if (isConnected()) {
            try {
                remoteConfig = remoteService.getCurrentConfig();
            } catch (RemoteException ignored) {
            }
        }
        return remoteConfig;
    }

    public final void stopAll() {
        if (isConnected()) {
            try {
                // Calls the remote sync().
                remoteService.sync();
            } catch (RemoteException ignored) {
            }
        }
    }


    /** Restores the default custom symbols (the service deletes the user's symbol file). */
    public final void restoreDefaultSymbols() {
        // Calls the remote release(); a failure is dropped silently.
        if (isConnected()) {
            try {
                remoteService.release();
            } catch (RemoteException ignored) {
            }
        }
    }
}
