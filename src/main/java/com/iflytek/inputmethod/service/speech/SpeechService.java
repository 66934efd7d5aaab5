/*
 * Wraps the shared AsrInputImpl engine, passing most SpeechEngine calls straight to it. initialize
 * connects the engine to a SpeechConfigAdapter, which reads this object's package-level fields.
 * The service also decides when to refresh the contact word list in the background.
 * tryStartWordUpdate checks pause state, assistant readiness, login, timing and network, then
 * hands the work to InitTask, while PerformanceTask sets recognitionMode on another thread.
 * onStart must run before initialize, because it sets context. initialize must run before any call
 * that touches speechEngine.
 */
package com.iflytek.inputmethod.service.speech;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.common.lib.speech.msc.impl.UserDataType;
import com.iflytek.common.thread.TaskRunner;
import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.inputmethod.contact.ContactSyncManager;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.assist.external.remote.DeviceInfoProvider;
import com.iflytek.inputmethod.service.data.DataManager;
import com.iflytek.inputmethod.service.data.adapter.InnerPreferences;
import com.iflytek.inputmethod.service.data.adapter.PreferenceSettings;
import com.iflytek.inputmethod.service.speech.asr.AsrInputImpl;
import com.iflytek.inputmethod.service.speech.engine.listener.SpeechEngineListener;
import com.iflytek.inputmethod.service.speech.engine.listener.RecognizeCallback;
import com.iflytek.inputmethod.service.speech.engine.listener.SpeechEngine;
import com.iflytek.inputmethod.servicemanager.AppService;
import com.iflytek.inputmethod.servicemanager.ServiceManager;

public final class SpeechService extends AppService implements SpeechEngine
{
  int pendingType;

  String pendingValue;

  /**
   * May be null; the adapter, InitTask and tryStartWordUpdate all check it before use.
   */
  ExternalAssistManager assistant;

  DataManager dataManager;

  PreferenceSettings settings;

  /**
   * Set to 3 in initialize and then overwritten by PerformanceTask on a background thread; the
   * adapter returns it from getBufferCount.
   */
  int recognitionMode;

  AsrInputImpl speechEngine;

  InnerPreferences userConfig;

  /**
   * Raised before InitTask is queued and cleared when it ends, so a second update is not scheduled
   * while one is pending.
   */
  volatile boolean loadingWords;

  private volatile boolean paused;

  Context context;

  public final void setAssistant(ExternalAssistManager value)
  {
    this.assistant = value;
  }

  @Override
  public final void onStop() {
    // Listeners are detached and the assistant is dropped, but the engine itself is released only
    // in onDestroy or release.
    this.speechEngine.clearListeners();
    this.assistant = null;
  }

  @Override
  protected final void onStart(Context context)
  {
    this.context = context.getApplicationContext();
  }

  /**
   * Blocks word updates until resume(). SpeechConfigAdapter returns type and value from
   * getInputType and getInputPackageName.
   */
  public final void setPendingInput(int type, String value)
  {
    this.paused = true;
    this.pendingType = type;
    this.pendingValue = value;
  }

  public final void resume()
  {
    this.paused = false;

    // Clearing the pause lets a contact update that was blocked start now.
    tryStartWordUpdate();
  }

