/*
 * Forwards EmoticonView events to the ExpressionAdapter. A selection, the panel opening or a tab
 * change each become a pooled KeyAction sent to the adapter's InputCallback and recycled right
 * after dispatch. Closing the panel resets the adapter.
 */
package com.iflytek.inputmethod.input.view.display.expression.adapter;

import com.iflytek.inputmethod.input.view.display.candidate.KeyAction;
import com.iflytek.inputmethod.input.view.display.expression.emoticon.callback.EmoticonPanelListener;
import com.iflytek.inputmethod.service.data.module.symbol.SymbolData;
import com.iflytek.inputmethod.service.data.module.symbol.SymbolGroup;

final class EmoticonListener
  implements EmoticonPanelListener
{
  final ExpressionAdapter owner;
  
  EmoticonListener(ExpressionAdapter adapter)
  {
    owner = adapter;
  }
  
  @Override
  public final void onEmoticonSelected(SymbolGroup group, SymbolData data)
  {
    // Records tab 1 with a null label first. Tab 1 sets neither label preference, but when
    // recording is on it maps the current text to the emoticon tab.
    owner.onSelectWithLabel(1, null);
    KeyAction localKeyAction = KeyAction.obtain(11, 4, group.getMode(), data);
    owner.dataAdapter.onDisplayEvent(localKeyAction);
    localKeyAction.recycle();
    // The logged class value is 6 while the panel is expanded and 2 otherwise.
    owner.onInsertText("FT36003", "d_class", owner.isExpressionPanelExpanded ? "6" : "2");
  }
  
  @Override
  public final void onItemSelected(SymbolData data)
  {
    KeyAction localKeyAction = KeyAction.obtain(12, 2, 0, data);
    owner.dataAdapter.onDisplayEvent(localKeyAction);
    localKeyAction.recycle();
  }
  
  @Override
  public final void onPanelClosed()
  {
    // onReset dispatches a reset KeyAction and then destroys the adapter's views.
    owner.onReset();
  }
  
  @Override
  public final void onPanelOpened()
  {
    KeyAction localKeyAction = KeyAction.obtain(12, 3);
    owner.dataAdapter.onDisplayEvent(localKeyAction);
    localKeyAction.recycle();
  }
  
  @Override
  public final void onTabSelected(int index)
  {
    // Dropped while the panel is hidden or has no data; index must be a valid index into that
    // data.
    if ((owner.isVisible) && (owner.emoticonPanel != null) && (owner.emoticonPanel.getData() != null))
    {
      KeyAction localKeyAction = KeyAction.obtain(12, 0, ((SymbolGroup)owner.emoticonPanel.getData().get(index)).getMode(), null);
      owner.dataAdapter.onDisplayEvent(localKeyAction);
      localKeyAction.recycle();
    }
  }
}
