package com.iflytek.inputmethod.input.view.display.callback;

import com.iflytek.inputmethod.input.view.adapter.ItemSelectListener;

/**
 * Selection state over indexed items: it gives the selected count and the state of each index,
 * attempts a select that returns a boolean, and accepts an ItemSelectListener.
 */
public abstract interface ItemSelector
{
  public abstract int getSelectedCount();
  
  public abstract boolean isActive();
  
  public abstract boolean isEditable();
  
  public abstract boolean isSelected(int index);
  
  public abstract boolean select(int index);
  
  public abstract void setItem(ItemSelectListener listener);
}
