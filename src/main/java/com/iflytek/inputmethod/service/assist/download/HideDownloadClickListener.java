/*
 * Handles the alert dialog's buttons. The negative button opens the settings screen through
 * SettingLauncher, with the helper's context, a null second argument and the code 7680; other
 * buttons do nothing.
 */
package com.iflytek.inputmethod.service.assist.download;

import android.content.DialogInterface;

import com.iflytek.inputmethod.setting.SettingLauncher;

final class HideDownloadClickListener
   implements DialogInterface.OnClickListener
{
   final DownloadDialogHelper dialogHelper;

   HideDownloadClickListener(DownloadDialogHelper dialogHelper)
   {
      this.dialogHelper = dialogHelper;
   }
   
   @Override
   public final void onClick(DialogInterface dialog, int which)
   {
      if (which == DialogInterface.BUTTON_NEGATIVE)
      {
    	 SettingLauncher.launch(dialogHelper.context, null, 7680);
      }
   }
}
