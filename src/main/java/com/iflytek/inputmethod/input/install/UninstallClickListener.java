/*
 * Dialog click listener that asks to uninstall the package of the owning PiracyDialog's context,
 * which is the running app itself.
 */
package com.iflytek.inputmethod.input.install;

import android.content.DialogInterface;

import com.iflytek.common.util.device.IntentUtil;

final class UninstallClickListener
  implements DialogInterface.OnClickListener
{
  UninstallClickListener(PiracyDialog paramPiracyDialog)
  {
    this.owner = paramPiracyDialog;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // The dialog and button index are ignored, so any click routed here starts the uninstall.
    IntentUtil.uninstallPackage(this.owner.context, this.owner.context.getPackageName());
  }

  final PiracyDialog owner;
}
