/*
 * Schedules and runs background sync tasks, each named by a string key. runPeriodicTasks, limited
 * to one pass per five minutes, uses shouldRunTask to compare each task's last-run time in
 * InnerPreferences with a per-task delay. A due task either runs at once through runTask or, when
 * UploadTimeUtil gives a later slot, goes to BlcAlarmHelper; onString runs a task by key. runTask
 * re-checks network, flags and settings, stamps preferences and sends requests whose replies reach
 * onBasicInfo and onResult. Those replies update preferences, post notices, queue downloads or
 * pass search config to the SearchSuggestionManager.
 */
package com.iflytek.inputmethod.input.install;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.business.operation.impl.pb.OnPbResultListener;
import com.iflytek.business.operation.impl.pb.PbRequestManager;
import com.iflytek.business.operation.impl.pb.search.SearchSugConfigProtos;
import com.iflytek.common.util.device.AppUtils;
import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.common.util.date.DateUtil;
import com.iflytek.inputmethod.input.controller2.DialogHost;
import com.iflytek.inputmethod.input.searchsug.SearchSuggestionManager;
import com.iflytek.inputmethod.input.view.callback.CandidateHost;
import com.iflytek.inputmethod.service.assist.blc.entity.AitalkInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.BasicInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.BlcConfig;
import com.iflytek.inputmethod.service.assist.blc.entity.HotWordInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.NetPluginRes;
import com.iflytek.inputmethod.service.assist.blc.entity.NetPluginSummary;
import com.iflytek.inputmethod.service.assist.blc.entity.NetworkSkin;
import com.iflytek.inputmethod.service.assist.blc.entity.SkinBanner;
import com.iflytek.inputmethod.service.assist.blc.entity.UploadDataInfo;
import com.iflytek.inputmethod.service.assist.blc.listener.BasicInfoCallback;
import com.iflytek.inputmethod.service.assist.blc.listener.OperationService;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadController;
import com.iflytek.inputmethod.service.assist.download.handle.DownloadDirectory;
import com.iflytek.inputmethod.service.assist.external.remote.AssistManager;
import com.iflytek.inputmethod.service.assist.log.entity.ErrorLog;
import com.iflytek.inputmethod.service.assist.log.storage.UploadTimeUtil;
import com.iflytek.inputmethod.service.assist.notice.client.NoticeClient;
import com.iflytek.inputmethod.service.assist.notice.entity.NoticeItem;
import com.iflytek.inputmethod.service.assist.notice.entity.NoticeType;
import com.iflytek.inputmethod.service.assist.store.SettingsStore;
import com.iflytek.inputmethod.service.data.AppPaths;
import com.iflytek.inputmethod.service.data.DataManager;
import com.iflytek.inputmethod.service.data.adapter.InnerPreferences;
import com.iflytek.inputmethod.service.data.adapter.PreferenceSettings;
import com.iflytek.inputmethod.service.data.ipc.InputCallback;
import com.iflytek.inputmethod.service.data.ipc.PluginService;
import com.iflytek.inputmethod.service.data.module.plugin.PluginWrapper;
import com.iflytek.inputmethod.service.speech.SpeechHelper;
import com.iflytek.inputmethod.smartisan.R;
import com.iflytek.inputmethod.update.PluginUpgradeManagerImpl;
import com.iflytek.inputmethod.update.UpdateDialogHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BlcSyncScheduler implements OnPbResultListener, StringCallback, BasicInfoCallback {
	private static final String TAG = BlcSyncScheduler.class.getSimpleName();
	private Context context;
	private AssistManager externalConfig;
	private DataManager dataManager;
	private UpdateDialogHandler updateManager;
	/**
	 * Package-private so AutoBackListener can hide it when a triggered skin change reports back.
	 */
	CandidateHost inputView;// change skin
	private InputCallback skinChecker;// change skin
	private OperationService blcClient;
	private InnerPreferences syncPrefs;// 首选项
	private PreferenceSettings userSettings;// 首选项
	private BlcAlarmHelper alarmScheduler;
	/**
	 * Per-task cached delay in milliseconds that must pass after the task's last-run time before
	 * it is due.
	 */
	private HashMap<String, Long> lastRunTimes;
	/**
	 * Per-task time in milliseconds before which shouldRunTask ignores a deferred task; set when
	 * an upload slot is pushed later.
	 */
	private HashMap<String, Long> lastReportTimes;

	/**
	 * Time of the last pass that got past the five-minute throttle; it starts at 0, so the first
	 * initialized call passes.
	 */
	private long lastCheckTime;
	private SearchSuggestionManager searchConfigHandler;

	public BlcSyncScheduler(Context context, AssistManager externalConfig, DataManager dataManager) {
		this.context = context;
		this.externalConfig = externalConfig;
		this.dataManager = dataManager;
		userSettings = dataManager.getPreferenceSettings();
		syncPrefs = dataManager.getInnerPreferences();
		updateManager = UpdateDialogHandler.create(context, externalConfig,
				new PluginUpgradeManagerImpl(this.context, dataManager.getPluginService()),
				4, true);
		// The helper receives this object, which also implements StringCallback, whose onString
		// runs a task by key.
		alarmScheduler = new BlcAlarmHelper(context, this);
		lastRunTimes = new HashMap<String, Long>();
		lastReportTimes = new HashMap<String, Long>();
	}

	public final void setUpdateListener(DialogHost dialogHost) {
		updateManager.setInputController(dialogHost);
	}

	/**
	 * Always returns true. Intervals are day counts passed to shouldRunTask, which skips any task
	 * whose count is 0 or below, such as a user version-check setting of 0.
	 */
	public final boolean runPeriodicTasks() {

		// Returns before lastCheckTime is touched, so the next call retries at once after
		// initialization.
		if (!externalConfig.isInitialized())
			return true;

		long now = System.currentTimeMillis();
		// 300,000 ms is five minutes; a call 120,000 ms after the last pass returns immediately.
		if (now - lastCheckTime < 300000) {
			return true;
		}

		// Set before the network test, so an offline pass still uses up the five-minute window.
		lastCheckTime = now;
		// Without a connection only the skin change below is considered.
		if (NetworkUtils.isAnyNetworkConnected(context)) {
			// 版本检测
			if (externalConfig.getIntSetting("010024") == 1) {
				shouldRunTask("BlcAlarmManager.getVersion", now, syncPrefs.getLastCheckNewVersionTime(),
						userSettings.getCheckNewVersion());
			}
			// 热词
			if (externalConfig.getIntSetting("010025") == 1) {
				shouldRunTask("BlcAlarmManager.getHotword", now, syncPrefs.getLastCheckNewWordTime(),
						3);
			}

			// 搜索框配置
			if (externalConfig.getIntSetting("110078") == 1) {
				shouldRunTask("BlcAlarmManager.getSearchConfig", now,
						syncPrefs.getLastGetSearchConfigTime(), 1);
			}

			// 下载资源
			shouldRunTask("BlcAlarmManager.getDownRes", now, syncPrefs.getLastCheckDownresTime(), 15);

			// 检查用户设置是否不需要上传
			if (userSettings.getDicAutoBackUp() != 0 && syncPrefs.isSettingUserLogin()) {
				// 个人词库
				if (externalConfig.getIntSetting("010021") == 1) {
					// Both backup tasks need auto backup enabled and a logged-in user; the
					// dictionary interval comes from stored preferences.
					shouldRunTask("BlcAlarmManager.uploadnetclassdict", now,
							syncPrefs.getLastBackupDictInterfaceTime(), syncPrefs.getAutoBackUpInterval());
				}
				// 设置项
				if (externalConfig.getIntSetting("010022") == 1) {
					shouldRunTask("BlcAlarmManager.uploadSettings", now,
							syncPrefs.getLastBackupSettingsInterfaceTime(), 1);
				}
			}

			// 通讯录
			if (externalConfig.getIntSetting("010026") == 1) {
				shouldRunTask("BlcAlarmManager.syncontact", now,
						syncPrefs.getLastSyncContactTime(), 1);
			}
		}

		// 皮肤更换
		if (externalConfig.getIntSetting("110083") == 1) {
			// A user interval of 0 falls back to the remote setting 110084 as the day count, and
			// the task is skipped when that is 0 too.
			if (userSettings.getSkinChangeInterval() == 0) {
				if (externalConfig
						.getIntSetting("110084") != 0) {
					shouldRunTask(
							"BlcAlarmManager.getSkinChange",
							now,
							syncPrefs.getSkinChangeTime(),
							externalConfig
									.getIntSetting("110084"));
				}
			} else {
				shouldRunTask("BlcAlarmManager.getSkinChange", now,
						syncPrefs.getSkinChangeTime(), userSettings.getSkinChangeInterval());
			}
		}

		return true;
	}

	/**
	 * Absent entries read as 0: a missing deferral never blocks (now >= 0) and a missing delay
	 * forces a new one.
	 */
	private static long unboxOrZero(Long value) {
		return value != null ? value.longValue() : 0;
	}

	public final boolean checkForUpdates() {
		return updateManager.setUpdating(false);
	}

	/**
	 * Null checks are needed because the client is created only on first use.
	 */
	public final void release() {
		if (blcClient != null) {
			blcClient.reset();
		}
		if (updateManager != null) {
			updateManager.unregister();
		}
		if (alarmScheduler != null) {
			alarmScheduler.cancelAlarms();
		}
	}

	/**
	 * Returns true only when the task ran right away. A task is due once now - tick, with tick its
	 * last-run time, reaches the cached delay.
	 */
	private boolean shouldRunTask(String task, long now, long tick,
			int multiply_days) {
		boolean validTime = false;
		if (multiply_days > 0) {
			// A task pushed to a later upload slot is ignored until now reaches the stored time.
			if (now >= unboxOrZero(lastReportTimes.get(task))) {
				long needDelta = unboxOrZero(lastRunTimes.get(task));
				// Recomputed when absent or at least one day longer than the interval:
				// multiply_days = 3 caps it below (3 + 1) * 86,400,000 = 345,600,000 ms, so a
				// cached 400,000,000 ms is replaced.
				if ((needDelta <= 0)
						|| (needDelta >= (multiply_days + 1) * 24L * 60 * 60
								* 1000)) {
					needDelta = UploadTimeUtil
							.dailyRandomDelay(multiply_days, tick);
					// Cached so later passes compare against the same delay rather than a fresh
					// one each time.
					lastRunTimes.put(task, needDelta);
				}
				if ((now - tick) >= needDelta) {
					// A negative result lets the task run now; otherwise it is the time to wait
					// for, stored and handed to the alarm helper.
					long waitUntilTime = UploadTimeUtil.nextSafeUploadTime(now);
					if (waitUntilTime < 0L) {
						runTask(task);
						validTime = true;
					} else {
						lastReportTimes.put(task, waitUntilTime);
						alarmScheduler.scheduleAlarm(task, waitUntilTime);
					}
				}
			}
		}
		return validTime;
	}

	@Override
	public final void onString(String task) {
		runTask(task);
	}

	private void runTask(String task) {
		// Clearing both entries makes the next check compute a fresh delay and keeps an old
		// deferral from blocking the task.
		lastReportTimes.remove(task);
		lastRunTimes.remove(task);

		if ("BlcAlarmManager.getVersion".equals(task)) {
			if (userSettings.getCheckNewVersion() > 0
					&& NetworkUtils.isAnyNetworkConnected(context)) {
				// Stamped only when the user setting is positive and a network is up; otherwise
				// the old last-check time stays.
				syncPrefs.setLastCheckNewVersionTime(System.currentTimeMillis());
				if (externalConfig.getIntSetting("010024") == 1)
					updateManager.cancelUpdate();
			}
		}
		// 搜索框配置
		else if ("BlcAlarmManager.getSearchConfig".equals(task)) {
			if (DebugLog.isDebugEnabled()) {
				DebugLog.debug(TAG, "getSearchConfig");
			}
			if (BlcConfig.isBackgroundEnabled()) {
				long now = System.currentTimeMillis();
				// At most one fetch per 86,400,000 ms (24 hours), even when the task comes through
				// onString.
				if ((now - syncPrefs.getLastGetSearchConfigTime()) >= 24 * 60 * 60 * 1000
						&& NetworkUtils.isAnyNetworkConnected(context)
						&& externalConfig
								.getIntSetting("110078") == 1) {
					// Created on first use with this object as listener; onResult handles the
					// search config reply as request 60.
					if (pbRequestManager == null) {
						pbRequestManager = new PbRequestManager(externalConfig, context, this);
					}
					pbRequestManager
							.getSearchSugConfig(syncPrefs.getSearchConfigTimestamp());
					// Stamped when the request is sent, not on reply, so a lost reply waits
					// another day.
					syncPrefs.setLastGetSearchConfigTime(now);
				}
			}
		} else if ("BlcAlarmManager.getHotword".equals(task)) {
			if (NetworkUtils.isWifiConnected(context)) {
				// Stamped before the flag check, so the check counts as done even with the feature
				// switched off.
				syncPrefs.setLastCheckNewWordTime(System.currentTimeMillis());
				if (externalConfig.getIntSetting("010025") == 1) {
					OperationService memoryClient = getBlcClient();
					if (memoryClient != null) {
						memoryClient.queryByType(4, syncPrefs.getHotwordTimestamp());
					}
				}
			}
		} else if ("BlcAlarmManager.uploadnetclassdict".equals(task)) {
			// Stamped before any condition, so the task counts as run even when nothing is
			// uploaded.
			syncPrefs.setLastBackupDictInterfaceTime(System.currentTimeMillis());
			if (externalConfig
					.getIntSetting("010021") != 0
					&& syncPrefs.isSettingUserLogin()) {
				int uploadType = userSettings.getDicAutoBackUp();
				// Only backup mode 1 uploads; other non-zero modes pass scheduling in
				// runPeriodicTasks but send nothing here.
				if (uploadType != 0 && uploadType == 1) {
					if (NetworkUtils.isWifiConnected(context)) {
						OperationService memoryClient = getBlcClient();
						if (memoryClient != null) {
							SettingsStore settingsStore = externalConfig
									.getStatistics();
							if (settingsStore != null) {
								// 上传个人词库和自定义词库
								UploadDataInfo[] uploadDictItems = new UploadDataInfo[] {
										new UploadDataInfo(
												9,
												2, AppPaths.getUserDictPath(context)),
										new UploadDataInfo(
												59,
												5, AppPaths.getCphrasePath(context)) };
								// Sends the user dictionary and custom phrase files with the
								// account name and the last server backup time that onBasicInfo
								// case 9 records.
								memoryClient.uploadData(uploadDictItems,
										settingsStore.getStringValue("setting_user_account"),
										syncPrefs.getLastBackupDictNetTime());
							}
						}
					}
				}
			}
		} else if ("BlcAlarmManager.uploadSettings".equals(task)) {
			syncPrefs.setLastBackupSettingsInterfaceTime(System.currentTimeMillis());
			if (externalConfig
					.getIntSetting("010022") != 0
					&& syncPrefs.isSettingUserLogin()) {
				int uploadType = userSettings.getDicAutoBackUp();
				if (uploadType != 0 && uploadType == 1) {
					if (NetworkUtils.isWifiConnected(context)) {
						File targetFile = AppPaths.getSharedPrefsFile(context);
						// Uploads only when an update key is set and the last local backup is
						// older than it: backup 1,000 with key 1,500 uploads, and once onBasicInfo
						// case 28 stamps the current time, the task is skipped until the key
						// passes it.
						if (targetFile.exists() && 0 != syncPrefs.getSettingsUpdateKey()
								&& syncPrefs.getLastBackupSettingsLocalTime() < syncPrefs.getSettingsUpdateKey()) {
							int localVersion = AppUtils.getAppVersionCode(
									context.getPackageName(), context);
							userSettings.setLastVersion(localVersion);
							OperationService memoryClient = getBlcClient();
							if (memoryClient != null) {
								memoryClient.queryByName(targetFile.getAbsolutePath());
							}
						}
					}
				}
			}
		} else if ("BlcAlarmManager.getDownRes".equals(task)) {
			if (NetworkUtils.isAnyNetworkConnected(context)) {
				OperationService memoryClient = getBlcClient();
				if (memoryClient != null) {
					// Stamped only when a client exists, so a missing client leaves the task due
					// on the next pass.
					syncPrefs.setLastCheckDownresTime(System.currentTimeMillis());
					if (externalConfig
							.getIntSetting("010028") == 1) {
						String pluginPkg = userSettings.getPluginPackageName();// 插件包名
						if (!TextUtils.isEmpty(pluginPkg))
							memoryClient.queryByType(7, pluginPkg);
					}

					// Sent on every run, whatever the 010028 flag and plugin name are.
					memoryClient.queryCountDetail(12, "0", null, null, null);
				}
			}
		} else if ("BlcAlarmManager.getSkinChange".equals(task)) {
			if (DebugLog.isDebugEnabled()) {
				DebugLog.debug(TAG, "auto back checkChangeSkin");
			}
			// The reload notice goes out before the change starts; AutoBackListener hides the
			// input view when the change reports back.
			if (syncPrefs.isSkinChangeEnabled()) {
				skinChecker.onThemeReloading();
				dataManager.getDataManager().enableSkinChange(new AutoBackListener(this), "triggered_from_auto");
				syncPrefs.setSkinChangeTime(System.currentTimeMillis());
			}
		}
	}

	private PbRequestManager pbRequestManager;

	/**
	 * The listener is registered only when the client is first obtained; a null client is
	 * requested again on the next call.
	 */
	private OperationService getBlcClient() {
		if (blcClient == null) {
			blcClient = externalConfig.getUploadConfig();
			if (blcClient != null) {
				blcClient.registerListener(this);
			}
		}
		return blcClient;
	}

	/**
	 * The subtype that info is cast to depends on respID.
	 */
	@Override
	public final void onBasicInfo(int errorCode, BasicInfo info, long token,
			int respID) {
		// Of all failures only response 9 records anything, setting the dictionary upload state to
		// 1.
		if (errorCode != 0 || info == null || !info.isSuccess()) {
			switch (respID) {
			case 9:
				syncPrefs.setDictUploadState(1);
				break;

			default:
				break;
			}
			return;
		}

		switch (respID) {
		case 37:
			AitalkInfo ait = (AitalkInfo) info;
			NoticeClient noticeManager = externalConfig.getNoticeManager();
			if (noticeManager != null && SpeechHelper.isUpdateRequired(ait)) {
				NoticeItem noticeItem = new NoticeItem();
				noticeItem
						.setContent(context.getString(R.string.offline_speech_update_prompt));
				noticeItem.setTitle(ait.getTitle());
				noticeItem.setMsgType(-43);
				noticeItem.setType(NoticeType.OFFLINE_SPEECH);
				noticeItem.setPosition(2004);
				noticeManager.addNotice(noticeItem);
			}
			break;
		case 38: {
			if (info == null) {
				return;
			}
			if (info.isSuccess()) {
				NetPluginRes res = (NetPluginRes) info;
				List<NetPluginSummary> items = res.getPlugins();
				if (items == null || items.isEmpty()) {
					return;
				}

				// Stops at the first plugin installed locally with a lower version than offered;
				// uninstalled plugins are skipped, and one notice is posted however many updates
				// exist.
				boolean hasValidUpdate = false;
				PluginService pluginService = dataManager.getPluginService();
				for (NetPluginSummary item : items) {
					if (item == null) {
						continue;
					}

					String pluginId = item.getPluginId();
					if (TextUtils.isEmpty(pluginId)) {
						continue;
					}
					PluginWrapper plugin = pluginService.findPlugin(pluginId);
					if (plugin == null || plugin.getPluginVersion() >= item.getVersion()) {
						continue;
					}
					hasValidUpdate = true;
					break;
				}
				if (hasValidUpdate) {
					NoticeItem updateNotice = new NoticeItem();
					updateNotice
							.setContent(context.getString(R.string.setting_plugin_new));

					updateNotice.setMsgType(-42);
					updateNotice.setType(NoticeType.PLUGIN_UPDATE);
					updateNotice
							.setPosition(2004);
					NoticeClient noticeMgr = externalConfig.getNoticeManager();
					if (noticeMgr != null) {
						noticeMgr.addNotice(updateNotice);
					}
				}

			}
			break;
		}
		// 检查皮肤
		case 30:
			NetworkSkin res = (NetworkSkin) info;
			ArrayList<SkinBanner> list = res.getSkins();
			// Only the first banner is checked; it needs both an id and a download URL to set the
			// force-update flag.
			if (list != null && !list.isEmpty()) {
				SkinBanner banner = list.get(0);
				if (banner != null && !TextUtils.isEmpty(banner.getBannerId())
						&& !TextUtils.isEmpty(banner.getDownloadUrl())) {
					syncPrefs.setSkinForceUpdated(true);
				}
			}
			break;
		case 19:
			HotWordInfo wordInfo = (HotWordInfo) info;
			String oldHotWord = syncPrefs.getHotwordTimestamp();
			String newHotWord = wordInfo.getVersion();
			String hotWordUrl = wordInfo.getUrl();
			// Needs a non-empty version and URL, with the version differing from the stored one;
			// equal versions mean no download.
			if (!TextUtils.isEmpty(newHotWord)
					&& !TextUtils.isEmpty(hotWordUrl)
					&& !newHotWord.equals(oldHotWord)) {
				if (NetworkUtils.isWifiConnected(context)) {
					DownloadController downloadCtrlImpl = externalConfig
							.getDownloadController();
					if (downloadCtrlImpl != null) {
						downloadCtrlImpl.addTask(
								6, context.getString(R.string.setting_hot_word_update),
								context.getString(R.string.setting_hot_word_has_new), hotWordUrl, DownloadDirectory.path, 262158);
						// Stored only after the task is queued, so without Wi-Fi or a controller
						// the same version is tried again on the next response.
						syncPrefs.setHotwordTimestamp(newHotWord);
					}
				}
			}
			break;
		case 28:
			long n = System.currentTimeMillis();
			// The settings upload check in runTask compares this local time with the update key;
			// the same moment is also kept as a formatted string.
			syncPrefs.setLastBackupSettingsLocalTime(n);
			syncPrefs.setLastBackupSettingsNetTime(DateUtil.formatDate("yyyy-MM-dd HH:mm:ss", n));
			break;
		// 上传个人词库，自定义词库反馈
		case 9:
			long m = System.currentTimeMillis();
			// runTask passes this formatted time to uploadData; state 7 is set on success, against
			// 1 on failure.
			syncPrefs.setLastBackupDictNetTime(DateUtil.formatDate("yyyy-MM-dd HH:mm:ss", m));
			syncPrefs.setDictUploadState(7);
			break;
		default:
			break;
		}

	}

	@Override
	public void onResult(int errorCode, Object thisObj, long token, int requestId) {
		if (DebugLog.isDebugEnabled()) {
			DebugLog.debug(TAG, "requestType = " + requestId + ", errorCode = "
					+ errorCode);
		}
		if (thisObj == null)
			return;
		switch (requestId) {
		// Response to remote search config request
		case 60: {
			SearchSugConfigProtos.QuerySugConfigResponse response = (SearchSugConfigProtos.QuerySugConfigResponse) thisObj;
			if (DebugLog.isDebugEnabled()) {
				DebugLog.debug(TAG, "handleSearchConfig()");
			}
			// Forwarded when the reply has no timestamp or one different from the stored one;
			// nothing happens if setSearchConfigHandler was never called.
			if (response.getTimestamp() == null
					|| !response.getTimestamp().equals(syncPrefs.getSearchConfigTimestamp())) {
				if (searchConfigHandler != null) {
					searchConfigHandler.onConfigResponse(response, dataManager);
				}
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onErrorLog(ErrorLog errorLog) {
	}

	@Override
	public void onResult(String thisObj) {
	}

	public final void setSkinManager(InputCallback src) {// change skin
		skinChecker = src;
	}

	public final void setInputView(CandidateHost inputView) {// change skin
		this.inputView = inputView;
	}

	public final void setSearchConfigHandler(SearchSuggestionManager searchConfig) {
		searchConfigHandler = searchConfig;
	}
}
