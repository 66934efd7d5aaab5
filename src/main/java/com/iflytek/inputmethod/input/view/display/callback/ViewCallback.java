/*
 * Lets an item view be given its position index and an ItemStateListener.
 */
package com.iflytek.inputmethod.input.view.display.callback;

import com.iflytek.inputmethod.input.view.adapter.ItemStateListener;

public abstract interface ViewCallback
{
  public abstract void setIndex(int index);
  
  public abstract void setViewListener(ItemStateListener listener);
}
