/*
 * Joins CursorListener and ToggleControl into one engine-facing interface with no members of its
 * own.
 */
package com.iflytek.inputmethod.service.smart.candidate2;

import com.iflytek.inputmethod.service.smart.local.keystroke.callback.CursorListener;
import com.iflytek.inputmethod.service.smart.local.keystroke.callback.ToggleControl;

public abstract interface EngineApi
  extends CursorListener, ToggleControl
{}
