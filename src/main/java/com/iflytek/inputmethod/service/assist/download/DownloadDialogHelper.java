/*
 * Shows download state in dialogs. onStateChanged opens a horizontal progress dialog and
 * onProgress feeds it numbers; onError swaps in a spinner, onTaskChanged replaces it with a
 * message or alert dialog, and onComplete closes whatever is open. Every dialog goes through
 * showDialog, which hands it to the DialogCallback when one was given and otherwise shows it
 * directly. The listener classes read the lifecycle and context fields, which is why those two
 * fields are package-private.
 */
package com.iflytek.inputmethod.service.assist.download;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.inputmethod.service.assist.download.callback.DialogCallback;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadLifecycle;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadUiListener;
import com.iflytek.inputmethod.smartisan.R;

/**
 * Dialog辅助类
 *
 */
public final class DownloadDialogHelper implements DownloadUiListener
{
   private DialogCallback dialogHandler;
   DownloadLifecycle listener;
   Context context;
   private Dialog dialog;
   /**
    * Only one progress dialog is tracked; creating a new one first dismisses the one that is
    * showing.
    */
   private DownloadProgressDialog progressDialog;
   /**
    * One instance serves both buttons and tells them apart by the which argument.
    */
   private DialogInterface.OnClickListener clickListener = new DownloadButtonClickListener(this);
   
   /**
    * 默认构造函数
    * @param ctx
    * @param lifecycle
    */
   public DownloadDialogHelper(Context ctx, DownloadLifecycle lifecycle)
   {
      this.context = ctx;
      this.listener = lifecycle;
   }
   
   /**
    * 构造函数
    * 
    * @param ctx
    * @param handler
    * @param lifecycle
    */
   public DownloadDialogHelper(Context ctx, DialogCallback handler, DownloadLifecycle lifecycle)
   {
      this.context = ctx;
      this.dialogHandler = handler;
      this.listener = lifecycle;
   }
   
   @Override
   public void onTaskChanged(DownloadObserverInfo taskInfo)
   {
	  if (taskInfo != null)
	  {
		   int errorCode = taskInfo.getErrorCode();
		   boolean showMenu = taskInfo.isShowMenu();
		   String description = taskInfo.getTitle();
		   // Both dialogs are dismissed, but their fields keep the old references; only onComplete
		   // sets them to null.
		   if ((progressDialog != null) && (progressDialog.isShowing()))
		   {
		      progressDialog.dismiss();
		   }
		   if ((dialog != null) && (dialog.isShowing()))
		   {
		      dialog.dismiss();
		   }
		   // The two-button alert needs both showMenu and non-null extra info; if either is
		   // missing, a single-button message dialog is used instead.
		   if ((showMenu) && (taskInfo.getExtraInfo() != null))
		   {
		      dialog = DialogUtils.createAlertDialog(context, description, DownloadUtils.getErrorMessage(context, errorCode), new HideDownloadClickListener(this), context.getString(R.string.button_text_iknown), context.getString(R.string.button_text_check));
		   }
		   else
		   {
		      dialog = DialogUtils.createMessageDialog(context, description, DownloadUtils.getErrorMessage(context, errorCode), context.getString(R.string.button_text_cancel));
		   }
		   showDialog(dialog);
	  }
   }
   
   @Override
   public void onComplete()
   {
      if ((dialog != null) && (dialog.isShowing()))
      {
         dialog.dismiss();
         dialog = null;
      }
      if ((progressDialog != null) && (progressDialog.isShowing()))
      {
         progressDialog.dismiss();
         progressDialog = null;
      }
   }
   
   @Override
   public void onError(String description)
   {
      if ((progressDialog != null) && (progressDialog.isShowing()))
      {
         progressDialog.dismiss();
      }
      // Replaces any progress dialog with a spinner that has no buttons and cannot be cancelled by
      // the user, so it stays until another callback dismisses it.
      progressDialog = new DownloadProgressDialog(context);
      progressDialog.setIcon(0);
      progressDialog.setStyle(ProgressDialog.STYLE_SPINNER);
      progressDialog.setTitle(description);
      progressDialog.setMessage(context.getString(R.string.install_start));
      progressDialog.setCancelable(false);
      showDialog(progressDialog);
   }
   
   @Override
   public void onProgress(String description, boolean showHideMenu, long completed, long total)
   {
      // With no dialog yet, one is opened first through onStateChanged, so a first progress report
      // alone is enough to show the UI.
      if (progressDialog == null)
         onStateChanged(description, showHideMenu);
      // Both longs are narrowed to int, so values above Integer.MAX_VALUE wrap around.
      final int amount = (int) total;
      int value = (int) completed;
      if (progressDialog != null)
      {
         if (total > 0)
         {
            // The max is set only when the dialog switches from indeterminate, so later calls with
            // a different total keep the first max. Example: total 2048 and completed 512 give max
            // 2048 and progress 512; a total of 0 leaves the bar indeterminate.
            if (progressDialog.isIndeterminate())
            {
               progressDialog.setIndeterminate(false);
               progressDialog.setMax(amount);
            }
            progressDialog.setProgress(value);
         }
      }
   }
   
   @Override
   public void onStateChanged(String description, boolean showHideMenu)
   {
      if ((progressDialog != null) && (progressDialog.isShowing()))
      {
         progressDialog.dismiss();
      }
      progressDialog = new DownloadProgressDialog(context);
      progressDialog.setIcon(0);
      progressDialog.setTitle(description);
      progressDialog.setStyle(ProgressDialog.STYLE_HORIZONTAL);
      // The hide button is optional and the cancel button is always added; both share
      // clickListener.
      if (showHideMenu)
         progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getText(R.string.button_text_hide_download), clickListener);
      progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getText(R.string.button_text_cancel_download), clickListener);
      progressDialog.setOnCancelListener(new CancelDownloadListener(this));
      // Stays indeterminate until onProgress receives a positive total.
      progressDialog.setIndeterminate(true);
      showDialog(progressDialog);
   }
   
   @Override
   public void showDialog(Dialog dialog)
   {
      if (dialog != null)
      {
         // A supplied handler takes over showing the dialog, and this helper then never calls
         // show() itself.
         if (dialogHandler != null)
         {
         	dialogHandler.onDialogShown(dialog);
         }
         else
         {
            dialog.show();
         }
      }
   }
}
