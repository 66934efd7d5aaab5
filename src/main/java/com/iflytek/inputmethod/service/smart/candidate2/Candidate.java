/*
 * One candidate entry, with a validity check, its text and a weight.
 */
package com.iflytek.inputmethod.service.smart.candidate2;

public interface Candidate
{
  boolean isValid();
  
  String getText();
  
  int getWeight();
}
