/*
 * Settings and state an engine reads, on top of its EngineInfo identity. They cover readiness and
 * error status, input options, and dictionary streams opened by name or by DictType. They also
 * hold a queue of pending string results, each with a boolean, and the log forwarder.
 * HcrInputController reads getInputMonitor when a session starts and getRecogMode each time
 * onFinish runs.
 */
package com.iflytek.inputmethod.service.smart.candidate2;

import android.util.Pair;

import com.iflytek.inputmethod.input.editor.info.LazyLogForwarder;
import com.iflytek.inputmethod.service.smart.local.keystroke.base.BaseEngineTask;

import java.io.InputStream;
import java.util.List;
import java.util.Queue;

public abstract interface EngineSettings
  extends EngineInfo
{
  public abstract boolean isReady();
  
  public abstract boolean isEnabled();
  
  public abstract boolean isSymbolMode();
  
  public abstract String getLanguage();
  
  public abstract boolean isRealtime();
  
  public abstract boolean isPrediction();
  
  public abstract int getMode();
  
  /**
   * In HcrInputController the values 2 and 3 turn on the InputController path.
   */
  public abstract int getRecogMode();
  
  public abstract boolean isInitialized();
  
  public abstract boolean isCopying();
  
  public abstract int getLastError();
  
  public abstract boolean isAutoCommit();

  public abstract boolean isCorrectKind();
  
  public abstract BaseEngineTask getCandidateAt(int index);
  
  public abstract int getMaxCandidates();
  
  public abstract LazyLogForwarder getInputMonitor();
  
  public abstract Queue<Pair<String, Boolean>> getPendingResults();
  
  public abstract String getSymbol(int index);
  
  public abstract InputStream openDictStream(String name);
  
  public abstract InputStream openDict(DictType type);
  
  public abstract void setAlternateLanguage(boolean enabled);
  
  public abstract List<String> getDictNames();

  public abstract void setDictNames(String ids);
  
  public abstract boolean isCompact();
}
