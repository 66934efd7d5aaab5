/*
 * Shows the detail screen for one plugin and drives its install, download, update and enable
 * actions. It joins a local PluginSummary with a NetPluginSummary fetched from the network.
 * onCreate reads the intent and acquires services. onConnected binds the download observer and
 * calls loadPluginData, which either renders local data at once or sends a network query whose
 * reply comes back through onBasicInfo and onNetPluginInfo. Download, status and enable callbacks
 * write two integer fields, showState for the main button and updateState for the update button.
 * refreshState and refreshUpdateButton turn those fields into icons, labels and the embedded setup
 * view.
 */
package com.iflytek.inputmethod.plugin.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.common.util.device.AppUtils;
import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.common.util.device.StorageUtils;
import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.imageloader.ImageLoader;
import com.iflytek.inputmethod.feedback.FeedbackUtils;
import com.iflytek.inputmethod.input.controller2.InputIntentKeys;
import com.iflytek.inputmethod.permission.PermissionHelper;
import com.iflytek.inputmethod.plugin.entity.constants.PluginType;
import com.iflytek.inputmethod.plugin.interfaces.CallBackPluginSetup;
import com.iflytek.inputmethod.plugin.interfaces.CustomPlugin;
import com.iflytek.inputmethod.plugin.interfaces.ICallBackPlugin;
import com.iflytek.inputmethod.plugin.interfaces.PluginBaseCallBack;
import com.iflytek.inputmethod.plugin.interfaces.PluginDisplay;
import com.iflytek.inputmethod.plugin.interfaces.PluginSetup;
import com.iflytek.inputmethod.plugin.type.clipboard.ClipboardPlugin;
import com.iflytek.inputmethod.plugin.type.customphrase.CustomPhrasePlugin;
import com.iflytek.inputmethod.plugin.type.gameassist.GameAssistCallBack;
import com.iflytek.inputmethod.plugin.type.handwrite.HandWriteShareCallBack;
import com.iflytek.inputmethod.plugin.type.musickeyboard.MusicKeyboardShareCallBack;
import com.iflytek.inputmethod.service.assist.blc.entity.BasicInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.NetPluginRes;
import com.iflytek.inputmethod.service.assist.blc.entity.NetPluginSummary;
import com.iflytek.inputmethod.service.assist.blc.listener.BasicInfoCallback;
import com.iflytek.inputmethod.service.assist.blc.listener.OperationService;
import com.iflytek.inputmethod.service.assist.download.DownloadObserver;
import com.iflytek.inputmethod.service.assist.download.DownloadObserverInfo;
import com.iflytek.inputmethod.service.assist.download.DownloadUtils;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadController;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.assist.external.remote.DeviceInfoProvider;
import com.iflytek.inputmethod.service.assist.log.interfaces.LogSink;
import com.iflytek.inputmethod.service.data.DataManager;
import com.iflytek.inputmethod.service.data.adapter.InnerPreferences;
import com.iflytek.inputmethod.service.data.ipc.PluginService;
import com.iflytek.inputmethod.service.data.module.plugin.PluginStatusCallback;
import com.iflytek.inputmethod.service.data.module.plugin.PluginSummary;
import com.iflytek.inputmethod.service.data.module.plugin.PluginUtils;
import com.iflytek.inputmethod.service.data.module.plugin.PluginWrapper;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.SettingLauncher;
import com.iflytek.inputmethod.setting.view.layout.IntentLauncher;
import com.iflytek.inputmethod.smartisan.R;

import java.util.HashMap;
import java.util.List;

/**
 * The activity implements several callback interfaces so that the connection, the plugin service,
 * the network requester and embedded setup windows can report back to it. Most of its fields are
 * package-private, so the helper classes constructed with this activity can reach them.
 */
