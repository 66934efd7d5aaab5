/*
 * Settings page for an offline speech plugin. It inflates a layout with a status line, an
 * enable/disable button, a delete button, and net-mode and contact-sync rows, and it drives the
 * plugin through two remote services acquired from ServiceManager. Content is filled in only after
 * the page has been loaded and both services are connected, from either loadPage or onConnected.
 * Clicks branch on the int state field (0 resources missing, 1 installed but disabled, 2 enabled),
 * which refreshStatus and the show*State methods set. Slow work reports back through handler
 * messages, and the static helpers let the listener, task and handler classes reach private
 * members.
 */
package com.iflytek.inputmethod.setting.view.tab.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.common.thread.TaskRunner;
import com.iflytek.common.thread.callback.ResourceType;
import com.iflytek.common.util.date.DateUtil;
import com.iflytek.common.util.device.MemoryUtil;
import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.common.util.device.StorageUtils;
import com.iflytek.common.util.file.FileHelper;
import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.contact.voice.ImportCallback;
import com.iflytek.inputmethod.contact.voice.VoiceContactUpdater;
import com.iflytek.inputmethod.input.speech.dict.SpeechDictUtils;
import com.iflytek.inputmethod.permission.PermissionHelper;
import com.iflytek.inputmethod.service.assist.blc.entity.AitalkInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.BasicInfo;
import com.iflytek.inputmethod.service.assist.blc.listener.BasicInfoCallback;
import com.iflytek.inputmethod.service.assist.blc.listener.OperationService;
import com.iflytek.inputmethod.service.assist.download.DownloadDialogHelper;
import com.iflytek.inputmethod.service.assist.download.DownloadObserverInfo;
import com.iflytek.inputmethod.service.assist.download.DownloadUtils;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadController;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.service.speech.SpeechHelper;
import com.iflytek.inputmethod.service.speech.engine.listener.RecognizeCallback;
import com.iflytek.inputmethod.service.speech.external.SpeechCallback;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.base.item.PreferenceScreenItem;
import com.iflytek.inputmethod.setting.view.BaseExpressionView;
import com.iflytek.inputmethod.setting.view.layout.IntentLauncher;
import com.iflytek.inputmethod.smartisan.R;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own click listener, contact-import callback, service connection listener and
 * basic-info callback, so one instance receives every event for the page.
 */
public final class PluginSpeechView extends BaseExpressionView implements View.OnClickListener, ImportCallback, ConnectionListener, BasicInfoCallback
{
  private View contentView;
  private DownloadController downloadController;
  private SpeechCallback speechCallback;
  /**
   * Progress dialog created by loadPlugin while SettingsInitTask runs; it is kept here rather than
   * in the shared dialog field.
   */
  Dialog loadingDialog;
  /**
   * Time of the last accepted click, used by onClick to drop clicks that come less than a second
   * apart.
   */
  private long lastClickTime;
  private VoiceContactUpdater contactUpdater;
  private TextView titleView;
  private ImageView statusIcon;
  private TextView statusView;
  private TextView descriptionView;
  private TextView refView;
  private TextView linkView;
  private LinearLayout settingLayout;
  PreferenceScreenItem netModeItem;
  private PreferenceScreenItem syncContactItem;
  private Button speechButton;
  private Button deleteButton;
  private ProgressDialog progressDialog;
  /**
   * Single shared dialog slot for progress and confirm dialogs; enable, disable and the update
   * dialogs check isShowing on it so a second dialog is not stacked over a visible one.
   */
  Dialog dialog;
  /**
   * 0 when the resource files are missing, 1 when installed but disabled, 2 when enabled; onClick
   * uses it to pick the button and link actions.
   */
  private int state;
  OperationService operationService;
  /**
   * Id of the info query started from the link click; onBasicInfo compares incoming ids against it
   * to tell that query apart from the one started by download().
   */
  private long requestId;
  /**
   * True between loadPage and onShown; onConnected refreshes the page only while this is set.
   */
  private boolean resumed;
  /**
   * Intent from the last loadPage; refreshPage reads its FILE_PATH, URL_PATH and update extras.
   */
  private Intent intent;
  /**
   * Recorded by enable and cleared by clearImportAfterEnable, so it tells later callbacks whether
   * a contact import was requested together with enabling.
   */
  boolean importAfterEnable;
  boolean busy;
  /**
   * Device level passed to the info query and the download size prompt; it is replaced by
   * SpeechHelper.getDeviceLevel before each request.
   */
  private int deviceLevel = 2;
  /**
   * Set when a file arrives while the plugin is enabled and open, so the file is applied only
   * after the disable finishes; clearPendingEnable resets it.
   */
  boolean pendingEnable = false;
  /**
   * Filled from the intent extras in refreshPage; enableFromFile does nothing while filePath is
   * null.
   */
  String filePath = null;
  String urlPath = null;
  /**
   * Receives the numeric messages that the background tasks, service callbacks and timeouts post,
   * so their results are handled on the thread that owns the views.
   */
  Handler handler = new UiHandler(this);
  private RecognizeCallback recognizeCallback = new SpeechInitListener(this);
  /**
   * These initializers run after the superclass constructor, so they read the context it left in
   * this.context; the same keys 16 and 48 are released in release().
   */
  MainServiceClient mainService = (MainServiceClient)ServiceManager.acquire(this.context, 16);
  ExternalAssistManager assistManager = (ExternalAssistManager)ServiceManager.acquire(this.context, 48);

