/*
 * Calls the helper's lifecycle onStop when a download progress dialog is cancelled, for example
 * with the back key. Does nothing if no lifecycle was given.
 */
package com.iflytek.inputmethod.service.assist.download;

import android.content.DialogInterface;

final class CancelDownloadListener
   implements DialogInterface.OnCancelListener
{
   final DownloadDialogHelper dialogHelper;

   CancelDownloadListener(DownloadDialogHelper dialogHelper)
   {
      this.dialogHelper = dialogHelper;
   }
   
   @Override
   public final void onCancel(DialogInterface dialog)
   {
      if (dialogHelper.listener != null)
         dialogHelper.listener.onStop();
   }
}
