/*
 * Answers the speech engine's EngineSettings queries from the owning SpeechService's preferences,
 * user config and assistant. It also writes usage and traffic figures back into the user config.
 * With debug logging enabled, several answers come from SpeechConfig instead. Methods that need
 * the assistant fall back to defaults or null when it is absent.
 */
package com.iflytek.inputmethod.service.speech;

import android.text.TextUtils;

import com.iflytek.common.util.crypto.CipherUtil;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.common.util.date.DateUtil;
import com.iflytek.inputmethod.service.assist.store.SettingsStore;
import com.iflytek.inputmethod.service.speech.engine.listener.EngineSettings;
import com.iflytek.inputmethod.smartisan.R;

final class SpeechConfigAdapter implements EngineSettings
{
  final SpeechService owner;

  SpeechConfigAdapter(SpeechService service)
  {
    this.owner = service;
  }

  @Override
  public final String getLanguage() {
    // Any positive last sync time adds the hotword resource after the sms one.
    long contactSyncTime = this.owner.userConfig.getLastSyncAitalkContactTime();
    if (contactSyncTime > 0L) {
      return "sms.irf,hotword.irf";
    }

    return "sms.irf";
  }

  @Override
  public final void setTraffic(int upTraffic, int downTraffic) {
    this.owner.userConfig.setLastTraffic(upTraffic);
    this.owner.userConfig.setLastDownTraffic(downTraffic);

    // Stores the latest up and down figures and also adds each one to its running total.
    this.owner.userConfig.setUpTrafficTotal(upTraffic + this.owner.userConfig.getUpTrafficTotal());

    this.owner.userConfig.setDownTrafficTotal(downTraffic + this.owner.userConfig.getDownTrafficTotal());
  }

  @Override
  public final void reset() {
    long t = System.currentTimeMillis();
    // Records the current time, formatted to the second, as the start of the latest use.
    String str = DateUtil.formatDate("yyyy-MM-dd HH:mm:ss", t);

    this.owner.userConfig.setLastUseBeginTime(str);
  }

  @Override
  public final void setSampleRate(int value) {
    // The value is kept as the last use time and is added to the used-time total.
    this.owner.userConfig.setLastUseTime(value);

    this.owner.userConfig.setUsedTimeTotal(this.owner.userConfig.getUsedTimeTotal() + value);
  }

  @Override
  public final int getTimeout()
  {
    // The VAD setting is scaled by 1000 and truncated, so 1.5 gives 1500.
    return (int)(this.owner.settings.getVadCheck() * 1000.0F);
  }

  @Override
  public final int getSpeechLanguage() {
    return this.owner.settings.getSpeechLanguage();
  }

  @Override
  public final boolean setAutoPunctuation(boolean flag) {
    boolean result = false;

    // With flag true, the personalize setting decides; a value of -1 defers to assistant setting
    // 400001, and only 1 gives true. With flag false, the result is isPersonalizeVoice, but only
    // when setting 030001 is 1. Without an assistant the answer is false.
    if (this.owner.assistant != null) {
      if (flag) {
        int type = this.owner.settings.getPersonalizeSpeech();
        if (type == -1) {
          type = this.owner.assistant.getIntSetting("400001");
        }

        if (type == 1)
          result = true;
      }
      else if (this.owner.assistant.getIntSetting("030001") == 1)
      {
        result = this.owner.settings.isPersonalizeVoice();
      }
    }

    return result;
  }

  @Override
  public final int getBufferCount() {
    // Reuses recognitionMode, which PerformanceTask sets to 1, 3 or 5.
    return this.owner.recognitionMode;
  }

  @Override
  public final int getAudioSource()
  {
    int result = 1;

    // With debug logging enabled the source comes from SpeechConfig; otherwise setting 210001 is
    // used, or 1 when no assistant is attached.
    if (DebugLog.isDebugEnabled()) {
      result = SpeechConfig.getInstance().getAudioSource();
    } else if (this.owner.assistant == null) {
      result = 1;
    } else {
      result = this.owner.assistant.getIntSetting("210001");

      if (DebugLog.isDebugEnabled()) {
        DebugLog.logDebug("SpeechDecodeService", "AudioSource is " + result);
      }

    }

    return result;
  }

  @Override
  public final boolean isNetwork() {
    boolean result = false;

    // False unless debug logging is enabled.
    if (DebugLog.isDebugEnabled()) {
      result = SpeechConfig.getInstance().isVadLogEnabled();
    }

    return result;
  }

  @Override
  public final String getLibAitalkSoDir() {
    return this.owner.context.getFilesDir() + SpeechHelper.getLibAitalkSoDir();
  }

  @Override
  public final String getAitalkResDir() {
    return SpeechHelper.getAitalkResDir();
  }

  @Override
  public final int getAitalkVersion() {
    return SpeechHelper.getAitalkVersion();
  }

  @Override
  public final int getAitalkType() {
    return SpeechHelper.getAitalkType2();
  }

  @Override
  public final boolean setVadEnabled(boolean value) {
    // A true input is passed straight through; false is replaced by the ACP voice setting.
    if (value) {
      return true;
    }

    return this.owner.settings.isAcpVoice();
  }

  @Override
  public final String getServerName(boolean isPersonalized) {
    String result = null;

    if (this.owner.assistant != null) {
      // The debug read only feeds the log line; the returned value is chosen below by
      // isPersonalized.
      if (DebugLog.isDebugEnabled()) {
        result = this.owner.assistant.getStringSetting("defmspaddr");
        DebugLog.logInfo("SpeechDecodeService", "mDefMspAddrUrl : " + result);
      }

      if (isPersonalized)
        result = this.owner.assistant.getStringSetting("persionalizespeechaddr");
      else {
        result = this.owner.assistant.getStringSetting("defmspaddr");
      }
    }

    return result;
  }

  @Override
  public final String getGrayMspAddr() {
    String result = null;

    if (this.owner.assistant != null) {
      if (DebugLog.isDebugEnabled()) {
        result = this.owner.assistant.getStringSetting("graymspaddr");
        DebugLog.logInfo("SpeechDecodeService", "mGrayMspAddrUrl : " + result);
      }

      result = this.owner.assistant.getStringSetting("graymspaddr");
    }

    return result;
  }

  @Override
  public final String getChannelId() {
    String result = this.owner.context.getResources().getString(R.string.channel_id);

    return result;
  }

  @Override
  public final String getTerminalUid() {
    String result = null;

    if (this.owner.assistant != null) {
      SettingsStore statistics = this.owner.assistant.getStatistics();
      if (statistics != null) {
        result = statistics.getStringValue("terminal_uid");
      }
    }

    return result;
  }

  @Override
  public final String getTerminalCaller() {
    String result = null;

    if (this.owner.assistant != null) {
      SettingsStore statistics = this.owner.assistant.getStatistics();
      if (statistics != null) {
        String encrypted = statistics.getStringValue("terminal_caller_jiami");
        // Decryption is attempted only for a non-empty stored value; otherwise null is returned.
        if (!TextUtils.isEmpty(encrypted))
          result = CipherUtil.decrypt(encrypted, "terminal_caller_jiami");
      }
    }
    return result;
  }

  @Override
  public final boolean isLogEnabled() {
    return this.owner.userConfig.isSettingUserLogin();
  }

  @Override
  public final int getInputType() {
    // Both values come from the owner's last setPendingInput call.
    return this.owner.pendingType;
  }

  @Override
  public final String getInputPackageName() {
    return this.owner.pendingValue;
  }
}