  /**
   * Shows the loading dialog, then runs SettingsInitTask serially on the plugin resource queue so
   * it does not overlap other plugin work on that queue.
   */
  static void loadPlugin(PluginSpeechView view)
  {
    view.loadingDialog = DialogUtils.createProgressDialog(view.context, view.context.getString(R.string.offline_speech), view.context.getString(R.string.offline_speech_load), (DialogInterface.OnCancelListener)null, (String)null);
    view.loadingDialog.show();
    Context localContext = view.context;
    TaskRunner.executeSerial(new SettingsInitTask(view, localContext), ResourceType.ePlugin);
  }

  static boolean disableSpeech(PluginSpeechView view)
  {
    return view.disable(false);
  }

  /**
   * Always returns null, so a caller can clear the path and use the result as the new value in one
   * expression.
   */
  static String clearFilePath(PluginSpeechView view)
  {
    view.filePath = null;
    return null;
  }

  static void requestDownload(PluginSpeechView view, int level)
  {
    view.checkWifiAndDownload(level);
  }

  static void installLibraries(PluginSpeechView view, Context context)
  {
    view.copyLibraries(context);
  }

  /**
   * If SpeechHelper reports that the info requires an update, the update dialog is shown.
   * Otherwise a single-button "no update" dialog is shown, unless a dialog is already visible, and
   * any queued message 8 is dropped once it appears.
   */
  static void handleAitalkInfo(PluginSpeechView view, AitalkInfo info)
  {
    if (SpeechHelper.isUpdateRequired(info))
      view.showUpdateDialog(info.getDescription());
    else if ((view.dialog == null) || (!view.dialog.isShowing()))
    {
      view.dialog = (AlertDialog)DialogUtils.createConfirmDialog(view.context, view.context.getString(R.string.offline_speech_update), view.context.getString(R.string.offline_speech_no_update_desc), view.context.getString(R.string.button_text_confirm), new CancelListener(view), null, null);
      view.dialog.show();
      view.handler.removeMessages(8);
    }
  }

  static void showUpdate(PluginSpeechView view, String description)
  {
    view.showUpdateDialog(description);
  }

  static void startDownload(PluginSpeechView view, int level)
  {
    view.download(level);
  }

  static void downloadUrl(PluginSpeechView view, String url)
  {
    view.downloadFromUrl(url);
  }

  /**
   * Always returns false, mirroring the value it writes.
   */
  static boolean clearImportAfterEnable(PluginSpeechView view)
  {
    view.importAfterEnable = false;
    return false;
  }

  /**
   * Deletes the library file and then the resource file for the detected type, ignoring both
   * delete results; isResourceReady then reports false.
   */
  static void deleteResourceFiles()
  {
    int type = SpeechHelper.detectAitalkType();
    File resFile = new File(SpeechHelper.getAitalkResPath(type));
    new File(SpeechHelper.getAitalkSoPath(type)).delete();
    resFile.delete();
  }

  static void enableSpeech(PluginSpeechView view)
  {
    view.enable(false);
  }

  /**
   * Always returns false, the value it stores.
   */
  static boolean clearPendingEnable(PluginSpeechView view)
  {
    view.pendingEnable = false;
    return false;
  }

  static void showRequestError(PluginSpeechView view)
  {
    view.showTipDialog(view.context.getString(R.string.offline_speech), view.context.getString(R.string.offline_speech_require_error));
  }

  /**
   * If the service is already open, contacts are imported at once. On devices below level 2 only a
   * toast is shown. Otherwise enable(true) runs with importAfterEnable set, so the import request
   * travels with the enable.
   */
  static void syncContacts(PluginSpeechView view)
  {
    if (view.mainService.isOpen())
      view.importContacts();
    else if (SpeechHelper.getDeviceLevel(view.context) < 2)
      ToastUtils.showToastText(view.context, view.context.getString(R.string.offline_speech_not_support_hotword), true);
    else
      view.enable(true);
  }

  /**
   * Registers for connection events only on a service that is not yet connected; onConnected then
   * refreshes the page once both are up.
   */
  public PluginSpeechView(Context context)
  {
    super(context);
    if (!this.mainService.isConnected())
      this.mainService.addListener(this);
    if (!this.assistManager.isConnected())
      this.assistManager.addListener(this);
  }

  private boolean isRemoteServiceAlive()
  {
    return (this.mainService.isConnected()) && (this.assistManager.isConnected());
  }

