/*
 * Builds an alert dialog and caches it per instance. Its uninstall button removes the app's own
 * package through UninstallClickListener. The caller supplies the listener for the other-input
 * button and the cancel listener. A static int state starts at -1 from the static initializer, and
 * clearPiracyState sets it to 0.
 */
package com.iflytek.inputmethod.input.install;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.inputmethod.smartisan.R;

public final class PiracyDialog
{
  /**
   * Package-private so that UninstallClickListener can read the context to get the package name
   * and start the uninstall.
   */
  Context context;
  private Dialog dialog;
  private static int piracyState;

  public PiracyDialog(Context paramContext)
  {
    this.context = paramContext;
  }

  public static boolean clearPiracyState()
  {
    piracyState = 0;
    return false;
  }

  public final Dialog createDialog(DialogInterface.OnClickListener paramOnClickListener, DialogInterface.OnCancelListener paramOnCancelListener)
  {
    // Only the first call builds the dialog, so listeners passed to later calls are not used.
    if (this.dialog == null)
    {
      this.dialog = DialogUtils.createAlertDialogWithCancel(this.context, this.context.getString(R.string.setting_ref_title), this.context.getString(R.string.piracy_check_desc), new UninstallClickListener(this), this.context.getString(R.string.uninstall_piracy), paramOnClickListener, this.context.getString(R.string.button_text_other_input), paramOnCancelListener);
    }

    return this.dialog;
  }

  static
  {
    piracyState = -1;
  }
}
