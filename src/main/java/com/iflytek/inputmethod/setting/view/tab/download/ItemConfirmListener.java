/*
 * Dialog click handler that starts the download at the stored index through
 * PluginSpeechView.startDownload, but only for the positive button (-1).
 */
package com.iflytek.inputmethod.setting.view.tab.download;

import android.content.DialogInterface;

final class ItemConfirmListener
  implements DialogInterface.OnClickListener
{
  final PluginSpeechView host;
  final int index;
  
  ItemConfirmListener(PluginSpeechView host, int index)
  {
    this.host = host;
    this.index = index;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    if (-1 == which) {
      PluginSpeechView.startDownload(this.host, this.index);
    }
  }
}
