/*
 * Dialog click handler that asks PluginSpeechView to request the download at the stored index, but
 * only for the positive button (-1); other buttons do nothing.
 */
package com.iflytek.inputmethod.setting.view.tab.download;

import android.content.DialogInterface;

final class ActionConfirmListener
  implements DialogInterface.OnClickListener
{
  final PluginSpeechView host;
  final int index;
  
  ActionConfirmListener(PluginSpeechView host, int index)
  {
    this.host = host;
    this.index = index;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    if (-1 == which) {
      PluginSpeechView.requestDownload(this.host, this.index);
    }
  }
}
