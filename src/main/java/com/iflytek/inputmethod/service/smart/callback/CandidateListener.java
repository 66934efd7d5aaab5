/*
 * Receives composition updates as type, text and cursor, and word result lists with a time value
 * and flags.
 */
package com.iflytek.inputmethod.service.smart.callback;

import com.iflytek.inputmethod.service.smart.candidate.WordInfo;

import java.util.List;

public abstract interface CandidateListener
{
  public abstract void onCompositionChanged(int type, String text, int cursor);
  
  public abstract void onResults(List<WordInfo> words, long time, int flags);
}