  @Override
  public final int getPageType()
  {
    return 7168;
  }

  /**
   * Requires onInit to have run, since it writes to netModeItem and the status views.
   */
  private void refreshPage()
  {
    // An intent carrying a file path or an update request is handled first; without either, only
    // the stored update check can post message 5.
    if ((this.intent != null) && ((this.intent.getStringExtra("FILE_PATH") != null) || (this.intent.getBooleanExtra("extra_update", false))))
    {
      Intent localIntent = this.intent;
      if (localIntent != null)
      {
        this.filePath = localIntent.getStringExtra("FILE_PATH");
        this.urlPath = localIntent.getStringExtra("URL_PATH");
        if (this.filePath != null)
        {
          // Broadcasts the input-view dismiss action before the file is applied.
          Intent dismissIntent = new Intent();
          dismissIntent.setAction("com.iflytek.inputmethod.action.on.dimiss.inputview");
          this.context.sendBroadcast(dismissIntent);
          // An enabled plugin is disabled first; the file is applied afterwards
          if ((this.mainService.getFlag(8212)) && (this.mainService.isOpen()))
          {
            this.pendingEnable = true;
            disable(true);
          }
          else
            enableFromFile();
        }
        else if (localIntent.getBooleanExtra("extra_update", false))
        {
          // Message 5 carries the update description as obj here, while the branch below posts
          // message 5 with no obj.
          String str = localIntent.getStringExtra("extra_update_desc");
          Message localMessage = Message.obtain();
          localMessage.obj = str;
          localMessage.what = 5;
          this.handler.sendMessage(localMessage);
        }
      }
    }
    else if (SpeechHelper.needAitalkUpdate())
      this.handler.sendEmptyMessage(5);
    refreshStatus();
    // Maps the stored net-mode value to its display label through the parallel value and label
    // arrays; indexOf falls back to 0, so an unknown value such as "9" shows the first label. The
    // label array must be at least as long as the value array.
    String str = String.valueOf(this.mainService.getIntSetting(4116));
    String[] entryValues = this.context.getResources().getStringArray(R.array.setting_aitalk_net_mode_entry_values);
    String[] entries = this.context.getResources().getStringArray(R.array.setting_aitalk_net_mode_entries);
    int index = indexOf(str, entryValues);
    this.netModeItem.setSummary(entries[index]);
    updateSyncSummary();
  }

  @Override
  public final View getContentView()
  {
    return this.contentView;
  }

  /**
   * Builds all view references used later; loadPage, refreshPage and onClick dereference them, so
   * this must run first.
   */
  @Override
  public final void onInit(Intent intent)
  {
    this.contentView = LayoutInflater.from(this.context).inflate(R.layout.plugin_offline_speech, null);
    this.titleView = ((TextView)this.contentView.findViewById(R.id.title));
    this.statusIcon = ((ImageView)this.contentView.findViewById(R.id.status_icon));
    this.statusView = ((TextView)this.contentView.findViewById(R.id.status));
    this.descriptionView = ((TextView)this.contentView.findViewById(R.id.description));
    this.refView = ((TextView)this.contentView.findViewById(R.id.ref));
    this.linkView = ((TextView)this.contentView.findViewById(R.id.link));
    // The link is drawn underlined; setFlags replaces the other paint flags too.
    this.linkView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    this.linkView.setOnClickListener(this);
    this.speechButton = ((Button)this.contentView.findViewById(R.id.btn_speech));
    this.speechButton.setOnClickListener(this);
    this.deleteButton = ((Button)this.contentView.findViewById(R.id.btn_delete));
    this.deleteButton.setOnClickListener(this);
    this.titleView.setText(R.string.offline_speech);
    this.descriptionView.setText(R.string.offline_speech_desc);
    this.settingLayout = ((LinearLayout)this.contentView.findViewById(R.id.settinglayout));
    // Clears the container before adding the two rows, so running onInit again does not duplicate
    // them.
    this.settingLayout.removeAllViews();
    this.netModeItem = new PreferenceScreenItem(this.context, R.string.setting_aitalk_mode);
    this.netModeItem.setBackground(R.drawable.setting_tab_more_xpreference_bg);
    this.netModeItem.setOnClickListener(this);
    this.settingLayout.addView(this.netModeItem.getView());
    this.netModeItem.showDivider();
    this.syncContactItem = new PreferenceScreenItem(this.context, R.string.setting_syn_contact_title);
    this.syncContactItem.setSummary(this.context.getString(R.string.setting_syn_contact_summary_aitalk));
    this.syncContactItem.setBackground(R.drawable.setting_tab_more_xpreference_bg);
    this.syncContactItem.setOnClickListener(this);
    this.settingLayout.addView(this.syncContactItem.getView());
  }

