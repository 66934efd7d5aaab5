/*
 * Hosts the settings tabs and decides which one opens. Tabs are built once in initTabs, which
 * waits until the log service and the preference store are both connected, either directly from
 * onNewIntent or through a handler message posted by onConnected. After building, initTabs may
 * select or clear a highlight notice on the tab of type 1856 and query for new notice data.
 * onBasicInfo stores the reply and posts a message to select that tab. Each build ends in
 * handleLaunchIntent, which routes the intent's view type to a tab and logs notice launches.
 */
package com.iflytek.inputmethod.setting.view.tab;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.iflytek.common.util.date.DateUtil;
import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.inputmethod.input.controller2.InputIntentKeys;
import com.iflytek.inputmethod.service.assist.blc.entity.BasicInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.NetTabLightData;
import com.iflytek.inputmethod.service.assist.blc.entity.ShareInfo;
import com.iflytek.inputmethod.service.assist.blc.listener.BasicInfoCallback;
import com.iflytek.inputmethod.service.assist.blc.listener.OperationService;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.assist.log.interfaces.LogSink;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.base.panel.PanelController;
import com.iflytek.inputmethod.setting.base.panel.PanelPresenter;
import com.iflytek.inputmethod.setting.base.tab.TabView;
import com.iflytek.inputmethod.setting.base.tab.TitleBarTabView;
import com.iflytek.inputmethod.setting.view.BaseExpressionView;
import com.iflytek.inputmethod.setting.view.manager.base.ActivityResultHandler;
import com.iflytek.inputmethod.setting.view.tab.appRecommend.AppRecommendView;
import com.iflytek.inputmethod.setting.view.tab.backup.UserCenterView;
import com.iflytek.inputmethod.setting.view.tab.dict.DictionaryTabPage;
import com.iflytek.inputmethod.setting.view.tab.download.MoreSettingTab;
import com.iflytek.inputmethod.setting.view.tab.skin.view.SkinSettingTab;
import com.iflytek.util.SmartBarUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 设置页
 */
