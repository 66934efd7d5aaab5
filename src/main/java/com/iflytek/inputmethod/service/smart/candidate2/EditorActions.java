/*
 * Actions a recognizer asks of the editor: commit or delete text, set or move the cursor, take
 * single character input, pass event and result notices, and handle a handwriting timeout.
 */
package com.iflytek.inputmethod.service.smart.candidate2;

public abstract interface EditorActions
{
  public abstract void commitText(int start, int end, String text, String extra, int flags, boolean enabled);
  
  public abstract void onCharInput(int code, char ch);
  
  public abstract void deleteText(int count);
  
  public abstract void notifyEvent(int type, String text, int value);
  
  public abstract void onResult(int mode);
  
  public abstract void setCursor(int position);
  
  public abstract void moveCursor(int from, int to);
  
  public abstract void onDelete(int start, int end, int flags);
  
  public abstract void onHcrTimeout();
}
