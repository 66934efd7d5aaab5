package com.iflytek.inputmethod.input.view.display.expression.adapter;

import com.iflytek.inputmethod.service.data.ipc.ValueCallback;

import java.util.ArrayList;

/**
 * Replaces the emoticon data after a flag change, only while the panel is visible.
 */
final class UsageLoadCallback
  implements ValueCallback
{
  final ExpressionAdapter owner;
  
  UsageLoadCallback(ExpressionAdapter paramExpressionAdapter)
  {
    owner = paramExpressionAdapter;
  }
  
  @Override
  public final void onResult(Object paramObject1, Object paramObject2)
  {
    paramObject1 = (ArrayList)paramObject1;
    if (owner.isVisible) {
      owner.emoticonPanel.setData((ArrayList)paramObject1);
    }
  }
}
