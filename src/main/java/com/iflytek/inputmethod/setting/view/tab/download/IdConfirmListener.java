/*
 * Dialog click handler that passes the stored id to the host's operationService as its last update
 * time for any button, and does nothing when no service is set.
 */
package com.iflytek.inputmethod.setting.view.tab.download;

import android.content.DialogInterface;

final class IdConfirmListener
  implements DialogInterface.OnClickListener
{
  final PluginSpeechView host;
  final long id;
  
  IdConfirmListener(PluginSpeechView host, long id)
  {
    this.host = host;
    this.id = id;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    if (this.host.operationService != null) {
      this.host.operationService.setLastUpdateTime(this.id);
    }
  }
}
