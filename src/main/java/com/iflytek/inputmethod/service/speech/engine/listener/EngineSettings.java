/*
 * Declares the configuration an engine implementation reads: audio capture values (sample rate,
 * buffer count, audio source), network and server details, language and local recognition resource
 * locations, terminal identity strings, and the current input field's type and package. Each
 * implementer supplies the values.
 */
package com.iflytek.inputmethod.service.speech.engine.listener;

/**
 * Settings an engine can query. Getters only read; setSampleRate, setTraffic, setAutoPunctuation,
 * setVadEnabled and reset change state.
 */
public abstract interface EngineSettings
{
  public abstract void setSampleRate(int sampleRate);

  public abstract void setTraffic(int upTraffic, int downTraffic);

  /**
   * Unlike setSampleRate and setTraffic, this and setVadEnabled return a boolean outcome to the
   * caller.
   */
  public abstract boolean setAutoPunctuation(boolean enable);

  public abstract void reset();

  public abstract boolean setVadEnabled(boolean enable);

  public abstract int getTimeout();

  public abstract String getServerName(boolean forNetwork);

  public abstract int getSpeechLanguage();

  public abstract String getTerminalCaller();

  public abstract String getTerminalUid();

  public abstract String getChannelId();

  public abstract int getBufferCount();

  public abstract int getAudioSource();

  public abstract boolean isNetwork();

  public abstract String getLibAitalkSoDir();

  public abstract String getLanguage();

  public abstract String getAitalkResDir();

  public abstract int getAitalkVersion();

  public abstract String getGrayMspAddr();

  public abstract int getAitalkType();

  public abstract boolean isLogEnabled();

  public abstract int getInputType();

  public abstract String getInputPackageName();
}
