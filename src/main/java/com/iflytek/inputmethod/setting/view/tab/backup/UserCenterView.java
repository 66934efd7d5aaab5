/*
 * Hosts the user center. It acquires the main and external service clients and, once both are
 * connected, shows tab type 1 (UserCenterNotLoginView) or type 2 (DataBackupTab) depending on
 * main-service flag 8210. Tabs come from createTab, which looks in a per-type cache, and they are
 * swapped when a tab calls back through onTabRequested. Lifecycle calls from the panel are
 * forwarded to the current tab, and onDestroy releases the listeners and both services.
 */
package com.iflytek.inputmethod.setting.view.tab.backup;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.base.panel.PanelController;
import com.iflytek.inputmethod.setting.base.panel.PanelItem;
import com.iflytek.inputmethod.smartisan.R;

/**
 *	功能：用户中心界面
 */
public final class UserCenterView extends LinearLayout
		implements ConnectionListener, PanelController, TabListener {

	/** 当前标签 */
	private BaseTab currentTab;

	/** 已加载标签表 */
	private SparseArray<BaseTab> tabCache;

	/** 服务客户端 */
	private MainServiceClient mainService;

	/** 外部辅助服务客户端 */
	private ExternalAssistManager assistService;

	Context context;

	private boolean loggedIn;

	private LinearLayout container;

	/**
	 * 构造函数
	 *
	 * @param context 上下文环境
	 */
	public UserCenterView(final Context context) {
		super(context);
		this.context = context;
		mainService = (MainServiceClient) ServiceManager.acquire(this.context,
				16
		);
		assistService = (ExternalAssistManager) ServiceManager.acquire(this.context,
				48
		);
		tabCache = new SparseArray<>(
		);
		container = (LinearLayout) LayoutInflater.from(
				context
		).inflate(
				R.layout.setting_user_center,
				null
		);
		setOrientation(
				LinearLayout.VERTICAL
		);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT
		);
		setLayoutParams(
				layoutParams
		);
		addView(
				container
		);
		// If either service is still connecting, the view listens only on the ones not yet
		// connected and onConnected retries; showCurrentTab runs only when both report connected.
		if (mainService.isConnected() && assistService.isConnected()) {
			loggedIn = true;
			showCurrentTab();
		} else {
			if (!mainService.isConnected()) {
				mainService.addListener(
						this
				);
			}
			if (!assistService.isConnected()) {
				assistService.addListener(
						this
				);
			}
		}
	}

	/**
	 * 显示当前标签：已登录为类型2，未登录为类型1
	 */
	private void showCurrentTab() {
		// The null check makes this run once per view, so later connection callbacks do not add a
		// second content view.
		if (currentTab == null) {
			boolean isLogin = mainService.getFlag(
					8210
			);
			int tabType = isLogin ? 2 : 1
					;
			currentTab = createTab(
					tabType,
					true
			);
			container.addView(
					currentTab.getContentView()
			);
		}
	}

	private BaseTab createTab(int tabType, boolean onCreate) {
		BaseTab tab = tabCache.get(
				tabType
		);
		// A tab found in tabCache gets onNewIntent(null); otherwise a new tab goes through
		// onCreate before its listener is set.
		if (tab == null) {
			switch (tabType) {
				case 1:
					tab = new UserCenterNotLoginView(
							context,
							mainService,
							assistService
					);
					break;
				case 2:
					tab = new DataBackupTab(
							context,
							mainService,
							assistService
					);
					break;
				default:
					tab = null;
					break;
			}
			Intent intent = null;
			// A backup tab reached by switching rather than at first display gets
			// "UserCenterLoginView.should.get.config" set to true; at first display its onCreate
			// receives null.
			if (tabType == 2 && !onCreate) {
				intent = new Intent(
						);
				intent.putExtra(
						"UserCenterLoginView.should.get.config",
						true
				);
			}
			tab.onCreate(
					intent
			);
			tab.setTabListener(
					this
			);
		} else {
			tab.onNewIntent(
					null
			);
		}
		return tab;
	}

	@Override
	public int getPageType() {
		return 1840;
	}

	@Override
	public View getContentView() {
		return this;
	}

	@Override
	public void onCreate(final Intent intent) {
	}

	@Override
	public void onNewIntent(final Intent intent) {
		if (currentTab != null) {
			currentTab.onNewIntent(
					intent
			);
		}
	}

	@Override
	public void onPause() {
		if (currentTab != null) {
			currentTab.onPause(
			);
		}
	}

	@Override
	public void onDestroy() {
		// Teardown runs in this order: the current tab first (for tab type 1 this unregisters the
		// login receiver), then the cache, the listeners and both service handles taken in the
		// constructor.
		if (currentTab != null) {
			currentTab.onDestroy(
			);
		}
		tabCache.clear(
		);
		mainService.removeListener(
				this
		);
		assistService.removeListener(
				this
		);
		ServiceManager.release(
				context,
				16
		);
		ServiceManager.release(
				context,
				48
		);
	}

	@Override
	public void onWindowFocusChanged(final boolean b) {
	}

	@Override
	public PanelItem getItem2() {
        return new UserCenterTabInfo(
				this
		);
	}

	@Override
	public void startIntent(Intent intent) {
		// Records timed event "1039" only when a logger is present.
		if (assistService != null && assistService.getLogger() != null) {
			assistService.getLogger().recordTimedEvent(
					3,
					"1039",
					1L
			);
		}
	}

	@Override
	public void onConnected() {
		if (mainService.isConnected() && assistService.isConnected()) {
			loggedIn = true;
			showCurrentTab(
			);
		}
	}

	@Override
	public void onDisconnected() {
		// Only clears loggedIn; the tab on screen stays in place.
		loggedIn = false;
	}

	@Override
	public void refresh() {

	}

	@Override
	public void onRequestPermissionsResult(int i, String[] strings, int[] ints) {
		if (currentTab != null) {
			currentTab.onRequestPermissionsResult(
					i,
					strings,
					ints
			);
		}
	}

	@Override
	public void onTabRequested(int tab) {
		// The old tab's view is removed and the tab destroyed before the new one is created, so a
		// not-logged-in tab unregisters its receiver. For example, LoginReceiver's request arrives
		// as tab 2 and builds a DataBackupTab with the config intent.
		if (currentTab != null) {
			container.removeView(currentTab.getContentView());
			currentTab.onDestroy();
		}
		currentTab = createTab(tab, false);
		container.addView(currentTab.getContentView());
	}
}
