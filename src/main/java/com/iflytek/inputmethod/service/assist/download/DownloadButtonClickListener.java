/*
 * Routes clicks on the progress dialog's buttons to the helper's lifecycle. The positive button
 * calls onStop, the negative button calls onStart, and any other button does nothing.
 */
package com.iflytek.inputmethod.service.assist.download;

import android.content.DialogInterface;

final class DownloadButtonClickListener
   implements DialogInterface.OnClickListener
{
   final DownloadDialogHelper dialogHelper;

   DownloadButtonClickListener(DownloadDialogHelper dialogHelper)
   {
      this.dialogHelper = dialogHelper;
   }
   
   @Override
   public final void onClick(DialogInterface dialog, int which)
   {
      // The lifecycle is read at click time, so a null listener makes the click a no-op.
      if (which == DialogInterface.BUTTON_POSITIVE)
      {
         if (dialogHelper.listener != null)
            dialogHelper.listener.onStop();
      }
      else
         if ((which == DialogInterface.BUTTON_NEGATIVE) && (dialogHelper.listener != null))
            dialogHelper.listener.onStart();
   }
}
