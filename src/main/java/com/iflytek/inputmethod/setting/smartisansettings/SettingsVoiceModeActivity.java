/*
 * Shows a single-choice list of speech languages and dialects and stores the chosen one as integer
 * setting 4110 in the main process. onCreate binds the main-process client through ServiceManager,
 * loads two parallel string arrays of titles and values, and pairs each row with the value whose
 * title matches the row's displayed title. onResume and onConnected check the row whose value
 * equals the stored setting. onClick checks the tapped row, writes its value and closes the
 * screen. The resumed flag lets a late connection refresh the checks only while the screen is in
 * front, and onDestroy removes the listener and releases the client.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Pair;
import android.view.Menu;
import android.view.View;
import android.view.Window;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.setting.smartisansettings.widget.SettingItemCheck;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能手机设置语音输入界面
 */
public final class SettingsVoiceModeActivity extends SettingsBaseActivity implements View.OnClickListener,
		ConnectionListener {
	/**
	 * One check row per language; each is also held in languageItems, and the click and refresh
	 * loops walk that list rather than these fields.
	 */
	private SettingItemCheck commonSettings;
	private SettingItemCheck englishSettings;
	private SettingItemCheck chineseToEnglishSettings;
	private SettingItemCheck englishToChineseSettings;
	private SettingItemCheck cantoneseSettings;
	private SettingItemCheck sichuanSettings;
	private SettingItemCheck northeastSettings;
	private SettingItemCheck henanSettings;
	private SettingItemCheck hebeiSettings;
	private SettingItemCheck minnanSettings;
	private SettingItemCheck hakkaSettings;
	private SettingItemCheck guizhouSettings;
	private SettingItemCheck yunnanSettings;
	private SettingItemCheck hunanSettings;
	private SettingItemCheck shandongSettings;
	private SettingItemCheck shanxiSettings;
	private SettingItemCheck xianSettings;
	private SettingItemCheck jiangxiSettings;
	private SettingItemCheck shanghaiSettings;
	private SettingItemCheck tianjinSettings;
	private SettingItemCheck nanjingSettings;
	private SettingItemCheck wuhanSettings;
	private SettingItemCheck hefeiSettings;
	/**
	 * Each row paired with the setting value found by findValueByTitle for its title, or -1 when
	 * no title in entries matches.
	 */
	private List<Pair<SettingItemCheck, Integer>> languageItems;

	/**
	 * True between onResume and onPause; onConnected refreshes the checks only when it is set.
	 */
	private boolean resumed;
	private MainServiceClient mainProcess;// 主进程对象
	/**
	 * Parallel to entries: entryValues[i] is the numeric string for entries[i], so
	 * findValueByTitle needs both arrays in the same order and entryValues at least as long.
	 */
	String[] entryValues = null;// 语言列表，xml中对应的value值
	String[] entries = null;// 语言列表，所有文字
	private String logTag = SettingsVoiceModeActivity.class.getSimpleName();

	@Override
	public final CharSequence onCreateDescription() {
		return super.onCreateDescription();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
		super.onCreate(savedInstanceState, persistentState);
	}

	@Override
	public final void onPanelClosed(int featureId, Menu menu) {
		super.onPanelClosed(featureId, menu);
	}

	/**
	 * Linear search of entries for an exact, case-sensitive match of the title, returning the
	 * parsed value at the same index. The first match wins if titles repeat. Returns -1 when the
	 * arrays are not loaded yet or nothing matches. Integer.parseInt throws if the matched value
	 * is not a decimal integer.
	 */
	private int findValueByTitle(String title) {
		if (DebugLog.isEnabled()) {
			DebugLog.debug(logTag, "title = " + title);
		}
		// Guards calls made before onCreate has loaded the arrays.
		if (entries == null) {
			return -1;
		}
		for (int i = 0; i < entries.length; i++) {
			if (DebugLog.isEnabled()) {
				DebugLog.debug(logTag, "title = " + entries[i] + " ;  value = " + entryValues[i]);
			}

			if (entries[i].equals(title)) {
				if (DebugLog.isEnabled()) {
					DebugLog.debug(logTag, "find value : " + entryValues[i]);
				}
				return Integer.parseInt(entryValues[i]);
			}
		}
		return -1;
	}

	/**
	 * Order matters here: the window feature is requested before setContentView, and the arrays
	 * are loaded before the rows are built because each row's value is looked up as it is added.
	 */
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.ime_voice_mode_layout);

		setupTitle();

		// The client is acquired with key 16, and the same key is released in onDestroy. The
		// listener is added only while unconnected, so onConnected can refresh the checks once
		// binding finishes.
		mainProcess = (MainServiceClient) ServiceManager.acquire(this, 16);
		if (!mainProcess.isConnected()) {
			mainProcess.addListener(this);
		}

		entryValues = getResources().getStringArray(R.array.setting_speech_language_entry_values);
		entries = getResources().getStringArray(R.array.setting_speech_language_entries);

		// List order follows the rows below; it only fixes the order the loops visit rows, not
		// which row is checked.
		languageItems = new ArrayList<Pair<SettingItemCheck, Integer>>();

		//普通话
		commonSettings = (SettingItemCheck) findViewById(R.id.voice_mode_common_settings);
		commonSettings.setOnClickListener(this);
		// The row's visible title, trimmed, is the lookup key, so the row's value depends on the
		// layout text matching an entries string exactly.
		languageItems.add(new Pair<SettingItemCheck, Integer>(commonSettings, findValueByTitle(commonSettings
				.getTitleView().getText().toString().trim())));

		//英语
		englishSettings = (SettingItemCheck) findViewById(R.id.voice_mode_english_settings);
		englishSettings.setOnClickListener(this);
		languageItems.add(new Pair<SettingItemCheck, Integer>(englishSettings,
				findValueByTitle(englishSettings.getTitleView().getText().toString().trim())));

		chineseToEnglishSettings = (SettingItemCheck) findViewById(R.id.voice_mode_chitoeng_settings);
		chineseToEnglishSettings.setOnClickListener(this);
		languageItems.add(new Pair<SettingItemCheck, Integer>(chineseToEnglishSettings, findValueByTitle(chineseToEnglishSettings
				.getTitleView().getText().toString().trim())));

		englishToChineseSettings = (SettingItemCheck) findViewById(R.id.voice_mode_engtochi_settings);
		englishToChineseSettings.setOnClickListener(this);
		languageItems.add(new Pair<SettingItemCheck, Integer>(englishToChineseSettings,
				findValueByTitle(englishToChineseSettings.getTitleView().getText().toString().trim())));

		cantoneseSettings = (SettingItemCheck) findViewById(R.id.voice_mode_yueyu_settings);
		cantoneseSettings.setOnClickListener(this);
		languageItems.add(new Pair<SettingItemCheck, Integer>(cantoneseSettings,
				findValueByTitle(cantoneseSettings.getTitleView().getText().toString().trim())));

		sichuanSettings = (SettingItemCheck) findViewById(R.id.voice_mode_sichuan_settings);
		sichuanSettings.setOnClickListener(this);
		languageItems.add(new Pair<SettingItemCheck, Integer>(sichuanSettings,
				findValueByTitle(sichuanSettings.getTitleView().getText().toString().trim())));

		northeastSettings = (SettingItemCheck) findViewById(R.id.voice_mode_dongbei_settings);
		northeastSettings.setOnClickListener(this);
		languageItems.add(new Pair<SettingItemCheck, Integer>(northeastSettings,
				findValueByTitle(northeastSettings.getTitleView().getText().toString().trim())));

		henanSettings = (SettingItemCheck) findViewById(R.id.voice_mode_henan_settings);
		henanSettings.setOnClickListener(this);
		languageItems.add(new Pair<SettingItemCheck, Integer>(henanSettings,
				findValueByTitle(henanSettings.getTitleView().getText().toString().trim())));

		hebeiSettings = (SettingItemCheck) findViewById(R.id.voice_mode_hebei_settings);
		hebeiSettings.setOnClickListener(this);
		languageItems.add(new Pair<SettingItemCheck, Integer>(hebeiSettings,
				findValueByTitle(hebeiSettings.getTitleView().getText().toString().trim())));

		minnanSettings = (SettingItemCheck) findViewById(R.id.voice_mode_minnan_settings);
		minnanSettings.setOnClickListener(this);
		languageItems.add(new Pair<SettingItemCheck, Integer>(minnanSettings,
				findValueByTitle(minnanSettings.getTitleView().getText().toString().trim())));

		hakkaSettings = (SettingItemCheck) findViewById(R.id.voice_mode_kejia_settings);
		hakkaSettings.setOnClickListener(this);
		languageItems.add(new Pair<SettingItemCheck, Integer>(hakkaSettings, findValueByTitle(hakkaSettings
				.getTitleView().getText().toString().trim())));

		guizhouSettings = (SettingItemCheck) findViewById(R.id.voice_mode_guizhou_settings);
		guizhouSettings.setOnClickListener(this);
		languageItems.add(new Pair<SettingItemCheck, Integer>(guizhouSettings, findValueByTitle(guizhouSettings
				.getTitleView().getText().toString().trim())));

		yunnanSettings = (SettingItemCheck) findViewById(R.id.voice_mode_yunnan_settings);
		yunnanSettings.setOnClickListener(this);
		languageItems.add(new Pair<SettingItemCheck, Integer>(yunnanSettings, findValueByTitle(yunnanSettings
				.getTitleView().getText().toString().trim())));

		hunanSettings = (SettingItemCheck) findViewById(R.id.voice_mode_hunan_settings);
		hunanSettings.setOnClickListener(this);
		languageItems.add(new Pair<SettingItemCheck, Integer>(hunanSettings, findValueByTitle(hunanSettings
				.getTitleView().getText().toString().trim())));

		shandongSettings = (SettingItemCheck) findViewById(R.id.voice_mode_shandong_settings);
		shandongSettings.setOnClickListener(this);
		languageItems.add(new Pair<SettingItemCheck, Integer>(shandongSettings, findValueByTitle(shandongSettings
				.getTitleView().getText().toString().trim())));

		shanxiSettings = (SettingItemCheck) findViewById(R.id.voice_mode_shanxi_settings);
		shanxiSettings.setOnClickListener(this);
		languageItems.add(new Pair<SettingItemCheck, Integer>(shanxiSettings,
				findValueByTitle(shanxiSettings.getTitleView().getText().toString().trim())));

		xianSettings = (SettingItemCheck) findViewById(R.id.voice_mode_xian_settings);
		xianSettings.setOnClickListener(this);
		languageItems.add(new Pair<SettingItemCheck, Integer>(xianSettings,
				findValueByTitle(xianSettings.getTitleView().getText().toString().trim())));

		jiangxiSettings = (SettingItemCheck) findViewById(R.id.voice_mode_jiangxi_settings);
		jiangxiSettings.setOnClickListener(this);
		languageItems.add(new Pair<SettingItemCheck, Integer>(jiangxiSettings, findValueByTitle(jiangxiSettings
				.getTitleView().getText().toString().trim())));

		shanghaiSettings = (SettingItemCheck) findViewById(R.id.voice_mode_shanghai_settings);
		shanghaiSettings.setOnClickListener(this);
		languageItems.add(new Pair<SettingItemCheck, Integer>(shanghaiSettings, findValueByTitle(shanghaiSettings
				.getTitleView().getText().toString().trim())));

		tianjinSettings = (SettingItemCheck) findViewById(R.id.voice_mode_tianjin_settings);
		tianjinSettings.setOnClickListener(this);
		languageItems.add(new Pair<SettingItemCheck, Integer>(tianjinSettings, findValueByTitle(tianjinSettings
				.getTitleView().getText().toString().trim())));

		nanjingSettings = (SettingItemCheck) findViewById(R.id.voice_mode_nanjing_settings);
		nanjingSettings.setOnClickListener(this);
		languageItems.add(new Pair<SettingItemCheck, Integer>(nanjingSettings, findValueByTitle(nanjingSettings
				.getTitleView().getText().toString().trim())));

		wuhanSettings = (SettingItemCheck) findViewById(R.id.voice_mode_wuhan_settings);
		wuhanSettings.setOnClickListener(this);
		languageItems.add(new Pair<SettingItemCheck, Integer>(wuhanSettings, findValueByTitle(wuhanSettings
				.getTitleView().getText().toString().trim())));

		hefeiSettings = (SettingItemCheck) findViewById(R.id.voice_mode_hefei_settings);
		hefeiSettings.setOnClickListener(this);
		languageItems.add(new Pair<SettingItemCheck, Integer>(hefeiSettings, findValueByTitle(hefeiSettings
				.getTitleView().getText().toString().trim())));
	}

	@Override
	public final void onClick(View v) {
		// Walks every row: the tapped one, matched by view id, is checked and its value written to
		// setting 4110, and all others are unchecked. If two rows shared an id, each would be
		// written in turn and the last one would be kept.
		int vId = v.getId();
		for (int i = 0; i <= languageItems.size() - 1; i++) {
			if (languageItems.get(i).first.getId() == vId) {
				languageItems.get(i).first.setCheckVisible(true);
				mainProcess.setIntSetting(4110, languageItems.get(i).second);
			} else {
				languageItems.get(i).first.setCheckVisible(false);
			}
		}
		// Closes right after the write, so the new check is visible only briefly.
		finish();
	}

	@Override
	protected final void onPause() {
		super.onPause();
		resumed = false;
	}

	@Override
	protected final void onResume() {
		super.onResume();
		// The checks are refreshed before resumed is set; a connection that arrives afterwards
		// sees true and refreshes again.
		updateSelection();
		// 触发是否已经在resume状态
		resumed = true;
	}

	/**
	 * 更新设置选项
	 */
	private void updateSelection() {
		// Checks each row whose paired value equals the stored value and unchecks the rest. A
		// value that matches no row leaves every row unchecked.
		int value = mainProcess.getIntSetting(4110);
		for (int i = 0; i <= languageItems.size() - 1; i++) {
			if (languageItems.get(i).second == value) {
				languageItems.get(i).first.setCheckVisible(true);
			} else {
				languageItems.get(i).first.setCheckVisible(false);
			}
		}
		if (DebugLog.isEnabled()) {
			DebugLog.info(logTag, "speachLanguageValue : " + value);
		}

	}

	@Override
	protected final void onDestroy() {
		super.onDestroy();
		// Undoes the listener and acquire done in onCreate.
		mainProcess.removeListener(this);
		ServiceManager.release(this, 16);
	}

	@Override
	public final void onConnected() {
		// Refreshes only while connected and on screen; a connection that arrives while paused is
		// picked up by the next onResume instead.
		if (mainProcess.isConnected()) {
			if (resumed) {
				updateSelection();
			}

		}
	}

	@Override
	public final void onDisconnected() {

	}
}
