/*
 * Declares the contract between the input method and a controller. A setup call hands the
 * controller the IME callback, data manager, input-state reader, candidate host, dialog host and
 * external assist manager. The controller is then notified of data and state changes, commits,
 * display key actions, and the start and finish of input. It also has finish and destroy hooks and
 * can report whether it is active.
 */
package com.iflytek.inputmethod.input.install;

import android.view.inputmethod.EditorInfo;

import com.iflytek.inputmethod.input.controller2.DialogHost;
import com.iflytek.inputmethod.input.controller2.ImeCallback;
import com.iflytek.inputmethod.input.searchsug.SearchSuggestionManager;
import com.iflytek.inputmethod.input.mode.InputStateReader;
import com.iflytek.inputmethod.input.view.callback.CandidateHost;
import com.iflytek.inputmethod.input.view.display.candidate.KeyAction;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.data.DataManager;
import com.iflytek.inputmethod.service.data.ipc.InputCallback;

public interface InputController
{
  /**
   * Setup gives the controller every collaborator it later needs, so the other calls depend on the
   * objects passed here.
   */
  public abstract void setup(ImeCallback callback, DataManager manager, InputStateReader reader, CandidateHost host, DialogHost dialogHost, ExternalAssistManager externalAssistManager);

  public abstract void setSearchSuggestionManager(SearchSuggestionManager manager);

  public abstract void onDataChanged(InputCallback inputCallback);

  /**
   * The input state arrives packed into one int of flags, not as separate values.
   */
  public abstract void onStateChanged(int stateFlags);

  public abstract void onCommit(String commit, boolean isWord, int position);

  /**
   * Unlike the other notifications, display key actions return a boolean to the caller.
   */
  public abstract boolean handleDisplay(KeyAction action);

  public abstract void onStartInput(EditorInfo info);

  public abstract void onFinishInput(EditorInfo info);

  public abstract void onFinish();

  public abstract void onDestroy();

  public abstract boolean isActive();
}