  /**
   * When the services are not yet connected the intent is only stored, and onConnected performs
   * the refresh later because resumed is now true.
   */
  @Override
  public final void loadPage(Intent intent)
  {
    if (DebugLog.isDebugLogging())
      DebugLog.d("PluginSpeechView", "resume");
    this.resumed = true;
    this.intent = intent;
    if (isRemoteServiceAlive())
    {
      if (DebugLog.isDebugLogging())
        DebugLog.d("PluginSpeechView", "isRemoteServiceAlive + resume");
      refreshPage();
    }
  }

  /**
   * Clears resumed, so a later connection no longer triggers a refresh, and clears the download
   * controller's tasks if a controller was obtained.
   */
  @Override
  public final void onShown()
  {
    this.resumed = false;
    if (this.downloadController != null)
      this.downloadController.clearTasks();
  }

  /**
   * Handler messages are removed first so that no queued message touches the page after teardown;
   * then the import is cancelled, the speech listener and operation service are dropped, and both
   * service references are released.
   */
  @Override
  public final void release()
  {
    this.handler.removeCallbacksAndMessages(null);
    if (this.contactUpdater != null)
      this.contactUpdater.cancelImport();
    if (this.speechCallback != null)
    {
      this.mainService.removeSpeechListener(this.speechCallback);
      this.speechCallback = null;
    }
    if (this.operationService != null)
    {
      this.operationService.reset();
      this.operationService = null;
    }
    ServiceManager.release(this.context, 16);
    ServiceManager.release(this.context, 48);
  }

  @Override
  public final void onClick(View view)
  {
    // Example: a click at 5000 ms is accepted, one at 5800 ms is dropped (800 < 1000), and one at
    // 6000 ms is accepted and becomes the new reference time.
    long now = System.currentTimeMillis();
    // Ignore clicks within a second of the previous one
    if (now - this.lastClickTime >= 1000L)
    {
      this.lastClickTime = now;
      int id = view.getId();
      if (id == R.id.link)
      {
        // In states other than 1 and 2 the link opens a forum URL built from the inviteformaddr
        // setting. When installed, it checks network, storage and pending updates in that order
        // before starting the info query.
        if ((this.state != 1) && (this.state != 2))
        {
          if (DebugLog.isDebugLogging())
            DebugLog.d("PluginSpeechView", "mInviteFormAddrUrl : " + this.assistManager.getStringSetting("inviteformaddr"));
          String str = String.format(this.context.getString(R.string.invite_interface_validate_forum_url), this.assistManager.getStringSetting("inviteformaddr"));
          IntentLauncher.openUri(this.context, str);
        }
        else if (!NetworkUtils.isAnyNetworkConnected(this.context))
          showTipDialog(this.context.getString(R.string.offline_speech), this.context.getString(R.string.tip_connection_network_fail_dialog));
        else if (!StorageUtils.isExternalStorageMounted())
          showTipDialog(this.context.getString(R.string.offline_speech), this.context.getString(R.string.error_sdcard_invalid));
        else if (SpeechHelper.needAitalkUpdate())
          this.handler.sendEmptyMessage(5);
        else
        {
          this.deviceLevel = SpeechHelper.getDeviceLevel(this.context);
          // The returned id is stored so onBasicInfo can route this query's reply to message 9.
          this.requestId = requestAitalkInfo(this.deviceLevel);
        }
      }
      else if (view == this.netModeItem.getView())
      {
        // The dialog opens with the current net mode preselected; SelectOptionListener gets the
        // value, label and toast arrays along with the current value.
        String str = String.valueOf(this.mainService.getIntSetting(4116));
        Resources localResources = this.context.getResources();
        String[] entryValues = localResources.getStringArray(R.array.setting_aitalk_net_mode_entry_values);
        int index = indexOf(str, entryValues);
        String[] entries = localResources.getStringArray(R.array.setting_aitalk_net_mode_entries);
        String[] toasts = localResources.getStringArray(R.array.setting_aitalk_net_mode_entries_toast);
        ((AlertDialog)DialogUtils.createArrayChoiceDialog(this.context, this.context.getString(R.string.setting_aitalk_mode), index, new SelectOptionListener(this, entryValues, str, entries, toasts), this.context.getString(R.string.button_text_confirm))).show();
      }
      else if (view == this.syncContactItem.getView())
      {
        Context localContext = this.context;
        this.context.getString(R.string.request_contacts_and_phone_permission_content);
        this.context.getString(R.string.request_contacts_permission_content);
        this.context.getString(R.string.request_phone_permission_content);
        // Asks for contacts and phone permission; PermissionGrantCallback handles what happens
        // once it is granted.
        PermissionHelper.requestContactsAndPhonePermission(localContext, new PermissionGrantCallback(this));
      }
      else if (id == R.id.btn_speech)
      {
        switch (this.state)
        {
        // Request code 5 leads to checkAndDownload when granted. The stored denial count from
        // setting 4135 is passed in, so the helper can tell how often permission was refused.
        case 0:
          PermissionHelper.requestWritePermission((Activity)this.context, this.context.getString(R.string.request_external_storage_permission_title), this.context.getString(R.string.request_external_storage_permission_content_plugin_speech), this.context.getString(R.string.request_permission_button_text), this.context.getString(R.string.request_external_storage_permission_again_content_plugin_speech), 5, this.mainService.getIntSetting(4135), new PermissionNotifyCallback(this));
          break;
        // Request code 6 leads to enable(false) when granted.
        case 1:
          PermissionHelper.requestWritePermission((Activity)this.context, this.context.getString(R.string.request_external_storage_permission_title), this.context.getString(R.string.request_external_storage_permission_content_plugin_speech), this.context.getString(R.string.request_permission_button_text), this.context.getString(R.string.request_external_storage_permission_again_content_plugin_speech), 6, this.mainService.getIntSetting(4135), new PermissionCheckCallback(this));
          break;
        // Disables the plugin with the success toast when it completes immediately.
        case 2:
          disable(true);
          break;
        default:
          break;
        }
      }
      else if (id == R.id.btn_delete)
      {
        // The delete dialog only confirms; DeleteConfirmListener performs the deletion. Download
        // tasks in state 13 are paused while the user decides.
        DialogUtils.createAlertDialog(this.context, this.context.getString(R.string.offline_speech), this.context.getString(R.string.offline_speech_delete_warning), new DeleteConfirmListener(this), this.context.getString(R.string.button_text_confirm), this.context.getString(R.string.button_text_cancel)).show();
        ensureDownloadController();
        if (this.downloadController != null)
          this.downloadController.pauseTask(13);
      }
    }
  }

