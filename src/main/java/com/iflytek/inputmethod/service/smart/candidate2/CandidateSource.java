/*
 * Read side of a candidate list: indexed candidates with their labels and lock state, plus cursor
 * position, page index, composition text and settable flags, on top of the WordSource and
 * StatusSource methods.
 */
package com.iflytek.inputmethod.service.smart.candidate2;

import com.iflytek.inputmethod.service.smart.local.keystroke.callback.StatusSource;
import com.iflytek.inputmethod.service.smart.local.keystroke.callback.WordSource;

public interface CandidateSource
  extends WordSource, StatusSource
{
  int getCandidateCount2();
  
  Candidate getCandidate(int index);
  
  int getCursorPos();
  
  boolean isLocked(int index);
  
  int getPageIndex();
  
  String getLabel(int index);
  
  String getComposition();
  
  int getFlags();
  
  void setFlags(int flags);
  
  /** Longest pinyin, without apostrophes, that still takes another key. */
  int getMaxInputLength();
}
