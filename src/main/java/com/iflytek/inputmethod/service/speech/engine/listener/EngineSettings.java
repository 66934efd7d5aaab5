package com.iflytek.inputmethod.service.speech.engine.listener;

/**
 * Settings an engine can query. Getters only read; setSampleRate, setRange, setAutoPunctuation,
 * setVadEnabled and reset change state.
 */
public abstract interface EngineSettings
{
  public abstract void setSampleRate(int sampleRate);

  public abstract void setRange(int start, int end);

  public abstract boolean setAutoPunctuation(boolean enable);

  public abstract void reset();

  public abstract boolean setVadEnabled(boolean enable);

  public abstract int getTimeout();

  /**
   * The flag picks which server name is returned.
   */
  public abstract String getServerName(boolean forNetwork);

  public abstract int getVolume();

  public abstract String getEmotion();

  public abstract String getAccent();

  public abstract String getDomain();

  public abstract int getPitch();

  public abstract int getSpeed();

  public abstract boolean isNetwork();

  public abstract String getVoiceName();

  public abstract String getLanguage();

  public abstract String getUserId();

  public abstract int getMaxDuration();

  public abstract String getCity();

  public abstract int getMinDuration();

  public abstract boolean isLogEnabled();

  public abstract int getPriority();

  public abstract String getCachePath();
}
