/*
 * Runs PluginSpeechView UI updates on this handler's looper, chosen by msg.what. Depending on the
 * code it dismisses the progress or loading dialog, shows a toast, refreshes status, or calls back
 * into the view's static helpers. Cases 1, 2 and 4 also write flag 8212 on mainService: true after
 * a successful enable, and false after a failure or removal. Unknown codes are ignored.
 */
package com.iflytek.inputmethod.setting.view.tab.download;

import android.os.Handler;
import android.os.Message;

import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.inputmethod.service.assist.blc.entity.AitalkInfo;
import com.iflytek.inputmethod.smartisan.R;

final class UiHandler
  extends Handler
{
  final PluginSpeechView host;
  
  UiHandler(PluginSpeechView host)
  {
    this.host = host;
  }
  
  @Override
  public final void handleMessage(Message msg)
  {
    // msg.obj must match the case, or the cast throws: an AitalkInfo for 9, and a String for 12
    // and for 5 when present.
    switch (msg.what)
    {
    default: 
      return;
    case 9: 
      PluginSpeechView.handleAitalkInfo(this.host, (AitalkInfo)msg.obj);
      return;
    case 5: 
      // A null obj falls back to the default update description.
      String prompt = msg.obj == null ? this.host.context.getString(R.string.offline_speech_update_desc) : (String)msg.obj;
      PluginSpeechView.showUpdate(this.host, prompt);
      return;
    case 6: 
      if ((this.host.dialog != null) && (this.host.dialog.isShowing())) {
        this.host.dialog.dismiss();
      }
      ToastUtils.showToastText(this.host.context, this.host.context.getString(R.string.offline_speech_not_support_hotword), true);
      return;
    case 10: 
      // the server gave no offline speech resource (onBasicInfo)
      PluginSpeechView.showRequestError(this.host);
      return;
    case 8: 
      if ((this.host.dialog != null) && (this.host.dialog.isShowing())) {
        this.host.dialog.dismiss();
      }
      return;
    case 12: 
      PluginSpeechView.downloadUrl(this.host, (String)msg.obj);
      return;
    case 14: 
      if ((this.host.loadingDialog != null) && (this.host.loadingDialog.isShowing())) {
        this.host.loadingDialog.dismiss();
      }
      PluginSpeechView.enableSpeech(this.host);
      return;
    case 13: 
      if ((this.host.loadingDialog != null) && (this.host.loadingDialog.isShowing())) {
        this.host.loadingDialog.dismiss();
      }
      return;
    case 7: 
      if ((this.host.dialog != null) && (this.host.dialog.isShowing())) {
        this.host.dialog.dismiss();
      }
      this.host.showEnabledState();
      return;
    case 11: 
      this.host.importContacts();
      return;
    case 2: 
      this.host.mainService.setFlag(8212, false);
      if ((this.host.dialog != null) && (this.host.dialog.isShowing())) {
        this.host.dialog.dismiss();
      }
      this.host.refreshStatus();
      PluginSpeechView.clearImportAfterEnable(this.host);
      ToastUtils.showToastText(this.host.context, this.host.context.getString(R.string.skin_enable_failed_pkg_not_found), true);
      return;
    case 1: 
      this.host.mainService.setFlag(8212, true);
      if ((this.host.dialog != null) && (this.host.dialog.isShowing())) {
        this.host.dialog.dismiss();
      }
      this.host.showEnabledState();
      // After a successful enable, a pending contact import replaces the success toast; the import
      // request is cleared before importing, so it runs once.
      if (this.host.importAfterEnable)
      {
        PluginSpeechView.clearImportAfterEnable(this.host);
        this.host.importContacts();
      }
      else
      {
        ToastUtils.showToastText(this.host.context, this.host.context.getString(R.string.skin_toast_enable_succeed), true);
      }
      return;
    case 3: 
      PluginSpeechView.enableSpeech(this.host);
      return;
    case 4: 
      this.host.mainService.setFlag(8212, false);
      if ((this.host.dialog != null) && (this.host.dialog.isShowing())) {
        this.host.dialog.dismiss();
      }
      this.host.refreshStatus();
      // busy picks the delete toast over the uninstall toast and is reset here; a pending enable
      // then re-enables from file and clears its request.
      if (this.host.busy)
      {
        this.host.busy = false;
        ToastUtils.showToastText(this.host.context, this.host.context.getString(R.string.toast_delete_succeed), true);
      }
      else
      {
        ToastUtils.showToastText(this.host.context, this.host.context.getString(R.string.toast_uninstall_succeed), true);
      }
      if (this.host.pendingEnable)
      {
        this.host.enableFromFile();
        PluginSpeechView.clearPendingEnable(this.host);
      }
      return;
    }
  }
}
