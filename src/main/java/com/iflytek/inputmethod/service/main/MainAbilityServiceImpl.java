package com.iflytek.inputmethod.service.main;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.iflytek.inputmethod.plugin.type.upgradeplugin.UpgradeResponseMsg;
import com.iflytek.inputmethod.service.data.DataManager;
import com.iflytek.inputmethod.service.data.adapter.InnerPreferences;
import com.iflytek.inputmethod.service.data.adapter.PreferenceSettings;
import com.iflytek.inputmethod.service.data.adapter.RemoteCallbackStub;
import com.iflytek.inputmethod.service.data.ipc.CustomCandFinishListener;
import com.iflytek.inputmethod.service.data.ipc.EmojiConfigCallback;
import com.iflytek.inputmethod.service.data.ipc.EmojiOperationListener;
import com.iflytek.inputmethod.service.data.ipc.SkinOperationListener;
import com.iflytek.inputmethod.service.data.module.customcand.CustomCandData;
import com.iflytek.inputmethod.service.smart.candidate2.SmartEngine;
import com.iflytek.inputmethod.service.smart.decoder.SmartEngineProxy;
import com.iflytek.inputmethod.service.speech.SpeechService;
import com.iflytek.inputmethod.service.speech.external.aidl.IAitalkSetListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.update.RemoteUpgradeListener;

/**
 * The main service of the IME process. Settings screens in other processes bind it through
 * MainServiceClient and read and write the IME's settings, engine and data through its binder.
 */
public final class MainAbilityServiceImpl extends Service {
    InnerPreferences settings;
    PreferenceSettings prefs;
    SmartEngine ime;
    SpeechService speech;
    DataManager dataService;
    RemoteCallbackStub remoteCallbackStub;
    EmojiConfigCallback emojiCallback;
    Handler handler;
    final RemoteCallbackList<RemoteUpgradeListener> upgradeListeners = new RemoteCallbackList<RemoteUpgradeListener>();
    final RemoteCallbackList<IAitalkSetListener> speechListeners = new RemoteCallbackList<IAitalkSetListener>();
    final RemoteCallbackList<EmojiOperationListener> emojiListeners = new RemoteCallbackList<EmojiOperationListener>();
    final RemoteCallbackList<CustomCandFinishListener> customCandListeners = new RemoteCallbackList<CustomCandFinishListener>();
    final RemoteCallbackList<SkinOperationListener> skinListeners = new RemoteCallbackList<SkinOperationListener>();
    private MainAbilityCallback binder;

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
        dataService = (DataManager) ServiceManager.acquire(this, 19);
        settings = dataService.getInnerPreferences();
        prefs = dataService.getPreferenceSettings();
        ime = (SmartEngine) ServiceManager.acquire(this, 17);
        // Joined as ImeManager joins it: settings may change before FlyIME has started the engine.
        ((SmartEngineProxy) ime).init();
        speech = (SpeechService) ServiceManager.acquire(this, 18);
        binder = new MainAbilityCallback(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        upgradeListeners.kill();
        speechListeners.kill();
        emojiListeners.kill();
        customCandListeners.kill();
        skinListeners.kill();
        ServiceManager.release(this, 18);
        ServiceManager.release(this, 17);
        ServiceManager.release(this, 19);
        super.onDestroy();
    }

    /** Tells the custom candidate listeners that data was saved (finished) or reset (updated). */
    void notifyCustomCandStateChanged(CustomCandData data, boolean finished) {
        synchronized (customCandListeners) {
            int count = customCandListeners.beginBroadcast();
            for (int i = 0; i < count; ++i) {
                try {
                    if (finished) {
                        customCandListeners.getBroadcastItem(i).notifyFinished(data);
                    } else {
                        customCandListeners.getBroadcastItem(i).notifyUpdated(data);
                    }
                } catch (RemoteException e) {
                }
            }
            customCandListeners.finishBroadcast();
        }
    }

    void notifyInstallStateChanged(boolean success) {
        synchronized (upgradeListeners) {
            int count = upgradeListeners.beginBroadcast();
            for (int i = 0; i < count; ++i) {
                try {
                    upgradeListeners.getBroadcastItem(i).onUpgradeResult(success);
                } catch (RemoteException e) {
                }
            }
            upgradeListeners.finishBroadcast();
        }
    }

    void notifyUpgradeResponse(UpgradeResponseMsg msg) {
        synchronized (upgradeListeners) {
            int count = upgradeListeners.beginBroadcast();
            for (int i = 0; i < count; ++i) {
                try {
                    upgradeListeners.getBroadcastItem(i).onUpgradeResponse(msg);
                } catch (RemoteException e) {
                }
            }
            upgradeListeners.finishBroadcast();
        }
    }
}
