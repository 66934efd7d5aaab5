/*
 * Receives the loaded SymbolGroup list for the emoticon view and passes it to the adapter's
 * EmoticonView. It locks touch when the session is locked, and picks the page to open from the
 * session's count.
 */
package com.iflytek.inputmethod.input.view.display.expression.adapter;

import com.iflytek.inputmethod.service.data.ipc.ValueCallback;
import com.iflytek.inputmethod.service.data.module.symbol.SymbolGroup;

import java.util.ArrayList;

final class CategoryLoadCallback
  implements ValueCallback
{
  final ExpressionAdapter owner;
  
  CategoryLoadCallback(ExpressionAdapter adapter)
  {
    owner = adapter;
  }
  
  @Override
  public final void onResult(Object data, Object extra)
  {
    data = (ArrayList)data;
    // Results that arrive after the adapter is hidden, or before the emoticon view exists, are
    // dropped.
    if (owner.isVisible && owner.emoticonPanel != null)
    {
      owner.emoticonPanel.setData((ArrayList)data);
      if (owner.presenter.getSessionAccess().isLocked()) {
        owner.emoticonPanel.lockTouchAndScrollToTab();
      }
      // The count is matched against each group's mode. A negative count opens page 1 and a match
      // opens that group's index; with no match the page is left as it is. Modes [5,7,9] with
      // count 9 select page 2, and an empty list selects nothing even when the count is negative.
      int i = owner.presenter.getSessionAccess().getCount();
      int j = 0;
      while (j < ((ArrayList)data).size())
      {
        if (i < 0)
        {
          owner.emoticonPanel.selectPage(1);
          break;
        }
        if (((SymbolGroup)((ArrayList)data).get(j)).getMode() == i)
        {
          owner.emoticonPanel.selectPage(j);
          break;
        }
        j += 1;
      }
    }
  }
}