@SuppressWarnings("deprecation")
public class PluginDetailActivity extends Activity implements View.OnClickListener,
		ConnectionListener, PluginDisplay, PluginStatusCallback, BasicInfoCallback {
    /**
     * startActivity checks for this action and opens a feedback web page instead of launching the
     * intent.
     */
    public static final String ACTION_FEEDBACK_VIEW = "com.iflytek.inputmethod.ACTION_FEEDBACK_VIEW";
	/**
	 * Request code given to PermissionHelper and matched again in onRequestPermissionsResult.
	 */
	private static final int GRANT_EXTERNAL_STORGATE = 100;
	/**
	 * 下载管理的ID标识
	 */
	private static final int DOWNLOAD_ID = 14;
	private DataManager dataManager;
    PluginService pluginManager;
    private ExternalAssistManager externalService;
	private OperationService netRequester;
	private DownloadController downloader;
	/**
	 * Set by bindPluginInfo for one specific plugin id when the skin-effect preference is not 1
	 * and the plugin is special-enabled. clearEffectPending resets it.
	 */
	boolean effectPending;
	/**
	 * Main-button state. refreshState renders 10 and 7/9 as their own groups. The values 1, 8, 6,
	 * 5, 3 and 2 have separate looks, and any other value falls back to the plain install or
	 * update-enable look.
	 */
	int showState;
	/**
	 * Update-button state. refreshUpdateButton only uses it while both summaries are non-null; 11
	 * and 0 give the plain "update" look.
	 */
	int updateState;
	/**
	 * Taken from the plugin in refreshState. onResume and onStop report visibility to it, and
	 * onDestroy exits it.
	 */
	private PluginSetup setupWindow;
	private PluginBaseCallBack callBack;

	InnerPreferences settings;
	/**
	 * Id returned by queryCountDetail. onBasicInfo drops replies carrying any other id, and
	 * onDestroy passes it to setLastUpdateTime.
	 */
	private long requestId;
	/**
	 * Comes from the local summary, then the network summary, and otherwise the intent's "ID"
	 * extra (see readIntentArgs).
	 */
	String pluginId;
	/**
	 * Non-null when the plugin is known locally. When it and netSummary are both set, the update
	 * button is shown.
	 */
	PluginSummary localSummary;
	/**
	 * Network information for the plugin. A null value hides the update button and the net message
	 * panel.
	 */
	NetPluginSummary netSummary;
	/**
	 * True when only an id was supplied, so loadPluginData has to look the plugin up in the plugin
	 * service before rendering.
	 */
	private boolean needsReload;
	/**
	 * Read from the intent and forwarded to the setup window inside the bundle given to initView.
	 */
	private int settingsType;
	private TextView titleView;
	private ScrollView contentScroll;
	private TextView nameText;
	private LinearLayout descriptionLayout;
	private TextView descriptionTitle;
	private TextView descriptionText;
	private Button installButton;
	private Button updateButton;
	private ImageView stateIcon;
	private TextView statusText;
	private ImageView pluginIcon;
	private LinearLayout setupContainer;
	private LinearLayout waitLayout;
	private TextView waitText;
	private ProgressBar waitProgress;
	private ImageView loadErrorIcon;
	private LinearLayout netMsgLayout;
	private TextView uptimeText;
	private TextView newVersionText;
	private TextView sizeText;
    PluginDetailHandler handler;
    Toast toast;
	
    /**
     * Registered in onCreate for package add, remove and replace broadcasts, and unregistered in
     * onDestroy.
     */
    protected BroadcastReceiver packageReceiver = new PluginDetailPackageReceiver(this);
    /**
     * Bound to the download controller in onConnected and handed back to it in onDestroy.
     */
    private DownloadObserver downloadObserver = new PluginDetailDownloadObserver(this);

	/**
	 * Goes through the update path of enablePlugin, which sets updateState to 8 instead of
	 * showState.
	 */
	void enablePluginForUpdate() {
		enablePlugin(true);
	}

	/**
	 * Handles the network reply that onBasicInfo forwards. Only the first entry of the plugin list
	 * is used, and the info object is cast to NetPluginRes. If both summaries already exist and
	 * the stored netSummary's version is not above the local plugin version, netSummary is
	 * cleared. Otherwise the first entry becomes netSummary. Example: local version 5 and stored
	 * net version 5 leads to null, so the update button hides.
	 */
	void onNetPluginInfo(BasicInfo info) {
		if (info != null && info.isSuccess()) {
			List<?> list = ((NetPluginRes) info).getPluginList();
			if (list != null && list.size() > 0) {
				NetPluginSummary summary = (NetPluginSummary) list.get(0);
				if (localSummary != null && netSummary != null
						&& netSummary.getVersion() <= localSummary.getPluginVersion()) {
					netSummary = null;
				} else {
					netSummary = summary;
				}
				// The waiting view has to go away before binding, or the filled-in content stays
				// hidden under it.
				hideWaitingView();
				bindPluginInfo();
				return;
			}
		}
		// Reached when the info is null or unsuccessful, or when the list is null or empty. The
		// wait layout turns into a tappable reload prompt.
		showLoadError();
		toast = ToastUtils.updateToastResId(this, toast, R.string.setting_no_data);
	}

	/**
	 * Only events whose URL equals the current netSummary download URL are handled. Status
	 * mapping: 6→3 (retry), 1/2/3→1 (downloading), 5→2 (continue), 8→8 (then install handling), 4
	 * and 7 keep 5, and anything else gives 0. Example: status 5 during an update sets updateState
	 * to 2, and the update button shows the continue label.
	 */
	void onDownloadStateChanged(DownloadObserverInfo info) {
		// maps the download status to the state shown on the buttons
		int state = 5;
		int status = info.getStatus();
		String url = info.getUrl();
		String netUrl;
		boolean isUpdate;
		// isUpdate is captured before the status handling because the status 8 branch can clear
		// netSummary.
		if (netSummary != null && localSummary != null) {
			netUrl = netSummary.getDownloadUrl();
			isUpdate = true;
		} else if (netSummary != null) {
			netUrl = netSummary.getDownloadUrl();
			isUpdate = false;
		} else {
			isUpdate = false;
			netUrl = null;
		}
		if (netUrl != null && netUrl.equals(url)) {
			if (status == 6) {
				state = 3;
			} else if (status == 2 || status == 1 || status == 3) {
				state = 1;
			} else if (status == 5) {
				state = 2;
			} else if (status == 8) {
				// For status 8 the plugin is looked up again. If it is found, localSummary is
				// replaced and netSummary is cleared, which hides the update button.
				state = 8;
				PluginWrapper wrapper;
				if (pluginManager != null && pluginId != null) {
					wrapper = pluginManager.findPlugin(pluginId);
				} else {
					wrapper = null;
				}
				if (wrapper != null) {
					localSummary = wrapper.getSummary();
					netSummary = null;
					refreshUpdateButton(updateState);
				}
				// Error code 0 starts enabling, and -2 is passed to the handler as message 2. Any
				// other code shows a failure toast and leaves state 6 (retry).
				int errorCode = info.getErrorCode();
				if (errorCode == 0) {
					enablePlugin(false);
				} else if (errorCode == -2) {
					handler.sendEmptyMessage(2);
				} else {
					// The URL of the finished task is compared with netSummary, which may already
					// be null if the plugin was found above. In that case neither updateState nor
					// the extra refresh is applied.
					String finishedUrl = info.getUrl();
					// a refused install shows the failure (retry), not enabling
					state = 6;
					showErrorToast(false, errorCode);
					String currentUrl;
					if (netSummary != null) {
						currentUrl = netSummary.getDownloadUrl();
						updateState = 6;
					} else {
						currentUrl = null;
					}
					if (currentUrl != null && currentUrl.equals(finishedUrl)) {
						refreshState();
					}
				}
			} else if (status != 4 && status != 7) {
				// Status 4 and 7 keep the default 5; all other unlisted statuses reset to 0.
				state = 0;
			}
			// The mapped state goes to whichever button the download belongs to, as decided by
			// isUpdate before any summary was cleared.
			if (isUpdate) {
				updateState = state;
			} else {
				showState = state;
			}
			refreshState();
		}
	}

	/**
	 * Skips the refresh when the activity is finishing or the state is already 10, so no redundant
	 * redraw or setup-window rebuild happens.
	 */
	void markPluginEnabled() {
		if (!isFinishing() && showState != 10) {
			showState = 10;
			refreshState();
		}
	}

	void showEnableErrorToast(int errorCode) {
		showErrorToast(true, errorCode);
	}

	void updateButtonState(int state) {
		refreshUpdateButton(state);
	}

	/**
	 * Always returns false, whatever the previous flag value was.
	 */
	boolean clearEffectPending() {
		effectPending = false;
		return false;
	}

	/**
	 * Order matters here. The handler exists before any callback can post to it, the views are
	 * found before showWaitingView uses them, and the services are acquired before registerPlugin
	 * uses pluginManager.
	 */
	@SuppressWarnings("WeakerAccess")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new PluginDetailHandler(this);
		// Android requires window features to be requested before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.plugin_detail);
		
		titleView = (TextView) findViewById(R.id.title);
		contentScroll = (ScrollView) findViewById(R.id.plugin_scrollview);
		nameText = (TextView) findViewById(R.id.plugin_name);
		descriptionLayout = (LinearLayout) findViewById(R.id.plugin_description_linearLayout);
		descriptionTitle = (TextView) findViewById(R.id.plugin_description_title);
		descriptionText = (TextView) findViewById(R.id.plugin_description);
		installButton = (Button) findViewById(R.id.pulgin_install_btn);
		installButton.setOnClickListener(this);
		updateButton = (Button) findViewById(R.id.pulgin_update_btn);
		updateButton.setOnClickListener(this);
		stateIcon = (ImageView) findViewById(R.id.plugin_state_icon);
		statusText = (TextView) findViewById(R.id.plugin_status);
		pluginIcon = (ImageView) findViewById(R.id.plugin_icon);
		setupContainer = (LinearLayout) findViewById(R.id.plugin_setup);
		waitLayout = (LinearLayout) findViewById(R.id.setting_plugin_wait_layout);
		waitLayout.setOnClickListener(this);
		waitText = (TextView) findViewById(R.id.setting_plugin_wait_textview);
		waitProgress = (ProgressBar) findViewById(R.id.setting_plugin_wait_progressbar);
		loadErrorIcon = (ImageView) findViewById(R.id.setting_plugin_load_error_imageview);
		netMsgLayout = (LinearLayout) findViewById(R.id.id_plugin_net_msg);
		uptimeText = (TextView) findViewById(R.id.id_plugin_uptime);
		newVersionText = (TextView) findViewById(R.id.id_plugin_new_version);
		sizeText = (TextView) findViewById(R.id.id_plugin_size);
		
		// Stays up until loadPluginData or onNetPluginInfo hides it or turns it into an error
		// prompt.
		showWaitingView();
		
		readIntentArgs(getIntent());
		initServices();
		
		IntentFilter filter = new IntentFilter();
		// Package broadcasts carry a package: data URI, so the filter only matches them when this
		// scheme is declared.
		filter.addDataScheme("package");
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		filter.addAction("android.intent.action.PACKAGE_REMOVED");
		filter.addAction("android.intent.action.PACKAGE_REPLACED");
		registerReceiver(packageReceiver, filter);
		
		// Paired with unregisterPlugin in onDestroy.
		pluginManager.registerPlugin(this);
	}

	@SuppressWarnings("WeakerAccess")
	@Override
	protected void onResume() {
		super.onResume();

		// Tells the embedded setup window that it is visible again. onStop sends false.
		if (setupWindow != null) {
			setupWindow.setWindowStatus(true);
		}
	}

	@SuppressWarnings("WeakerAccess")
	@Override
	protected void onStop() {
		super.onStop();

		if (setupWindow != null) {
			setupWindow.setWindowStatus(false);
		}
	}
	

	/**
	 * Only sets the state; the caller has to call refreshState for the button to change.
	 */
	public final void setRetryState() {
		showState = 6;
	}
	
	@Override
	public void onClick(View view) {
		final int id = view.getId();
		// The install button first asks for external storage write permission. The outcome arrives
		// in onRequestPermissionsResult or in the permission callback, and the stored denial count
		// is passed to the helper.
		if (id == R.id.pulgin_install_btn) {
			PermissionHelper.requestWritePermission(this,
					getString(R.string.request_external_storage_permission_title),
					getString(R.string.request_external_storage_permission_content_handle_plugin),
					getString(R.string.request_permission_button_text),
					getString(R.string.request_external_storage_permission_again_content_handle_plugin),
					GRANT_EXTERNAL_STORGATE,
					dataManager.getInnerPreferences().getExternalStoragePermissionDeniedTimes(),
					new PluginDetailPermissionCallback(this));
		} else if (id == R.id.setting_plugin_wait_layout) {
			// The wait layout is clickable only after showLoadError, so a tap here acts as a
			// reload.
			showWaitingView();
			loadPluginData();

		} else if (id == R.id.pulgin_update_btn) {
			// Downloads the network version directly. Unlike the install button, it does not ask
			// for the storage permission.
			if (!NetworkUtils.isAnyNetworkConnected(this)) {
				toast = ToastUtils.updateToastResId(this, toast,
						R.string.setting_no_network_text);
			} else {
				if(netSummary != null && netSummary.getDownloadUrl() != null){
					downloadNetPlugin(netSummary);
				}else{
					toast = ToastUtils.updateToastResId(this, toast,
							R.string.setting_no_data);
				}
			}
		}

	}
	
	@SuppressWarnings("WeakerAccess")
	@Override
	public void onRequestPermissionsResult(
			int requestCode,
			String[] permissions,
			int[] grantResults) {
		// Only the first permission and result are checked. A grant runs installPlugin directly
		// when needsSpecialUpdate is true, and otherwise goes through tryInstall, which ignores
		// busy states. A denial increments the stored denial counter.
		switch (requestCode) {
			case GRANT_EXTERNAL_STORGATE:
				if (permissions.length > 0 && grantResults.length > 0
						&& permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						if(needsSpecialUpdate()){//判断是否需要进行特殊的更新
							installPlugin();
						}else{
							tryInstall();
						}
					} else {
						InnerPreferences settings = dataManager.getInnerPreferences();
						int times = settings.getExternalStoragePermissionDeniedTimes();
						Toast.makeText(getApplicationContext(), 
								R.string.request_external_storage_permission_failed_toast_tip, 
								Toast.LENGTH_SHORT).show();
						settings.setExternalStoragePermissionDeniedTimes(times + 1);
					}
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	/**
	 * Returns the wait layout from its error look to a non-clickable progress look and hides the
	 * content.
	 */
	private void showWaitingView() {
		titleView.setVisibility(View.VISIBLE);
		contentScroll.setVisibility(View.GONE);
		waitText.setText(R.string.setting_waiting_button_text);
		waitLayout.setClickable(false);
		waitProgress.setVisibility(View.VISIBLE);
		waitLayout.setVisibility(View.VISIBLE);
		loadErrorIcon.setVisibility(View.GONE);	
	}



	/**
	 * Summaries come from the "plugin_default_bundle" parcelables. The plugin id is taken from the
	 * local summary first, then the network summary, then the "ID" extra. With none of these the
	 * activity finishes.
	 */
	private void readIntentArgs(Intent intent) {
		Bundle bundle = intent.getBundleExtra("plugin_default_bundle");
		if (bundle != null) {
			localSummary = (PluginSummary) bundle.getParcelable("plugin_summary");
			netSummary = (NetPluginSummary) bundle.getParcelable("plugin_update_info");
			showState = bundle.getInt("plugin_show_state", 0);
		}
		settingsType = intent.getIntExtra("settings_type", 0);
		// With no summaries, needsReload makes loadPluginData look the id up in the plugin
		// service.
		if (localSummary == null && netSummary == null) {
			pluginId = intent.getStringExtra("ID");
			if (pluginId == null) {
				finish();
			} else {
				needsReload = true;
			}
		} else if (localSummary != null) {
			pluginId = localSummary.getPluginId();
		} else if (netSummary != null) {
			pluginId = netSummary.getPluginId();
		}
	}
	
	/**
	 * Called from onCreate and again from onNewIntent, so each new intent acquires service 19 and
	 * 48 and adds the listener once more.
	 */
	private void initServices() {
		dataManager = (DataManager) ServiceManager.acquire(this, 19);
		pluginManager = dataManager.getPluginService();
		settings = dataManager.getInnerPreferences();
		externalService = (ExternalAssistManager) ServiceManager.acquire(this, 48);
		externalService.addListener(this);
	}
	
	@Override
	public final void onConnected() {
		// The requester can be null, in which case this activity is not registered for network
		// replies.
		netRequester = externalService.getUploadConfig();
		if (netRequester != null) {
			netRequester.registerListener(this);
		}
		downloader = externalService.getDownloadController();
		// This literal 14 matches DOWNLOAD_ID, which downloadNetPlugin uses for addTask.
		downloader.bindTask(14, downloadObserver);
		loadPluginData();
		// A launch from a notice is logged once the external service reports it is initialized.
		// The opcode and position are read from the launching intent.
		if (externalService.isInitialized()) {
			Intent intent = getIntent();
			if (intent != null && intent.getBooleanExtra(InputIntentKeys.KEY_FROM_NOTICE, false) 
					&& externalService != null) {
				HashMap<String, String> extras = new HashMap<>();
				int id = intent.getIntExtra(InputIntentKeys.KEY_NOTICE_ID, 0);
				int pos = intent.getIntExtra(InputIntentKeys.KEY_MSG_SCN_POS, 0);
				extras.put("opcode", "FD03003");
				extras.put("notice_id", String.valueOf(id));
				extras.put("msg_scn_pos", String.valueOf(pos));
				LogSink logSink = externalService.getLogger();
				if (logSink != null) {
					logSink.recordMap(11, extras);
				}
			}
		}
	}
	
	/**
	 * Without the service the screen cannot work, so it shows a bind-failure toast and closes.
	 */
	@Override
	public final void onDisconnected() {
		toast = ToastUtils.updateToastResId(this, toast, R.string.setting_plugin_bind_faild);
		finish();
	}
	
	/**
	 * Has three paths. Plugins needing the special update are reset and always re-queried from the
	 * network. A reload looks the plugin up: a missing or fake entry, or an app-type (0) plugin
	 * whose package is absent, triggers a network query. Otherwise showState becomes 10 or 7. With
	 * no reload, the summaries from the intent are bound as they are.
	 */
	void loadPluginData() {
		PluginWrapper wrapper;
		boolean notInstall = false;
		// needsReload is set so that a later reload from the wait layout goes through the lookup
		// path.
		if (needsSpecialUpdate()) {
			resetState();
			needsReload = true;
			if (!NetworkUtils.isAnyNetworkConnected(this)) {
				showWaitingView();
				showLoadError();
				return;
			} else {
				requestNetPluginInfo();
				return;
			}
		} else {
			if (needsReload) {
				wrapper = pluginManager.findPlugin(pluginId);
				if (wrapper == null || wrapper.getSummary() == null || wrapper.isFake()) {
					notInstall = true;
				} else {
					localSummary = wrapper.getSummary();
				}
				// && binds tighter than ||, so this reads notInstall || (type 0 && package
				// absent). wrapper is non-null on the right side because notInstall is false
				// there.
				if (notInstall || wrapper.getSummary().getPluginType() == 0
						&& !AppUtils.isPackageInstalled(this, pluginId)) {
					if (!NetworkUtils.isAnyNetworkConnected(this)) {
						toast = ToastUtils.updateToastResId(this, toast,
								R.string.setting_no_network_text);
						showLoadError();
						return;
					} else {
						requestNetPluginInfo();
						return;
					}
				} else {
					// Special-enabled plugins render as state 10 with the setup view, and the
					// others as 7 with the enable button.
					if (wrapper.getSummary().isSpecialEnabled()) {
						showState = 10;
					} else {
						showState = 7;
					}
					if (localSummary != null && netSummary != null) {
						updateState = 11;
					}
				}
			}
		}
		// Reached by every path that does not wait for a network reply.
		hideWaitingView();
		bindPluginInfo();
		return;
	}

	/**
	 * 0 is View.VISIBLE. The method does nothing unless the wait layout is currently showing.
	 */
	final void hideWaitingView() {
		if (waitLayout.getVisibility() == 0) {
			titleView.setVisibility(View.GONE);
			waitLayout.setVisibility(View.GONE);
			waitLayout.setClickable(false);
			contentScroll.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Also does nothing unless the wait layout is visible, which is why callers run
	 * showWaitingView first where it may be hidden.
	 */
	final void showLoadError() {
		if (waitLayout.getVisibility() == 0) {
			waitProgress.setVisibility(View.GONE);
			waitText.setText(R.string.setting_reload_button_text);
			waitLayout.setClickable(true);
			loadErrorIcon.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Prefers the local summary. For a local plugin it adjusts showState: 5 becomes 7 if the
	 * plugin is found, and 8 becomes 10 if it is found and special-enabled. App-type plugins are
	 * then forced to 10 or 7 by whether their package is installed. Example: showState 8, found
	 * and special-enabled gives 10.
	 */
	final void bindPluginInfo() {
		PluginSummary summary = localSummary != null ? localSummary : netSummary;
		if (summary == null) {
			return;
		}
		nameText.setText(summary.getPluginName());
		descriptionText.setText(summary.getDescription());
		// The app icon is a placeholder that the image loader later replaces.
		pluginIcon.setImageDrawable(getResources().getDrawable(R.drawable.app_icon));
        if (netSummary != null && localSummary == null) {
            String url = netSummary.getIconUrl();
            if (url != null) {
                ImageLoader.displayImage(this, url, pluginIcon);
            }
        } else if (localSummary != null) {
			ImageLoader.displayImage(this,
					PluginUtils.getZipResourcePath(localSummary.getResourcePath(), localSummary.getMenuIconPath()),
					pluginIcon);
			if (netSummary != null) {
				updateState = 11;
			}
			String id = localSummary.getPluginId();

			PluginWrapper wrapper = pluginManager.findPlugin(id);

			// Corrects the state passed in from the intent against what the plugin service now
			// reports.
			if (showState == 5) {
				if (wrapper != null) {
					showState = 7;
				}
			} else if (showState == 8
					&& wrapper != null
					&& wrapper.getSummary().isSpecialEnabled()) {
				showState = 10;
			}

			// For app-type plugins the installed-package check overrides both corrections above.
			if (localSummary.getPluginType() == 0) {
				if (AppUtils.isPackageInstalled(this, localSummary.getPluginId())) {
					showState = 10;
				} else {
					showState = 7;
				}
			}
			// For this one plugin id, an unsatisfied effect preference keeps the screen on the
			// enable button (7) even if the plugin is special-enabled.
			if (pluginId.equals("EFACDBD6-64A1-EF28-47C1-E3AD81B71811")) {
				if ((settings.getNoMusicSkinEffect() != 1) && localSummary.isSpecialEnabled()) {
					effectPending = true;
					showState = 7;
				}
			}
		}
		refreshState();
		return;
	}
	
	/**
	 * The returned id is stored so that onBasicInfo can tell this reply from other replies on the
	 * same requester.
	 */
	private void requestNetPluginInfo() {
		requestId = netRequester.queryCountDetail(12, null, pluginId, null, null);
	}
	
	/**
	 * Forwards the matching reply to the handler as message 6 with the info as its object.
	 * onDestroy removes that message.
	 */
	@Override
	public final void onBasicInfo(int checkType, BasicInfo info, long resId, int status) {
		if (resId == requestId) {
            handler.obtainMessage(6, info).sendToTarget();
		}

	}
	
	/**
	 * Updates the update button first, because setDescription reads its visibility. Then it draws
	 * one of three groups: state 10 (on, with setup view), states 7/9 (enable prompt), or the
	 * rest, which depend on which summary exists.
	 */
	final void refreshState() {
		PluginSummary summary = localSummary != null ? localSummary : netSummary;
		if (summary == null) {
			return;
		}
		refreshUpdateButton(updateState);
		int pluginType = summary.getPluginType();
        if (showState == 10) {
			hideNetMsg();
			if (pluginType == 0) {
				stateIcon.setImageResource(R.drawable.plugin_on);
				statusText.setText(R.string.settings_skin_local_normal);
				statusText.setTextColor(getResources().getColor(R.color.plugin_status_enable_color));
				installButton.setText(R.string.setting_app_recommend_install_text);
				setupContainer.setVisibility(View.GONE);
				installButton.setBackgroundResource(R.drawable.plugin_update_selector);
				installButton.setTextColor(-1);
			} else {
				String disableText;
				installButton.setBackgroundResource(R.drawable.plugin_update_selector);
				installButton.setTextColor(-1);
				stateIcon.setImageResource(R.drawable.plugin_on);
				statusText.setText(R.string.settings_skin_local_enable);
				statusText.setTextColor(getResources().getColor(R.color.plugin_status_enable_color));
				// Plugins with either of these two ids get the close-effect label instead of the
				// generic disable label.
				String effectKey = "e381d800-00cd-11e3-b778-0800200c9a66";
				String specialEffectKey = "EFACDBD6-64A1-EF28-47C1-E3AD81B71811";
				if (pluginId.equals(effectKey) || pluginId.equals(specialEffectKey)) {
					disableText = getString(R.string.close_effect_text);
				} else {
					disableText = getString(R.string.disable_text);
				}
				installButton.setText(disableText);
				PluginWrapper wrapper = null;
				if (pluginManager != null && localSummary != null) {
					wrapper = pluginManager.findPlugin(localSummary.getPluginId());
				}
				// If the plugin cannot be resolved to a wrapper or plugin object, the screen shows
				// a failure toast and closes.
				if (wrapper == null) {
					toast = ToastUtils.updateToastResId(this, toast, R.string.plugin_view_fail);
					finish();
				} else {
					int type = wrapper.getPluginInfo().getPluginType();
					int pluginTypeInt = type;
					CustomPlugin plugin = (CustomPlugin) pluginManager.getPlugin(pluginTypeInt);
					if (plugin == null) {
						toast = ToastUtils
								.updateToastResId(this, toast,
										R.string.plugin_view_fail);
						finish();
					} else {
						// Each plugin type gets its own callback, attached either to the setup
						// window (CallBackPluginSetup) or to the plugin (ICallBackPlugin), before
						// the setup window is used. The callback is kept in callBack so that
						// onDestroy can release it.
						switch (plugin.getType()) {
							case PluginType.HANDWRITING_BRUSH:
								setupWindow = plugin.getSetupWindow();
								if (setupWindow instanceof CallBackPluginSetup) {
									callBack = new HandWriteShareCallBack(localSummary.getFileDir(),
											externalService.getUploadConfig());
									((CallBackPluginSetup) setupWindow)
											.setPluginCallBack(callBack);
								}
								break;
							case PluginType.KEY_SOUNDER:
								setupWindow = plugin.getSetupWindow();
								if (setupWindow instanceof CallBackPluginSetup) {
									callBack = new MusicKeyboardShareCallBack(externalService
											.getUploadConfig(), localSummary);
									((CallBackPluginSetup) setupWindow)
											.setPluginCallBack(callBack);
								}
								break;
							case PluginType.CLIPBOARD:
								if (plugin instanceof ICallBackPlugin) {
									callBack = new ClipboardPlugin(this,
											dataManager.getCustomCandService() != null);
									((ICallBackPlugin) plugin)
											.setPluginCallBack(callBack);
								}
								setupWindow = ((ICallBackPlugin) plugin)
										.getSetupWindow();
								break;
							case PluginType.CUSTOMPHRASE:
								if (plugin instanceof ICallBackPlugin) {
									callBack = new CustomPhrasePlugin(getApplicationContext());
									((ICallBackPlugin) plugin)
											.setPluginCallBack(callBack);
								}
								setupWindow = ((ICallBackPlugin) plugin)
										.getSetupWindow();
								break;
							case PluginType.GAMEASSIST:
								if (plugin instanceof ICallBackPlugin) {

									callBack = new GameAssistCallBack(this,
											pluginManager,
											externalService.getUploadConfig(),
											externalService);
									((ICallBackPlugin) plugin)
											.setPluginCallBack(callBack);
								}
								setupWindow = ((ICallBackPlugin) plugin)
										.getSetupWindow();
								break;
							default:
								setupWindow = plugin.getSetupWindow();
								break;
						}
						Bundle bundle = new Bundle();
						bundle.putInt("settings_type", settingsType);
						// The theme is switched before initView inflates the setup view, so only
						// the key-sounder view is built with it.
						if (plugin.getType() == PluginType.KEY_SOUNDER) {
							setTheme(android.R.style.Theme_Holo_Light);
						}
						// This activity serves as both the context and the PluginDisplay. A null
						// view leaves the container as it was.
						View view = setupWindow.initView(this, this, bundle, 1);
						if (view != null) {
							setupContainer.setVisibility(View.VISIBLE);
							setupContainer.removeAllViews();
							setupContainer.addView(view);
						}
					}
				}
			}
			// fromNet=false uses the padded, framed local style unless the update button is
			// showing.
			setDescription(summary.getDescription(), false);
		}
        else if (showState == 7
                || showState == 9) {
			hideNetMsg();
			if (pluginType == 0) {
				showNotInstalledState();
			} else {
				stateIcon.setImageResource(R.drawable.plugin_on);
				statusText.setText(R.string.settings_skin_local_normal);
				statusText.setTextColor(getResources().getColor(R.color.plugin_status_enable_color));
				installButton.setText(R.string.plugin_enable);
				setupContainer.setVisibility(View.GONE);
				installButton.setBackgroundResource(R.drawable.plugin_update_selector);
				installButton.setTextColor(-1);
			}
			setDescription(summary.getDescription(), false);
			if (localSummary != null && netSummary != null) {
				showNetMsg(netSummary);
			}
		} else {
			// This branch is only for plugins known from the network alone. The net message panel
			// is shown, and showState picks among downloading, enabling, retry, installing,
			// continue, and install/update-enable.
			if (netSummary != null && localSummary == null) {
				showNetMsg(netSummary);
				if (showState == 1) {
					showDownloadingState();
				} else {
                    if (showState == 8) {
						if (netSummary.getPluginType() == 0) {
							showNotInstalledState();
						} else {
							showEnablingState();
						}
                    } else if (showState == 6) {
						stateIcon.setImageResource(R.drawable.plugin_off);
						statusText.setText(R.string.not_installed);
						statusText.setTextColor(getResources().getColor(R.color.plugin_status_disable_color));
						installButton.setText(getString(R.string.donwload_context_menu_retry));
						setupContainer.setVisibility(View.GONE);
						installButton.setBackgroundResource(R.drawable.plugin_retry_selector);
						installButton.setTextColor(-1);
					} else if (showState == 5) {
						hideNetMsg();
						stateIcon.setImageResource(R.drawable.plugin_off);
						statusText.setText(R.string.not_installed);
						statusText.setTextColor(getResources().getColor(R.color.plugin_status_disable_color));
						String installing = getString(R.string.download_item_action_installing)
								+ getString(R.string.ellipsize);
						installButton.setText(installing);
						setupContainer.setVisibility(View.GONE);
						installButton.setBackgroundResource(R.drawable.plugin_detail_disable);
						installButton.setTextColor(getResources().getColor(R.color.plugin_disable));
					} else if (showState == 3) {
						stateIcon.setImageResource(R.drawable.plugin_off);
						statusText.setText(R.string.not_installed);
						statusText.setTextColor(getResources().getColor(R.color.plugin_status_disable_color));
						installButton.setText(getString(R.string.download_item_action_retry));
						setupContainer.setVisibility(View.GONE);
						installButton.setBackgroundResource(R.drawable.plugin_retry_selector);
						installButton.setTextColor(-1);
					} else if (showState == 2) {
						stateIcon.setImageResource(R.drawable.plugin_off);
						statusText.setText(R.string.not_installed);
						statusText.setTextColor(getResources().getColor(R.color.plugin_status_disable_color));
						installButton.setText(getString(R.string.donwload_context_menu_continue));
						setupContainer.setVisibility(View.GONE);
						installButton.setBackgroundResource(R.drawable.plugin_retry_selector);
						installButton.setTextColor(-1);
					} else {
						stateIcon.setImageResource(R.drawable.plugin_off);
						statusText.setText(R.string.not_installed);
						statusText.setTextColor(getResources().getColor(R.color.plugin_status_disable_color));
						setupContainer.setVisibility(View.GONE);
						installButton.setBackgroundResource(R.drawable.plugin_update_selector);
						installButton.setTextColor(-1);
						// The special-update plugin gets the update-enable label instead of
						// install.
						if(needsSpecialUpdate()){
							installButton.setText(R.string.plugin_update_enable);
						}else{
							installButton.setText(R.string.plugin_install);
						}
					}
				}
				// The network branch shows the update notes, not the plain description.
				setDescription(netSummary.getUpdateInfo(), true);
			} else if (localSummary != null) {
				hideNetMsg();
				if (showState == 1) {
					showDownloadingState();
				} else {
					// State 8 shows enabling except for app-type plugins, which fall back to the
					// install look.
					if (showState == 8
							&& !(localSummary != null && localSummary
							.getPluginType() == 0)) {//待启用
						showEnablingState();
					} else {
						showNotInstalledState();
					}
				}
				if(localSummary != null){
					setDescription(localSummary.getDescription(), false);
				}
				
			}
		}
		return;
	}
	
	/**
	 * Hidden unless both summaries exist. Mapping: 1 updating, 5 installing, 8 enabling, 3/6
	 * retry, 2 continue, and any other value (such as 0 or 11) the plain update label. The three
	 * busy states use the disabled drawable and color.
	 */
	private void refreshUpdateButton(int state) {
		if (netSummary == null || localSummary == null) {
			updateButton.setVisibility(View.GONE);
		} else {
			updateButton.setVisibility(View.VISIBLE);
			if(1 == state){
				String updatePending = getString(R.string.download_item_action_updateing)
						+ getString(R.string.ellipsize);
				updateButton.setBackgroundResource(R.drawable.plugin_detail_disable);
				updateButton.setTextColor(getResources().getColor(R.color.plugin_disable));
				updateButton.setText(updatePending);
			}else if (5 == state) {
				String installing = getString(R.string.download_item_action_installing)
						+ getString(R.string.ellipsize);
				updateButton.setBackgroundResource(R.drawable.plugin_detail_disable);
				updateButton.setTextColor(getResources().getColor(R.color.plugin_disable));
				updateButton.setText(installing);
			} else if(8 == state){
				String enabling = getString(R.string.plugin_enableing)
						+ getString(R.string.ellipsize);
				updateButton.setBackgroundResource(R.drawable.plugin_detail_disable);
				updateButton.setTextColor(getResources().getColor(R.color.plugin_disable));
				updateButton.setText(enabling);
				// While enabling, the embedded setup view is hidden as well.
				setupContainer.setVisibility(View.GONE);
			}else if(3 == state || 6 == state) {
                    updateButton.setBackgroundResource(R.drawable.plugin_retry_selector);
                    updateButton.setText(getString(R.string.download_item_action_retry));
                    updateButton.setTextColor(-1);
            } else if (2 == state) {
					updateButton.setBackgroundResource(R.drawable.plugin_retry_selector);
					updateButton.setText(getString(R.string.donwload_context_menu_continue));
					updateButton.setTextColor(-1);
			}else{
                updateButton.setBackgroundResource(R.drawable.plugin_update_selector);
                updateButton.setText(getString(R.string.update));
                updateButton.setTextColor(-1);
            }
				
		}
	}

	/**
	 * 8 is View.GONE.
	 */
	private void hideNetMsg() {
		if (netMsgLayout.getVisibility() != 8) {
			netMsgLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * The layout depends on the update button's visibility, so refreshUpdateButton must run first.
	 * Margins are in pixels and text sizes in sp. When the update button shows, desc is ignored.
	 */
	private void setDescription(String desc, boolean fromNet) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 10, 0, 0);

        descriptionText.setTextSize(13);
        if (updateButton.getVisibility() == 8) {
            if (fromNet) {
                descriptionTitle.setVisibility(View.VISIBLE);
                descriptionLayout.setBackgroundDrawable(null);
                descriptionText.setLayoutParams(params);
            } else {
                descriptionTitle.setVisibility(View.GONE);
                descriptionLayout.setBackgroundResource(R.drawable.plugin_desc);
                params.setMargins(25, 25, 25, 40);
                descriptionText.setLayoutParams(params);
                descriptionText.setTextSize(16);
            }
            descriptionText.setText(desc);
        } else if (netSummary != null) {
            // Falls back from update detail to update info to description, taking the first
            // non-null one.
            String infoText = netSummary.getUpdateDetail();
            if (infoText == null) {
                infoText = netSummary.getUpdateInfo();
            }
            if (infoText == null) {
                infoText = netSummary.getDescription();
            }

            descriptionText.setText(infoText);
            descriptionText.setLayoutParams(params);

            descriptionTitle.setVisibility(View.VISIBLE);
            descriptionLayout.setBackgroundDrawable(null);
        }
		
	}

	private void showNotInstalledState() {
		stateIcon.setImageResource(R.drawable.plugin_off);
		statusText.setText(R.string.not_installed);
		statusText.setTextColor(getResources().getColor(R.color.plugin_status_disable_color));
		installButton.setText(R.string.download_item_action_install);
		setupContainer.setVisibility(View.GONE);
		installButton.setBackgroundResource(R.drawable.plugin_update_selector);
		installButton.setTextColor(-1);
	}

	/**
	 * Each line (update time, version, size) is hidden when its value is null or empty. The panel
	 * itself is always made visible.
	 */
	private void showNetMsg(NetPluginSummary summary) {
		if (summary == null) {
			return;
		}

        netMsgLayout.setVisibility(View.VISIBLE);
        String uptime = getString(R.string.uptime);
        if (summary.getUpdateTime() != null && !TextUtils.isEmpty(summary.getUpdateTime())) {
            uptimeText.setVisibility(View.VISIBLE);
            uptimeText.setText(join(uptime, summary.getUpdateTime()));
        } else {
            uptimeText.setVisibility(View.GONE);
        }

        String newVersion = getString(R.string.version_new);
        if (summary.getVersionName() != null && !TextUtils.isEmpty(summary.getVersionName())) {
            newVersionText.setText(join(newVersion, summary.getVersionName()));
            newVersionText.setVisibility(View.VISIBLE);
        } else {
            newVersionText.setVisibility(View.GONE);
        }

        String sizeTxt = getString(R.string.file_size);
        if (summary.getSize() != null && !TextUtils.isEmpty(summary.getSize())) {
            sizeText.setText(join(sizeTxt, summary.getSize()));
            sizeText.setVisibility(View.VISIBLE);
        } else {
            sizeText.setVisibility(View.GONE);
        }
    }
	
	/**
	 * Example: join("Size", "2M") returns "Size  2M", with two spaces.
	 */
	private static String join(String label, String value) {
		return label + "  " + value;
	}

	/**
	 * Covers download in progress. The disabled drawable and grey text mark the button as busy,
	 * and tryInstall ignores taps in state 1.
	 */
	private void showDownloadingState() {
		stateIcon.setImageResource(R.drawable.plugin_off);
		statusText.setText(R.string.not_installed);
		statusText.setTextColor(getResources().getColor(R.color.plugin_status_disable_color));
		String loading = getString(R.string.download_item_action_downloading)
				+ getString(R.string.ellipsize);
		installButton.setText(loading);
		setupContainer.setVisibility(View.GONE);
		installButton.setBackgroundResource(R.drawable.plugin_detail_disable);
		installButton.setTextColor(getResources().getColor(R.color.plugin_disable));
	}

	/**
	 * Shared by the local and network branches for state 8.
	 */
	private void showEnablingState() {
		stateIcon.setImageResource(R.drawable.plugin_on);
		statusText.setText(R.string.settings_skin_local_normal);
		statusText.setTextColor(getResources().getColor(R.color.plugin_status_enable_color));
		String enabling = getString(R.string.plugin_enableing)
				+ getString(R.string.ellipsize);
		installButton.setText(enabling);
		setupContainer.setVisibility(View.GONE);
		installButton.setBackgroundResource(R.drawable.plugin_detail_disable);
		installButton.setTextColor(getResources().getColor(R.color.plugin_disable));
	}
	
	/**
	 * pluginId, requestId and callBack are not cleared, so a following network query still uses
	 * the same id.
	 */
	void resetState() {
		needsReload = false;
		localSummary = null;
		netSummary = null;
		setupWindow = null;
		settingsType = 0;
		updateState = 0;
		showState = 0;
	}
	
    /**
     * Teardown order: leave the plugin service, release service 19, record the request on the
     * requester, hand the observer back and clear tasks, drop the external listener and
     * force-release service 48, then unregister the receiver and pending handler messages.
     */
    @Override
	protected void onDestroy() {
		super.onDestroy();
		pluginManager.unregisterPlugin(this);
		ServiceManager.release(this, 19);
		dataManager = null;
		pluginManager = null;
		if (netRequester != null) {
			netRequester.reset();
			netRequester.setLastUpdateTime(requestId);
		}
		if (downloader != null) {
			downloader.setTaskListener(downloadObserver);
			downloader.clearTasks();
		}
		externalService.removeListener(this);
		ServiceManager.forceRelease(this, 48);
		externalService = null;
		netRequester = null;
		downloader = null;
		unregisterReceiver(packageReceiver);
		// Removes pending messages 0 to 3 and 6 so that none are handled after the services were
		// nulled above.
		handler.removeMessages(0);
		handler.removeMessages(3);
		handler.removeMessages(2);
		handler.removeMessages(1);
		handler.removeMessages(6);
		
		// The setup window and plugin callback are shut down last.
		if (setupWindow != null) {
			setupWindow.exit();
		}
		if (callBack != null) {
			callBack.release();
		}
	}

	/**
	 * getIntent() is not updated by this method, so the notice check in onConnected still reads
	 * the original launching intent. Loading is not started here directly.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		showWaitingView();
		if (setupWindow != null) {
			setupWindow.setWindowStatus(false);
		}
		resetState();
		readIntentArgs(intent);
		initServices();
		super.onNewIntent(intent);
	}

	/**
	 * Every launch from this screen passes through here, including those from setup windows and
	 * showContentView. The feedback action opens a web page, and the local-skin action opens
	 * settings. Other intents get single-top, clear-top and new-task flags and are launched only
	 * when resolvable. A null or unresolvable intent is dropped without notice.
	 */
	@Override
	public void startActivity(Intent intent) {
		String actionPlugin = null;
		if (intent != null) {
			actionPlugin = intent.getAction();
			if (!TextUtils.isEmpty(actionPlugin) && actionPlugin.equals(ACTION_FEEDBACK_VIEW)) {
				DeviceInfoProvider deviceInfoProvider = externalService.getCallback();
				String url = null;
				if (deviceInfoProvider != null) {
					url = FeedbackUtils.buildFeedbackUrl(externalService.getStringSetting("feedbackaddr"),
							FeedbackUtils.buildFeedbackParams(deviceInfoProvider,
									externalService.getIntSetting("110087") == 1 ? 1 : 0, "other", 2, 0));
				}
				// url stays null when no device info provider exists, and it is passed on as null.
				IntentLauncher.startMmpActivityWithTitle(this, url,
						getResources().getString(R.string.setting_suggestion_feedback));
			} else if (!TextUtils.isEmpty(actionPlugin) && actionPlugin.equals("com.iflytek.inputmethod.loaclskin")) {
				// The original intent is not started for this action.
				SettingLauncher.launch(this, null, 1809);
				return;
			} else {
				if (intent != null) {
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				// The flags above are applied before the resolvability check, and the intent is
				// launched only when the check passes.
				if (AppUtils.isIntentResolvable(intent, this)) {
					super.startActivity(intent);
					return;
				}
			}
		}

	}

	/**
	 * PluginDisplay hook that lets setup windows show dialogs using this activity.
	 */
	@Override
	public void showDialog(Dialog dialog) {
		dialog.show();
	}
	
	/**
	 * Setup windows close the whole detail screen through this hook.
	 */
	@Override
	public void closeWindow() {
		finish();
	}

	/**
	 * Replaces the embedded setup view with one supplied by the plugin.
	 */
	@Override
	public void updateContentView(View view) {
		setupContainer.setVisibility(View.VISIBLE);
		setupContainer.removeAllViews();
		setupContainer.addView(view);
	}
	
	/**
	 * Only content id 241 is handled. It opens PluginDefaultActivity for this plugin, and
	 * localSummary must be non-null. Extra bundle values are merged in when non-empty.
	 */
	@Override
	public void showContentView(int contentId, int viewType, Bundle bundle) {
		if (contentId == 241) {
			Intent intent = new Intent(this, PluginDefaultActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle msgBundle = new Bundle();
			msgBundle.putString("ID", localSummary.getPluginId());
			msgBundle.putInt("plugin_view_type", viewType);
			intent.putExtra("plugin_default_bundle", msgBundle);
			if (bundle != null && !bundle.isEmpty()) {
				intent.putExtras(bundle);
			}
			// Goes through the override above, which sets the same flags again.
			startActivity(intent);
		}
	}
	
	/**
	 * Sets the enabling state and redraws before the storage check. If storage is not mounted, the
	 * screen keeps showing the enabling look after the toast.
	 */
	private void enablePlugin(boolean fromNet) {
		if (fromNet) {
			updateState = 8;
			refreshUpdateButton(updateState);
		} else {
			showState = 8;
			refreshState();
		}
		// External storage has to be mounted before the plugin service is asked to enable.
		if (!StorageUtils.isExternalStorageMounted()) {
			toast = ToastUtils.updateToastResId(this, toast, R.string.setting_sdcard_not_exist);
			return;
		}
		// The local id is preferred. With neither summary, an enable-failed toast is shown
		// instead.
		String id = null;
		if (localSummary != null) {
			id = localSummary.getPluginId();
		} else if (netSummary != null) {
			id = netSummary.getPluginId();
		}
		if (id != null) {
			pluginManager.callPluginSimple(id, new PluginDetailDataCallback(this));
		} else {
			toast = ToastUtils.updateToastResId(this, toast, R.string.skin_toast_enable_failed);
		}
	}

	/**
	 * Known error codes map to specific messages. Unknown codes show enable-failed or
	 * install-failed depending on isEnable. Example: code 9 shows the certificate message, while
	 * code 3 with isEnable true shows skin_toast_enable_failed.
	 */
	private void showErrorToast(boolean isEnable, int errorCode) {
		switch (errorCode) {
			case 1:
				toast = ToastUtils.updateToastResId(this, toast, R.string.plugin_file_damage);
				break;
			case 4:
				toast = ToastUtils.updateToastResId(this, toast,
						R.string.plugin_ERROR_VERSION_HIGH);
				break;
			case 7:
				toast = ToastUtils.updateToastResId(this, toast,
						R.string.plugin_ERROR_EXIST_HIGH_VERSION);
				break;
			case 9:
				toast = ToastUtils.updateToastResId(this, toast, R.string.plugin_cert_fail);
				break;
			case 17:
				toast = ToastUtils.updateToastResId(this, toast,
						R.string.plugin_phone_sdk_invalid);
				break;
			case 18:
				toast = ToastUtils.updateToastResId(this, toast,
						R.string.plugin_ERROR_INIT_FAILED);
				break;
			case 19:
				toast = ToastUtils.updateToastResId(this, toast,
						R.string.plugin_ERROR_LOAD_FAILED);
				break;
			case 254:
				toast = ToastUtils.updateToastResId(this, toast,
						R.string.plugin_ERROR_COPY_FAIL);
				break;
			case 16:
				toast = ToastUtils.updateToastResId(this, toast, R.string.setting_sdcard_not_exist);
				break;
			// The default branch covers every code not listed, including negative ones.
			default:
				if (isEnable) {
					toast = ToastUtils.updateToastResId(this, toast,
							R.string.skin_toast_enable_failed);
				} else {
					toast = ToastUtils.updateToastResId(this, toast,
							R.string.skin_toast_install_failed);
				}
				break;
		}

	}
	
	/**
	 * The state is set even when no redraw happens, so a later refreshState shows it.
	 */
	protected final void onPluginEnabled() {
		showState = 10;
		if (pluginManager != null && localSummary != null) {
			refreshState();
		}
	}
	
	/**
	 * Only acts for the displayed plugin. Without network info the screen resets and re-queries,
	 * or shows the reload prompt when offline. With network info it redraws as state 0.
	 */
	protected final void resetPluginState(String pluginId) {
		if (this.pluginId.equals(pluginId) && pluginManager != null) {
			showState = 0;
			// With netSummary kept, state 0 and a local summary render the not-installed look.
			if (netSummary == null) {
				resetState();
				needsReload = true;
				if (!NetworkUtils.isAnyNetworkConnected(this)) {
					showWaitingView();
					showLoadError();
				} else {
					requestNetPluginInfo();
				}
			} else {
				refreshState();
			}
		}
	}

	/**
	 * Returns true only for this single plugin id, when it is installed with a version from 1 to
	 * 1061. Example: 1061 returns true, while 1062 and 0 return false.
	 */
	final boolean needsSpecialUpdate() {
		if (pluginId != null && pluginId.equals("EFACDBD6-64A1-EF28-47C1-E3AD81B71811")) {
			PluginWrapper wrapper;
			if (pluginManager != null
					&& (wrapper = pluginManager.findPlugin(pluginId)) != null) {
				PluginSummary summary = wrapper.getSummary();
				// Version 0 is excluded, so an unknown version does not trigger the special path.
				if (summary != null && summary.getPluginVersion() > 0 && summary.getPluginVersion() < 1062) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * In state 10 with a local summary, the button opens the plugin: app-type plugins are launched
	 * as apps, and others are invoked through the plugin service. App-type plugins in other states
	 * are enabled if installed. Everything else downloads netSummary.
	 */
	final void installPlugin() {
		if (netSummary == null && localSummary == null) {
			toast = ToastUtils.updateToastResId(this, toast, R.string.plugin_no_file);
			return;
		}
		// settingsType is reset before invoking so the next setup view starts from type 0.
		if (showState == 10
				&& localSummary != null) {
			if (localSummary.getPluginType() == 0) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("key_is_support_commit", false);
				PluginWrapper wrapper = pluginManager.findPlugin(pluginId);
				if (wrapper != null && wrapper.getPluginInfo() != null) {
					String packageName = wrapper.getPluginInfo().getPackageName();
					PluginUtils.launchPlugin(this, pluginId, packageName, bundle);
				}
			} else {
				settingsType = 0;
				pluginManager.invokePlugin(pluginId, new PluginDetailStateCallback(this));
			}
			return;
		}
		// Reached when showState is not 10 or there is no local summary.
		PluginSummary summary = localSummary != null ? localSummary : netSummary;
		if (summary == null) {
			return;
		}
		// An app-type plugin needs its files present before it is enabled.
		if (summary.getPluginType() == 0 && localSummary != null) {
			if (!PluginUtils.isPluginInstalled(localSummary)) {
				toast = ToastUtils.updateToastResId(this, toast, R.string.plugin_no_file);
			} else {
				enablePlugin(true);
			}
			return;
		}
		// netSummary may be null here; downloadNetPlugin then shows the no-file toast.
		downloadNetPlugin(netSummary);
	}
	
	/**
	 * Checks run in this order: storage mounted, then network, then a null summary. When the URL
	 * or downloader is null, nothing happens and no toast is shown.
	 */
	private void downloadNetPlugin(NetPluginSummary netPluginSummary) {
		if (!StorageUtils.isExternalStorageMounted()) {
			toast = ToastUtils.updateToastResId(this, toast, R.string.setting_sdcard_not_exist);
		} else if (!NetworkUtils.isAnyNetworkConnected(this)) {
			toast = ToastUtils.updateToastResId(this, toast, R.string.network_connection_exception);
		} else if (netPluginSummary == null) {
			toast = ToastUtils.updateToastResId(this, toast, R.string.plugin_no_file);

        } else if (netPluginSummary.getDownloadUrl() != null && downloader != null) {
            String name = netPluginSummary.getName();
            String info = netPluginSummary.getUpdateInfo();
            String url = netPluginSummary.getDownloadUrl();
            String dir = DownloadUtils.getDownloadPath();
			// The task uses DOWNLOAD_ID, matching the 14 that onConnected bound the observer to,
			// so progress reaches onDownloadStateChanged.
			downloader.addTask(DOWNLOAD_ID, name, info, url, dir, 262155);
		}
	}
	
    /**
     * Taps are ignored while downloading (1), installing (5) or enabling (8). States 7 and 9
     * enable, and all others go to installPlugin.
     */
    final void tryInstall() {
		if (showState != 1
				&& showState != 5
				&& showState != 8) {
			if (localSummary == null && netSummary == null) {
				toast = ToastUtils.updateToastResId(this, toast, R.string.plugin_no_file);
			} else if (showState != 7
					&& showState != 9) {
				installPlugin();
			} else {
				enablePlugin(false);
			}
		}
	}
	
	/**
	 * On back, the local summary, the current showState and the network info are returned to the
	 * caller so that it can update its list.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (localSummary != null) {
				Intent intent = new Intent();
				intent.putExtra("ID", localSummary.getPluginId());
				intent.putExtra("plugin_summary", localSummary);
				intent.putExtra("plugin_show_state", showState);
				intent.putExtra("plugin_is_local", true);
				if (netSummary != null) {
					intent.putExtra("plugin_is_update", true);
				}
				// Added even when null, while plugin_is_update is only set when network info
				// exists.
				intent.putExtra("plugin_update_info", netSummary);
				setResult(RESULT_OK, intent);
			}
			finish();
		}
		// super still receives the event after finish() has been requested.
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Only status event 2 for the displayed local plugin is handled. Error 0 gives state 10, -2
	 * gives 7, and any other code gives 9, which is rendered like 7.
	 */
	@Override
	public final void onStatusChanged(int event, String id, int errorCode) {
		if (localSummary != null && localSummary.getPluginId().equals(id)) {
			switch (event) {
				case 2:
					if (errorCode == 0) {
						showState = 10;
					} else if (errorCode == -2) {
						showState = 7;
					} else {
						showState = 9;
					}
					refreshState();
					break;
				default:
					break;
			}
		}

	}
}