public final class TabSettingPage extends BaseExpressionView implements
		ConnectionListener, BasicInfoCallback, NoticeDismisser {
	/**
	 * 页handler.
	 */
	private Handler handler = new TabHandler(this);
	/**
	 * tab页.
	 */
	private PanelPresenter tabBar;
	/**
	 * 日志服务.
	 */
	private ExternalAssistManager logService;
	/**
	 * 亮点更新服务.
	 */
	private OperationService noticeRequest;
	/**
	 * 偏好服务.
	 */
	private MainServiceClient preferenceStore;
	/**
	 * 是否活动.
	 */
	private boolean active;
	/**
	 * 主tab handler.
	 */
	private ActivityResultHandler tabCallback;
	/**
	 * 所有tab.
	 */
	private ArrayList<PanelController> tabs;
	/**
	 * 启动意图.
	 */
	private Intent launchIntent;

	/**
	 * @param context 上下文
	 * @param tabResultHandler 传给各tab的handler
	 */
	public TabSettingPage(Context context, ActivityResultHandler tabResultHandler) {
		super(context);
		this.tabCallback = tabResultHandler;
		if (SmartBarUtils.hasSmartBar()) {
			tabBar = new TabView(context);
		} else {
			tabBar = new TitleBarTabView(context, 2);
		}
		logService = (ExternalAssistManager) ServiceManager.acquire(context,
				48);
		preferenceStore = (MainServiceClient) ServiceManager.acquire(
				context, 16);
	}
	/**
	 * @param type type
	 * @return index
	 */
	private int indexOfTab(int type) {
		// Returns the first tab whose page type matches exactly, or -1 when none matches or the
		// tabs are not built yet.
		if (tabs != null) {
			for (int i = 0; i < tabs.size(); i++) {
				if (tabs.get(i).getPageType() == type) {
					return i;
				}
			}
			return -1;
		} else {
			return -1;
		}
	}
	/**
	 * 打开指定类型的tab，找不到时打开最后一个.
	 * @param param param
	 * @param intent intent
	 */
	private void openTab(int param, Intent intent) {
		// Needs tabs already built. The low four bits are masked off, so param 1825 looks for type
		// 1824. A type of 1792 (this page's own) or one with no matching tab falls back to the
		// last tab, always MoreSettingTab.
		int index = -1;
		int targetType = param & 0xfff0;
		if (targetType != 1792) {
			index = indexOfTab(targetType);
		}
		if (index == -1) {
			index = tabs.size() - 1;
		}
		if (intent == null) {
			intent = new Intent();
		}
		intent.putExtra("launch_view_type", param);
		tabBar.onResult(index, intent);
	}
	
	@Override
	public int getPageType() {
		return 1792;
	}
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		tabBar.onRequestPermissionsResult(requestCode,permissions,grantResults);
	}
	@Override
	public View getContentView() {
		return tabBar.getView();
	}
	@Override
	public void onNewIntent(Intent intent) {
		active = true;
		launchIntent = intent;
		// When a service is missing this page listens for it, and onConnected posts the build once
		// both are up.
		if (logService.isConnected() && preferenceStore.isConnected()) {
			initTabs();
		} else {
			if (!logService.isConnected()) {
				logService.addListener(this);
			}
			if (!preferenceStore.isConnected()) {
				preferenceStore.addListener(this);
			}
		}
	}
	/**
	 * 处理启动意图.
	 */
	private void handleLaunchIntent() {
		if (launchIntent != null) {
			int type = launchIntent.getIntExtra("launch_view_type",
					-1);
			if (type != -1) {
				// True when any bit below the high byte is set: 1825 is passed as is, while 1792
				// has none and opens 1824 instead.
				if ((type & 0xff00)
						!= type) {
					openTab(type, launchIntent);
				} else {
					openTab(1824, launchIntent);
				}
			} else {
				// Without a view type, only an intent whose resume_from is 0 or absent opens 1824;
				// any other value leaves the current tab.
				int from = launchIntent.getIntExtra(
						"resume_from", 0);
				if (from == 0) {
					openTab(1824,
							launchIntent);
				}
			}
			// Notice launches log FD03003 with the notice id and scene position, then one extra
			// event for the word-plus or recommend actions.
			if (launchIntent
					.getBooleanExtra(InputIntentKeys.EXTRA_FROM_NOTICE, false)) {
				HashMap<String, String> opValues = new HashMap<String, String>();
				int noticeId = launchIntent.getIntExtra(InputIntentKeys.EXTRA_NOTICE_ID, 0);
				int recommendAction = launchIntent.getIntExtra(
						InputIntentKeys.EXTRA_MSG_SCENE_POS, 0);
				opValues.put("opcode", "FD03003");
				opValues.put("notice_id", String.valueOf(noticeId));
				opValues.put("msg_scn_pos", String.valueOf(recommendAction));
				logEvent(11, opValues);
				int action = launchIntent.getIntExtra(
						InputIntentKeys.EXTRA_NOTICE_ACTION,
						0);
				if (action == InputIntentKeys.ACTION_WORD_PLUS) {
					opValues = new HashMap<String, String>();
					opValues.put("opcode", "FT13004");
					opValues.put("d_word_plus", "act");
					logEvent(1, opValues);
				} else if (action == InputIntentKeys.ACTION_RECOMMEND) {
					opValues = new HashMap<String, String>();
					opValues.put("opcode", "FT13001");
					opValues.put("d_recommend", "act");
					logEvent(1, opValues);
				}
			}
		}
		tabBar.onNewIntent(launchIntent);
	}
	/**
	 * 跳至亮点提示所在tab.
	 */
	final void selectNoticeTab() {
		tabBar.selectTab(indexOfTab(
				1856));
		// initTabs later reads this time from setting 12298 for its repeat-day and same-day
		// checks.
		preferenceStore.setLongSetting(
				12298, System
						.currentTimeMillis());
	}
	/**
	 * @param type type
	 * @param log log
	 */
	private void logEvent(int type, HashMap<String, String> log) {
		LogSink logger = logService.getLogger();
		if (logger != null) {
			logger.recordMap(type, log);
		}
	}
	@Override	
	public void onPause() {
		active = false;
		tabBar.onPause();
	}
	@Override
	public void onDestroy() {
		if (noticeRequest != null) {
			noticeRequest.reset();
		}
		// Dropping queued messages keeps initTabs and selectNoticeTab from running after teardown.
		handler.removeCallbacksAndMessages(null);
		logService.removeListener(this);
		preferenceStore.removeListener(this);
		ServiceManager.release(context, 48);
		ServiceManager.release(context, 16);
		ServiceManager.releaseAppService(33, true);
		ServiceManager.releaseAppService(35, true);
		tabBar.onDestroy();
	}
	@Override
	public void onCreate(Intent intent) {
		tabBar.onCreate(intent);
	}
	@Override
	public void onConnected() {
		// Called once per service, so it waits until both are connected while the page is active,
		// then posts the build to the handler on the creating thread's looper.
		if (active && preferenceStore.isConnected()
				&& logService.isConnected()) {
			handler.sendEmptyMessage(2);
		}
	}
	@Override
	public void onDisconnected() {
	}
	/**
	 * 初始化各tab.
	 */
	final void initTabs() {
		// Tabs are built only once; later calls go straight to handleLaunchIntent.
		if (tabs == null) {
			tabBar.reset();
			tabs = new ArrayList<PanelController>();
			// Skin settings always come first and MoreSettingTab always last; the tabs between are
			// added only when their int settings equal 1.
			tabs.add(new SkinSettingTab(context, tabCallback));

			if (1 == logService
					.getIntSetting("110066")) {
				tabs.add(new DictionaryTabPage(context, tabCallback));
			}
			if (1 == logService
					.getIntSetting("110065")) {
				tabs.add(new UserCenterView(context));
			}
			if (1 == logService
					.getIntSetting("110026")
					&& 1 == logService
							.getIntSetting("110087")) {
				// Added only when both 110026 and 110087 equal 1, with this page as its tab
				// listener.
				AppRecommendView recommendTab = new AppRecommendView(context,
						tabCallback);
				recommendTab.setTabListener(this);
				tabs.add(recommendTab);
			}
			tabs.add(new MoreSettingTab(context, tabCallback));
			for (PanelController tab : tabs) {
				tabBar.setController(tab);
			}
			// Notice handling runs only when flag 8230 is clear and setting 110026 equals 1.
			if (!preferenceStore
					.getFlag(8230)
					&& 1 == logService
							.getIntSetting("110026")) {
				boolean showNotice = false;
				// A set flag 8231 is consumed: flag 8230 is raised, 8231 cleared, repeat days in
				// 4140 reset to 1, and the notice tab selected.
				if (preferenceStore
						.getFlag(8231)) {
					showNotice = true;
					preferenceStore
							.setFlag(8230,
									true);
					preferenceStore
							.setFlag(
									8231,
									false);
					preferenceStore.setIntSetting(
							4140, 1);
				} else {
					showNotice = preferenceStore
							.getFlag(8230);
					int repeatDay = preferenceStore
							.getIntSetting(4140);
					long lastUpdate = preferenceStore
							.getLongSetting(12298);
					// Example: repeatDay 2 with a time in 12298 three days old gives ready true,
					// since each day counts as 86400000 ms.
					boolean ready = System.currentTimeMillis()
							- lastUpdate >= repeatDay * 86400000;
					showNotice = showNotice && !ready;
				}
				if (showNotice) {
					selectNoticeTab();
				} else {
					dismissNotice();
				}

				long lastUpdate = preferenceStore
						.getLongSetting(12298);
				// Queries at most once per calendar day, measured from the time in 12298; the
				// request is created and registered once, and its reply arrives in onBasicInfo.
				if (!DateUtil.isSameDay(System.currentTimeMillis(), lastUpdate)) {
					if (noticeRequest == null) {
						noticeRequest = logService.getUploadConfig();
						if (noticeRequest != null) {
							noticeRequest.registerListener(this);
						}
					}
					if (noticeRequest != null) {
						noticeRequest.queryLength(preferenceStore
								.getStringSetting(20514));
					}
				}
			}
		}
		handleLaunchIntent();
	}
	@Override
	public void dismissNotice() {
		// Acts only while flag 8230 is set and a tab of type 1856 exists, then clears the flag so
		// this runs once per notice.
		if (preferenceStore
				.getFlag(8230)) {
			int index = indexOfTab(1856);
			if (index != -1) {
				tabBar.setTabIndex(index);
				preferenceStore.setFlag(
						8230, false);
				// 获取亮点提示通知
				String reborn = preferenceStore
						.getStringSetting(20513);
				// Setting 20513 is filled by onBasicInfo from a share entry's image URL and is
				// cleared after being shown as a toast.
				if (reborn != null) {
					ToastUtils.showToastText(context, reborn,
							false);
					preferenceStore.setStringSetting(
							20513, null);
				}
			}
		}
	}

	@Override
	public void onBasicInfo(int type, BasicInfo basicInfo, long upload,
			int recommendLength) {
		NetTabLightData netTabLightData = (NetTabLightData) basicInfo;
		if (netTabLightData != null){
			// The recommend id stored here is the argument of the next queryLength in initTabs,
			// unless a matching entry below overwrites it with its source.
			preferenceStore.setStringSetting(20514,
					netTabLightData.getRecommendId());
			ArrayList<ShareInfo> sharelist = netTabLightData.getShareList();
			if (type == 0
					&& sharelist != null && !sharelist.isEmpty()) {
				for (ShareInfo info : sharelist) {
					// An entry matches when its title starts with "04" and its URL is exactly "1";
					// each match rewrites the same settings, so the last one wins.
					if ((info.getTitle() != null)
							&& info.getTitle().startsWith("04")
							&& info.getUrl() != null
							&& info.getUrl().equals("1")) {
						if (info.getImageUrl() != null) {
							preferenceStore.setStringSetting(
									20513,
									info.getImageUrl());
						}
						preferenceStore.setFlag(
								8230,
								true);
						preferenceStore.setStringSetting(
								20514,
								info.getSource());
						preferenceStore
								.setIntSetting(
										4140,
										info.getContent() == null ? 1
												: Integer.parseInt(info
														.getContent()));
						// Message 1 makes TabHandler call selectNoticeTab on the handler's thread.
						handler.sendEmptyMessage(1);
					}
				}
			}

		}


	}

}