  @Override
  public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    switch (requestCode)
    {
    case 5:
      // Only index 0 is read, since a single permission is requested.
      if (permissions[0].equals("android.permission.WRITE_EXTERNAL_STORAGE"))
      {
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
          checkAndDownload();
          break;
        }
        // On denial the count in setting 4135 goes up by one, and that count is passed back into
        // requestWritePermission on the next click.
        int deniedCount = this.mainService.getIntSetting(4135);
        Toast.makeText(this.context, R.string.request_external_storage_permission_failed_toast_tip, Toast.LENGTH_SHORT).show();
        this.mainService.setIntSetting(4135, deniedCount + 1);
      }
      break;
    case 6:
      if (permissions[0].equals("android.permission.WRITE_EXTERNAL_STORAGE"))
      {
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
          enable(false);
          break;
        }
        int deniedCount = this.mainService.getIntSetting(4135);
        Toast.makeText(this.context, R.string.request_external_storage_permission_failed_toast_tip, Toast.LENGTH_SHORT).show();
        this.mainService.setIntSetting(4135, deniedCount);
      }
      break;
    default:
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      break;
    }
  }

  /**
   * Dismisses any visible shared dialog first. The updater is created once and reused, and this
   * view is its ImportCallback, so onImportSucceeded refreshes the sync summary.
   */
  final void importContacts()
  {
    if ((this.dialog != null) && (this.dialog.isShowing()))
      this.dialog.dismiss();
    if (!this.mainService.isHotwordSupported())
      ToastUtils.showToastText(this.context, this.context.getString(R.string.offline_speech_not_support_hotword), true);
    else
    {
      if (this.contactUpdater == null)
      {
        this.contactUpdater = new VoiceContactUpdater(this.context, new DialogShowCallback(this), this.mainService, this.assistManager);
        this.contactUpdater.setCallback(this);
      }
      this.contactUpdater.startUpdate();
    }
  }

  /**
   * Shown only when no shared dialog is visible; the confirm button goes to ResetListener, and any
   * pending message 8 is removed once it appears.
   */
  private void showUpdateDialog(String description)
  {
    if ((this.dialog == null) || (!this.dialog.isShowing()))
    {
      this.dialog = (AlertDialog)DialogUtils.createConfirmDialog(this.context, this.context.getString(R.string.offline_speech_update), description, this.context.getString(R.string.offline_speech_update_confirm), new ResetListener(this), this.context.getString(R.string.offline_speech_update_cancel), null);
      this.dialog.show();
      this.handler.removeMessages(8);
    }
  }

  /**
   * Checks network, then storage, then free RAM. Example: with 40 MB free (below 50) a warning
   * dialog asks for confirmation and ActionConfirmListener carries the level; with 200 MB it goes
   * straight to the Wi-Fi check.
   */
  final void checkAndDownload()
  {
    if (!NetworkUtils.isAnyNetworkConnected(this.context))
      showTipDialog(this.context.getString(R.string.offline_speech), this.context.getString(R.string.tip_connection_network_fail_dialog));
    else if (!StorageUtils.isExternalStorageMounted())
      showTipDialog(this.context.getString(R.string.offline_speech), this.context.getString(R.string.error_sdcard_invalid));
    else
    {
      this.deviceLevel = SpeechHelper.getDeviceLevel(this.context);
      // Warn before downloading when little memory is available
      if (MemoryUtil.getAvailableRamMb(this.context) < 50L)
      {
        DialogUtils.createAlertDialog(this.context, this.context.getString(R.string.offline_speech), this.context.getString(R.string.offline_speech_ram_warning), new ActionConfirmListener(this, this.deviceLevel), this.context.getString(R.string.button_text_confirm), this.context.getString(R.string.button_text_cancel)).show();
      }
      else
        checkWifiAndDownload(this.deviceLevel);
    }
  }

  private void showTipDialog(String title, String message)
  {
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.context);
    localBuilder.setCancelable(true);
    localBuilder.setTitle(title);
    localBuilder.setNegativeButton(R.string.button_text_confirm, null);
    localBuilder.setMessage(message);
    localBuilder.create().show();
  }

  /**
   * On Wi-Fi the download starts directly. Otherwise a size reminder is shown first and
   * ItemConfirmListener continues with the same level.
   */
  private void checkWifiAndDownload(int level)
  {
    if (!NetworkUtils.isWifiConnected(this.context))
    {
      // Approximate download size shown to users on mobile networks
      String size;
      // Example: level 2 inserts "15" into the reminder text; level 1 or any other level inserts
      // "20".
      switch (level)
      {
      case 1:
        size = "20";
        break;
      case 2:
        size = "15";
        break;
      default:
        size = "20";
        break;
      }
      DialogUtils.createAlertDialog(this.context, this.context.getString(R.string.coutesy_reminder), String.format(this.context.getString(R.string.offline_speech_wifi_ref), size), new ItemConfirmListener(this, level), this.context.getString(R.string.button_text_confirm), this.context.getString(R.string.button_text_cancel)).show();
    }
    else
      download(level);
  }

  /**
   * Resumes the first existing task in state 13 by re-adding its URL. Only when no such task
   * exists is a new info query sent; its id is not stored, so onBasicInfo routes its reply to
   * message 12. If no controller is available, nothing happens.
   */
  private void download(int level)
  {
    if (DebugLog.isDebugLogging())
      DebugLog.d("PluginSpeech", "childType = " + level);
    ensureDownloadController();
    if (this.downloadController != null)
    {
      List<DownloadObserverInfo> localList = this.downloadController.getTasksByState(13);
      if ((localList != null) && (!localList.isEmpty()))
      {
        DownloadObserverInfo localDownloadObserverInfo = localList.get(0);
        if (localDownloadObserverInfo != null)
        {
          downloadFromUrl(localDownloadObserverInfo.getUrl());
          return;
        }
      }
      requestAitalkInfo(level);
    }
  }

  private void ensureDownloadController()
  {
    if (this.downloadController == null)
      this.downloadController = this.assistManager.getDownloadController();
  }

  /**
   * Obtains the operation service lazily and registers this view for its replies once. Returns 0
   * and shows no dialog when the service is unavailable. Otherwise it reuses one progress dialog,
   * dismissing it if it is showing before reconfiguring it for the new id.
   */
  private long requestAitalkInfo(int level)
  {
    if (this.operationService == null)
    {
      this.operationService = this.assistManager.getUploadConfig();
      if (this.operationService != null)
        this.operationService.registerListener(this);
    }
    long id;
    if (this.operationService == null)
      id = 0L;
    else
    {
      id = this.operationService.queryById(level);
      if (this.progressDialog == null)
        this.progressDialog = new ProgressDialog(this.context);
      else if (this.progressDialog.isShowing())
        this.progressDialog.dismiss();
      this.progressDialog.setIcon(0);
      this.progressDialog.setTitle(R.string.offline_speech);
      this.progressDialog.setMessage(this.context.getString(R.string.offline_speech_require));
      // Both the cancel button and the cancel listener
      // carry the request id so that the right query is cancelled.
      this.progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, this.context.getString(R.string.button_text_cancel), new IdConfirmListener(this, id));
      this.progressDialog.setOnCancelListener(new DialogCancelListener(this, id));
      this.progressDialog.show();
    }
    return id;
  }

  /**
   * Ready only when both the resource file and the library file for the detected type exist;
   * refreshStatus uses this to choose state 0.
   */
  static boolean isResourceReady()
  {
    int type = SpeechHelper.detectAitalkType();
    File resFile = new File(SpeechHelper.getAitalkResPath(type));
    File soFile = new File(SpeechHelper.getAitalkSoPath(type));
    return (resFile.exists()) && (soFile.exists());
  }

  /**
   * Runs only when a sync time above zero is stored; otherwise the default summary set in onInit
   * stays. The time is appended in yyyy-MM-dd HH:mm form.
   */
  private void updateSyncSummary()
  {
    long syncTime = this.mainService.getLongSetting(12294);
    if (syncTime > 0L)
    {
      String time = DateUtil.getDateFormat("yyyy-MM-dd HH:mm").format(new Date(syncTime));
      this.syncContactItem.setSummary(this.context.getString(R.string.setting_syn_message_summary) + time);
    }
  }

  /**
   * Uses the shared dialog slot, so enable and disable stay blocked while it shows.
   * DictDownloadTask then runs on a new thread, keeping file work off the UI thread.
   */
  final void enableFromFile()
  {
    if (this.filePath != null)
    {
      this.dialog = DialogUtils.createProgressDialog(this.context, this.context.getString(R.string.offline_speech), this.context.getString(R.string.offline_speech_enable), (DialogInterface.OnCancelListener)null, this.context.getString(R.string.button_text_cancel));
      this.dialog.show();
      this.handler.removeMessages(8);
      new Thread(new DictDownloadTask(this)).start();
    }
  }

  /**
   * Returns null when the assist manager has no callback.
   */
  protected final String getCallbackValue()
  {
    return this.assistManager.getCallback() != null ? this.assistManager.getCallback().getValue() : null;
  }

  /**
   * When the flag is off, showDisabledState sets state 1, which is then lowered to 0 if the files
   * are gone, so the button starts a download instead of enabling.
   */
  final void refreshStatus()
  {
    // Flag 8212 decides which state is shown; missing resources select the download state.
    if (this.mainService.getFlag(8212))
      showEnabledState();
    else
    {
      showDisabledState();
      if (!isResourceReady())
        this.state = 0;
    }
  }

  final void showDisabledState()
  {
    // Sets state 1 and hides the reference text and the settings rows, which apply only while
    // enabled.
    this.speechButton.setText(R.string.button_text_used);
    this.speechButton.setEnabled(true);
    this.deleteButton.setVisibility(View.VISIBLE);
    this.statusView.setText(R.string.settings_skin_local_normal);
    this.statusView.setTextColor(this.context.getResources().getColor(R.color.plugin_status_disable_color));
    this.statusIcon.setImageResource(R.drawable.plugin_off);
    this.state = 1;
    this.refView.setVisibility(View.GONE);
    this.settingLayout.setVisibility(View.GONE);
  }

  final void showEnabledState()
  {
    this.speechButton.setText(R.string.disable_text);
    this.speechButton.setEnabled(true);
    this.deleteButton.setVisibility(View.VISIBLE);
    this.statusView.setText(R.string.settings_skin_local_enable);
    this.statusView.setTextColor(this.context.getResources().getColor(R.color.plugin_status_enable_color));
    this.statusIcon.setImageResource(R.drawable.plugin_on);
    this.state = 2;
    // The language reference line is shown only while setting 4110 is nonzero.
    if (this.mainService.getIntSetting(4110) != 0)
    {
      this.refView.setVisibility(View.VISIBLE);
      this.refView.setText(R.string.offline_speech_ref_language);
    }
    else
      this.refView.setVisibility(View.GONE);
    this.settingLayout.setVisibility(View.VISIBLE);
  }

  /**
   * Registers the listener only once; release removes it and clears the field.
   */
  private void registerSpeechCallback()
  {
    if (this.speechCallback == null)
    {
      this.speechCallback = new ExternalSpeechInitListener(this);
      this.mainService.addSpeechListener(this.speechCallback);
    }
  }

  /**
   * Returns true only when an asynchronous disable was started, which needs no visible shared
   * dialog and an open service. With the service closed, the flag is cleared and the disabled
   * state is shown at once; a visible dialog makes it return false without acting.
   */
  private boolean disable(boolean showToast)
  {
    boolean started = false;
    if ((this.dialog == null) || (!this.dialog.isShowing()))
    {
      if (this.mainService.isOpen())
      {
        this.dialog = DialogUtils.createProgressDialog(this.context, this.context.getString(R.string.offline_speech), this.context.getString(R.string.offline_speech_disable), (DialogInterface.OnCancelListener)null, this.context.getString(R.string.button_text_cancel));
        this.dialog.show();
        this.handler.removeMessages(8);
        // Message 8 is the timeout for the disable operation
        this.handler.sendEmptyMessageDelayed(8, 20000L);
        registerSpeechCallback();
        this.mainService.isStarted();
        try
        {
          // A SecurityException from deleting the copied library is ignored, so the disable still
          // reports that it started.
          new File(this.context.getFilesDir() + SpeechHelper.getLibAitalkSoDir()).delete();
        }
        catch (SecurityException localSecurityException)
        {
        }
        started = true;
      }
      else
      {
        this.mainService.setFlag(8212, false);
        showDisabledState();
        if (showToast)
          ToastUtils.showToastText(this.context, this.context.getString(R.string.toast_uninstall_succeed), true);
      }
    }
    return started;
  }

  /**
   * importAfterEnable is recorded before the dialog check, so it is set even when a visible dialog
   * stops the enable.
   */
  private void enable(boolean importAfter)
  {
    this.importAfterEnable = importAfter;
    if ((this.dialog == null) || (!this.dialog.isShowing()))
    {
      int mode = this.mainService.getCurrentMode();
      // RESULT_NONE gives a memory error toast. RESULT_SUCCESS either syncs data under a 20-second
      // timeout when importing or posts message 1. Any other mode clears flag 8212 and shows the
      // disabled state.
      if (mode == SpeechDictUtils.RESULT_NONE)
        ToastUtils.showToastText(this.context, this.context.getString(R.string.offline_speech_ram_error), true);
      else if (mode == SpeechDictUtils.RESULT_SUCCESS)
      {
        if (importAfter)
        {
          this.dialog = DialogUtils.createProgressDialog(this.context, this.context.getString(R.string.offline_speech), this.context.getString(R.string.offline_speech_enable), (DialogInterface.OnCancelListener)null, this.context.getString(R.string.button_text_cancel));
          this.dialog.show();
          this.handler.removeMessages(8);
          this.handler.sendEmptyMessageDelayed(8, 20000L);
          registerSpeechCallback();
          this.mainService.syncData();
        }
        else
          this.handler.sendEmptyMessage(1);
      }
      else
      {
        if ((this.dialog != null) && (this.dialog.isShowing()))
          this.dialog.dismiss();
        ToastUtils.showToastText(this.context, this.context.getString(R.string.skin_enable_failed_pkg_not_found), true);
        this.mainService.setFlag(8212, false);
        showDisabledState();
      }
    }
  }

  /**
   * Linear search in which a null value never matches. Example: "2" in {"0","1","2"} gives 2,
   * while "5" or null gives 0, the same as a match at index 0.
   */
  private static int indexOf(String value, String[] values)
  {
    int i;
    for (i = 0; i < values.length; i++)
    {
      if ((value != null) && (value.equals(values[i])))
        return i;
    }
    i = 0;
    return i;
  }

  /**
   * The progress dialog is dismissed for every reply. Success needs error code 0, non-null info, a
   * resource flag and a download URL. The link-click query becomes message 9 with the info, any
   * other id becomes message 12 with only the URL, and every failure becomes message 10. The cast
   * assumes the service returns that info type.
   */
  @Override
  public final void onBasicInfo(int errorCode, BasicInfo info, long requestId, int what)
  {
    if (this.progressDialog != null)
      this.progressDialog.dismiss();
    if ((errorCode == 0) && (info != null))
    {
      AitalkInfo aitalkInfo = (AitalkInfo)info;
      if ((aitalkInfo.hasResource()) && (aitalkInfo.getDownloadUrl() != null))
      {
        if (this.requestId == requestId)
        {
          this.handler.sendMessage(this.handler.obtainMessage(9, aitalkInfo));
          return;
        }
        this.handler.sendMessage(this.handler.obtainMessage(12, aitalkInfo.getDownloadUrl()));
        return;
      }
    }
    this.handler.sendMessage(this.handler.obtainMessage(10));
  }

  /**
   * Each call adds another DownloadDialogHelper observer before queueing a task of type 13 for the
   * URL into the common download path.
   */
  private void downloadFromUrl(String url)
  {
    ensureDownloadController();
    this.downloadController.addObserver(new DownloadDialogHelper(this.context, this.downloadController));
    this.downloadController.addTask(13, this.context.getString(R.string.offline_speech), null, url, DownloadUtils.getDownloadPath(), 2359306);
  }

  @Override
  public final void onImportSucceeded()
  {
    updateSyncSummary();
  }

  @Override
  public final void onImportFailed()
  {
  }

  /**
   * Each service reports its own connection, so the page is refreshed only once both are up and
   * the page has been loaded.
   */
  @Override
  public final void onConnected()
  {
    if ((this.resumed) && (isRemoteServiceAlive()))
    {
      if (DebugLog.isDebugLogging())
        DebugLog.d("PluginSpeechView", "onConnected isRemoteServiceAlive + resume");
      refreshPage();
    }
  }

  @Override
  public final void onDisconnected()
  {
  }

  /**
   * Synchronized so that concurrent calls cannot copy the same files at once. The two asset files
   * are copied first, then the library is copied into the app's files directory. Message 14
   * reports a successful copy, after which the copied file is deleted, and message 13 reports
   * failure.
   */
  private synchronized void copyLibraries(Context context)
  {
    FileHelper.copyAssets(context, "/aitalk/libAitalk5_v5_rnn.so", SpeechHelper.aitalkSoV5Path, false);
    FileHelper.copyAssets(context, "/aitalk/libAitalk5_res_cnsms_v5_rnn.so", SpeechHelper.aitalkResV5Path, false);
    boolean copied = FileHelper.copyPath(SpeechHelper.aitalkSoV5Path, context.getFilesDir() + SpeechHelper.getLibAitalkSoDir(), true);
    File libFile = new File(context.getFilesDir() + SpeechHelper.getLibAitalkSoDir());
    if ((copied) && (libFile.exists()))
    {
      libFile.delete();
      this.handler.sendEmptyMessage(14);
    }
    else
    {
      this.handler.sendEmptyMessage(13);
    }
  }
}
