package com.iflytek.inputmethod.service.smart.candidate2;

import com.iflytek.inputmethod.input.editor.info.LazyLogForwarder;
import com.iflytek.inputmethod.service.smart.local.keystroke.callback.ExtendedDictEngine;
import com.iflytek.inputmethod.service.smart.local.keystroke.callback.InputViewControl;

/**
 * Full engine surface: cursor, toggle, dictionary and view control, plus lifecycle. Settings,
 * monitor and keyboard actions are set after construction.
 */
public abstract interface SmartEngine
  extends EngineApi, ExtendedDictEngine, InputViewControl
{
  public abstract void setInputMonitor(LazyLogForwarder monitor);
  
  public abstract void onKeyboardSet(EditorActions actions);
  
  public abstract void setSettings(EngineSettings settings);
  
  public abstract void resetEngine();
  
  public abstract void startEngine();
  
  /** A hide: the decodes under way are dropped (as onDismiss does); the decoder stays ready for the next show. */
  public abstract void stopEngine();
  
  public abstract CandidateSource getCandidateSource();
  
  /** The handwriting reads its recognize mode again (as onFinish does). */
  public abstract void refresh();
}
