/*
 * Shows four check rows mapped to values 0 to 3 of integer setting 4116 in the main process.
 * onCreate binds the main-process client and wires the rows. onResume and onConnected check the
 * row for the stored value. onClick writes a changed value and refreshes. The resumed flag lets
 * onConnected refresh only between onResume and onStop.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.setting.smartisansettings.widget.SettingItemCheck;
import com.iflytek.inputmethod.smartisan.R;

/**
 * 智能手机设置离线场景模式界面
 */
public class SettingsVoiceOfflineSceneModeActivity extends SettingsBaseActivity implements View.OnClickListener, ConnectionListener {
	/**
	 * Set in onResume and cleared in onStop rather than onPause, so onConnected also refreshes
	 * while the screen is visible but paused.
	 */
	private boolean resumed;
	private SettingItemCheck noNetItem;
	private SettingItemCheck noWlanItem;
	private SettingItemCheck allItem;
	private SettingItemCheck instableNetItem;
	private MainServiceClient mainProcess;// 主进程对象

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.ime_offline_voice_scence_mode);

		setupTitle();

		// 绑定主进程
		mainProcess = (MainServiceClient) ServiceManager.acquire(getApplicationContext(), 16);
		if (!mainProcess.isConnected()) {
			mainProcess.addListener(this);
		}

		noNetItem = (SettingItemCheck) findViewById(R.id.offline_voice_sence_mode_open_no_net_settings);
		noNetItem.setOnClickListener(this);

		noWlanItem = (SettingItemCheck) findViewById(R.id.offline_voice_sence_mode_open_no_wlan_settings);
		noWlanItem.setOnClickListener(this);

		allItem = (SettingItemCheck) findViewById(R.id.offline_voice_sence_mode_open_all_settings);
		allItem.setOnClickListener(this);
		
		instableNetItem = (SettingItemCheck) findViewById(R.id.offline_voice_sence_mode_open_instable_net_settings);
		instableNetItem.setOnClickListener(this);
		// Checked before any stored value is read, so this row appears selected until
		// updateSelection runs in onResume.
		instableNetItem.setCheckVisible(true);
	}

	@Override
	public void onClick(final View v) {
		// Starting from the stored value means an unknown view id leaves it unchanged.
		int value = mainProcess.getIntSetting(4116);
		switch (v.getId()) {
			case R.id.offline_voice_sence_mode_open_no_net_settings:
				value = 0;
				noNetItem.setCheckVisible(true);
				break;
			case R.id.offline_voice_sence_mode_open_no_wlan_settings:
				noWlanItem.setCheckVisible(true);
				value = 1;
				break;
			case R.id.offline_voice_sence_mode_open_all_settings:
				value = 2;
				allItem.setCheckVisible(true);
				break;
			case R.id.offline_voice_sence_mode_open_instable_net_settings:
				value = 3;
				instableNetItem.setCheckVisible(true);
				break;

			default:
				break;
		}
		// The tapped row is checked at once, but only a value that differs from the stored one is
		// written, and the refresh then unchecks the other rows. Tapping the row already selected
		// writes nothing.
		if (mainProcess.getIntSetting(4116) != value) {
			mainProcess.setIntSetting(4116, value);
			updateSelection();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		updateSelection();
	}

	/**
	 * 更新设置选项
	 */
	private void updateSelection() {
		// Does nothing while disconnected. Stored values 0 to 3 each check exactly one row; any
		// other value leaves the checks as they were.
		if (mainProcess.isConnected()) {
			int offlineValue = mainProcess.getIntSetting(4116);
			switch (offlineValue) {
				case 0:
					noNetItem.setCheckVisible(true);
					noWlanItem.setCheckVisible(false);
					allItem.setCheckVisible(false);
					instableNetItem.setCheckVisible(false);
					break;

				case 1:
					noNetItem.setCheckVisible(false);
					noWlanItem.setCheckVisible(true);
					allItem.setCheckVisible(false);
					instableNetItem.setCheckVisible(false);
					break;

				case 2:
					noNetItem.setCheckVisible(false);
					noWlanItem.setCheckVisible(false);
					allItem.setCheckVisible(true);
					instableNetItem.setCheckVisible(false);
					break;
					
				case 3:
					noNetItem.setCheckVisible(false);
					noWlanItem.setCheckVisible(false);
					allItem.setCheckVisible(false);
					instableNetItem.setCheckVisible(true);
					break;

				default:
					break;
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		resumed = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mainProcess.removeListener(this);
		ServiceManager.release(getApplicationContext(), 16);
		ServiceManager.release(getApplicationContext(), 48);
		
	}

	@Override
	public final void onConnected() {
		if (resumed) {
			updateSelection();
		}

	}

	@Override
	public final void onDisconnected() {

	}
}