  private void tryStartWordUpdate()
  {
    if ((this.paused) || (this.loadingWords)) {
      return;
    }
    boolean startUpdate = false;
    if (this.dataManager != null) {
      ContactSyncManager manager = this.dataManager.getContactSyncManager();
      if (manager != null)
      {
        // No update runs without an assistant that reports it is initialized.
        if ((this.assistant == null) || ((this.assistant != null) && (!this.assistant.isInitialized())) || 
          (this.assistant == null))
        {
          return;
        }

        long now = System.currentTimeMillis();
        long lastSyncTime = this.userConfig.getLastSyncContactTime();
        long lastModify = manager.getLastChangeTime();
        // 86,400,000 ms is one day. With no earlier sync the stored time is 0, so both checks
        // pass. After a sync, an update needs contact changes newer than that sync and more than a
        // day since it.
        boolean dayPassed = now - lastSyncTime > 86400000L;
        boolean contactsChanged = (lastModify > lastSyncTime) || (lastSyncTime == 0L);
        if ((dayPassed) && (contactsChanged))
        {
          if (this.userConfig != null) {
            DeviceInfoProvider provider = this.assistant.getCallback();
            String userId = provider == null ? null : provider.getUserId();
            // Requires the user-login setting and a non-empty user id from the assistant's
            // callback.
            if ((!this.userConfig.isSettingUserLogin()) || (TextUtils.isEmpty(userId)))
            {
              return;
            }
          }
          // Even when an update is due, it runs only with auto-optimize contacts enabled and Wi-Fi
          // connected.
          if ((this.settings.isSpeechAutoOptimizeContacts()) && 
            (NetworkUtils.isAnyNetworkConnected(this.context)) && 
            (NetworkUtils.isWifiConnected(this.context)))
            startUpdate = true;
        }
      }
    }
    if (startUpdate) {
      // The flag is raised before the task is queued, so a call arriving in the meantime returns
      // early.
      this.loadingWords = true;
      TaskRunner.execute(new InitTask(this));
    }
  }

  public final void initialize()
  {
    // Settings and user config come from the data manager, so it must be acquired first; service
    // 19 is released again in onDestroy.
    this.dataManager = ((DataManager)ServiceManager.acquire(this.context, 19));
    this.settings = this.dataManager.getPreferenceSettings();
    this.userConfig = this.dataManager.getInnerPreferences();

    SpeechConfigAdapter localSpeechConfigAdapter = new SpeechConfigAdapter(this);
    this.speechEngine = AsrInputImpl.getInstance(this.context);
    this.speechEngine.setConfig(localSpeechConfigAdapter);
    // An assistant set after this point is not passed to the engine as its external listener.
    if (this.assistant != null) {
      this.speechEngine.setExternalListener(this.assistant);
    }
    this.recognitionMode = 3;

    TaskRunner.execute(new PerformanceTask(this));

    tryStartWordUpdate();
  }

  @Override
  public final void addListener(RecognizeCallback listener)
  {
    this.speechEngine.addListener(listener);
  }

  @Override
  public final int startWithParams(String xbnfPath, int offset, int length)
  {
    return this.speechEngine.startWithParams(xbnfPath, offset, length);
  }

  @Override
  public final void removeListener(RecognizeCallback listener)
  {
    this.speechEngine.removeListener(listener);
  }

  @Override
  public final void init()
  {
    this.speechEngine.init();
  }

  @Override
  public final boolean isBusy()
  {
    return this.speechEngine.isBusy();
  }
  @Override
  public final int getStatus() {
    return this.speechEngine.getStatus();
  }
  @Override
  public final void setParam(int key, int value) {
    this.speechEngine.setParam(key, value);
  }
  @Override
  public final void setDictionaries(String[] dictionaries) {
    this.speechEngine.setDictionaries(dictionaries);
  }
  @Override
  public final void setAudioSourceMode(UserDataType lughtAudioRecorderMode, int timeInterval) {
    this.speechEngine.setAudioSourceMode(lughtAudioRecorderMode, timeInterval);
  }
  @Override
  public final void setAudioSource(UserDataType source) {
    this.speechEngine.setAudioSource(source);
  }
  @Override
  public final void startListening() {
    this.speechEngine.startListening();
  }
  @Override
  public final void setListener(SpeechEngineListener listener) {
    this.speechEngine.setListener(listener); }

  @Override
  public final void stopListening() { this.speechEngine.stopListening(); }

  @Override
  public final void cancel()
  {
    this.speechEngine.cancel();
  }

  public final boolean addUserWords(String[] words)
  {
    // The words go through the same upload call that InitTask uses for contact names.
    return this.speechEngine.uploadContacts(words);
  }

  public final void cancel2()
  {
    this.speechEngine.applyRecognizeParams();
  }

  public final boolean updateWords(String key, String[] data)
  {
    return this.speechEngine.uploadUserWords(key, data);
  }

  @Override
  public final boolean hasFeature(String key)
  {
    return this.speechEngine.hasFeature(key);
  }

  @Override
  public final void release() {
    this.speechEngine.release();
  }

  @Override
  public final void onDestroy() {
    this.speechEngine.release();
    ServiceManager.release(this.context, 19);
  }
}
