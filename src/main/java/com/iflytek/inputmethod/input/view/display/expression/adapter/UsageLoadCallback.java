/*
 * Applies a symbol list reloaded by onFlagChanged to the adapter's emoticon view, but only while
 * the adapter is visible. Results that arrive after destroy are ignored.
 */
package com.iflytek.inputmethod.input.view.display.expression.adapter;

import com.iflytek.inputmethod.service.data.ipc.ValueCallback;

import java.util.ArrayList;

final class UsageLoadCallback
  implements ValueCallback
{
  final ExpressionAdapter owner;
  
  UsageLoadCallback(ExpressionAdapter adapter)
  {
    owner = adapter;
  }
  
  @Override
  public final void onResult(Object data, Object extra)
  {
    data = (ArrayList)data;
    if (owner.isVisible) {
      owner.emoticonPanel.setData((ArrayList)data);
    }
  }
}
