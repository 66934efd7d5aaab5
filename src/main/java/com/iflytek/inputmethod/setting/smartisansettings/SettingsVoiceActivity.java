/*
 * Shows and saves the voice input settings of the main input service: recognition mode, ignoring
 * trailing noise, sentence-break duration and offline scene mode. It also starts importing
 * contacts as hotwords. The main service (key 16) and the external assist service (key 48) are
 * acquired in onCreate and released in onDestroy. refreshSettings fills the views when the service
 * is connected, both on resume and on a later onConnected while resumed. onStop writes back the
 * switch and the duration only when connected. optimizeContacts creates a VoiceContactUpdater
 * once, with this activity as its ImportCallback.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.app.Dialog;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.common.util.date.DateUtil;
import com.iflytek.inputmethod.contact.voice.ImportCallback;
import com.iflytek.inputmethod.contact.voice.VoiceContactUpdater;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.service.speech.SpeechHelper;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.smartisansettings.widget.SettingItemSwitch;
import com.iflytek.inputmethod.setting.smartisansettings.widget.SettingItemText;
import com.iflytek.inputmethod.smartisan.R;

import java.util.Date;

/**
 * 设置界面，“语音”设置页面
 *
 */
public final class SettingsVoiceActivity extends SettingsBaseActivity
        implements ImportCallback, ConnectionListener {
    // 忽略尾噪音设置项
    private SettingItemSwitch ignoreWordEndSwitch;

    // 断句时长设置项
    private SeekBar finishWaitSeekBar;

    // 模式设置项
    private SettingItemText recognitionModeItem;

    // 离线语音场景设置项
    private SettingItemText senceModeItem;

    // 模式参数值及对应的描述内容
    String[] languageValues = null, languageEntries = null;

    // 引擎服务类
    MainServiceClient imeService;

    // 外部辅助服务
    ExternalAssistManager assistService;

    // 界面是否处于前台
    private boolean resumed;

    // 对话框
    Dialog progressDialog;

    // 热词联系人处理对象
    VoiceContactUpdater hotwordHelper;

    long updateTime;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏默认标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置布局
        setContentView(R.layout.ime_voice_layout);
        // 配置标题
        setupTitle();
        // 从资源文件获取模式描述内容
        languageValues = getResources().getStringArray(
                R.array.setting_speech_language_entry_values);
        // languageValues and languageEntries are parallel arrays. getLanguageTitle finds an index
        // in the values and returns the entry at that same index.
        languageEntries = getResources().getStringArray(R.array.setting_speech_language_entries);
        // 初始化输入法服务
        imeService = (MainServiceClient)ServiceManager.acquire(getApplicationContext(),
                16);
        // 初始化外部辅助服务
        assistService = (ExternalAssistManager)ServiceManager.acquire(getApplicationContext(),
                48);
        // The connection listener is added only when the service is not yet connected; onDestroy
        // removes it in either case.
        if (!imeService.isConnected()) {
            imeService.addListener(this);
        }
        // 模式设置
        recognitionModeItem = (SettingItemText)findViewById(R.id.voice_recognition_mode_settings);
        // The click listeners below get this activity and can reach its package-private fields,
        // such as imeService, progressDialog and hotwordHelper.
        recognitionModeItem.setOnClickListener(new VoiceModeClickListener(this));
        // 忽略尾噪音设置
        ignoreWordEndSwitch = (SettingItemSwitch)findViewById(R.id.voice_ignore_word_end_settings);
        // 断句时长设置SeekBar控件
        finishWaitSeekBar = (SeekBar)findViewById(R.id.voice_finish_wait_time_settings_seekbar);
        // 断句时长设置SeekBar当前进度显示
        finishWaitDisplay = (TextView)findViewById(
                R.id.voice_finish_wait_time_settings_seekbar_display_textview);
        // The listener gets this activity, so it can update finishWaitDisplay while the bar moves.
        finishWaitSeekBar.setOnSeekBarChangeListener(new VoiceSpeedSeekListener(this));
        // 流量统计
        SettingItemText flowItem = (SettingItemText)findViewById(
                R.id.voice_flow_statistics_settings);
        flowItem.setOnClickListener(new FlowStatisticsClickListener(this));
        // 离线语音场景设置
        senceModeItem = (SettingItemText)findViewById(R.id.offline_voice_sence_mode_settings);
        senceModeItem.setOnClickListener(new OfflineSceneClickListener(this));
        // 优化联系人
        final Button btnOptimizeContacts = (Button)findViewById(
                R.id.offline_voice_optimize_contacts_settings);
        btnOptimizeContacts.setOnClickListener(new VoiceActionClickListener(this));
    }

    /**
     * 根据模式参数值获取对应的子项标签
     *
     * @param value
     *            模式参数
     */
    private String getLanguageTitle(String value) {
        // Returns an empty string for an empty value, a null entries array or no match. The value
        // is trimmed before comparing, so " 2 " matches "2".
        String result = "";
        if (DebugLog.isDebugging()) {
            DebugLog.debug("SettingsVoiceActivity", "value = " + value);
        }
        if (!TextUtils.isEmpty(value)) {
            if (languageEntries != null) {
                for (int i = 0; i < languageValues.length; i++) {
                    if (DebugLog.isDebugging()) {
                        DebugLog.debug("SettingsVoiceActivity", "title = " + languageEntries[i]
                                + " ;  value = " + languageValues[i]);
                    }
                    if (languageValues[i].equals(value.trim())) {
                        if (DebugLog.isDebugging()) {
                            DebugLog.debug("SettingsVoiceActivity",
                                    "find title : " + languageEntries[i]);
                        }
                        result = languageEntries[i];
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 断句时长显示
     */
    TextView finishWaitDisplay;

    // 时间进度数据显示
    static String formatSeconds(float value) {
        // Uses Java's float-to-string conversion, so 2f gives "2.0s" and 1.5f gives "1.5s".
        return value + "s";
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // Set before refreshing so that onConnected, if it arrives after this, refreshes again.
        resumed = true;
        // 从引擎中获取初始数据
        refreshSettings();
    }

    /**
     * 刷新状态数据显示
     */
    private void refreshSettings() {
        // Nothing changes while the service is not connected; onConnected calls this again once
        // connected and resumed.
        if (imeService.isConnected()) {
            // 模式设置状态项数据显示
            recognitionModeItem.setSubtitle(
                    getLanguageTitle(imeService.getIntSetting(4110) + ""));
            // 忽略尾噪音状态显示
            ignoreWordEndSwitch.setChecked(imeService.getFlag(8207));
            // 获取分段时长参数
            final float period = imeService.getFloatSetting(16385);
            // 断句时长显示
            finishWaitDisplay.setText(formatSeconds(period));
            // 进度条数值范围
            finishWaitSeekBar.setMax(40);
            // 进度条默认显示进度
            finishWaitSeekBar.setProgress((int)(period * 10 - 10));
            // 离线语音场景模式数据显示
            switch (imeService.getIntSetting(4116)) {
                // The scene setting is mapped to one of four subtitles. Any other value leaves the
                // subtitle as it was.
                case 0:
                    senceModeItem.setSubtitle(R.string.offline_voice_sence_mode_open_no_net);
                    break;
                case 1:
                    senceModeItem.setSubtitle(R.string.offline_voice_sence_mode_open_no_wlan);
                    break;
                case 2:
                    senceModeItem.setSubtitle(R.string.offline_voice_sence_mode_open_all);
                    break;
                case 3:
                    senceModeItem.setSubtitle(R.string.offline_voice_sence_mode_open_instable_net);
                    break;
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        // Only delegates to the superclass.
        super.onCreate(savedInstanceState, persistentState);
    }

    /**
     * 界面不可见时保存设置
     */
    @Override
    protected final void onStop() {
        super.onStop();
        resumed = false;
        // While the service is disconnected, changes to the switch and the seek bar are not saved.
        if (imeService.isConnected()) {
            // 忽略尾噪音状态保存
            imeService.setFlag(8207,
                    ignoreWordEndSwitch.isChecked());
            // 断句时长保存
            final float period = (finishWaitSeekBar.getProgress() + 10) / 10F;
            // The duration is derived from the progress: progress 0 gives 1.0 s, 15 gives 2.5 s
            // and 40 (the max) gives 5.0 s. refreshSettings applies the inverse period*10-10,
            // which truncates, so a stored 2.55 becomes progress 15 and is saved back as 2.5.
            imeService.setFloatSetting(16385, period);
        }
    }

    /**
     * 释放输入法服务和外部辅助服务
     */
    @Override
    protected final void onDestroy() {
        super.onDestroy();
        if (hotwordHelper != null) {
            // Cancels a running contact import before the services it uses are released below.
            hotwordHelper.cancelImport();
        }
        imeService.removeListener(this);
        ServiceManager.release(getApplicationContext(), 16);
        ServiceManager.release(getApplicationContext(), 48);
    }

    /**
     * 返回输入法服务连接取消时
     */
    @Override
    public final void onDisconnected() {
    }

    /**
     * 返回输入法服务连接成功时
     */
    @Override
    public final void onConnected() {
        if (resumed) {
            refreshSettings();
        }
    }

    /**
     * 联系人导入成功回调
     */
    @Override
    public final void onImportSucceeded() {
        // 获取上次同步时间
        final long time = imeService.getLongSetting(12294);
        // A stored time of zero or less skips formatting.
        if (time > 0) {
            // 按"yyyy-MM-dd HH:mm"格式化时间
            final String format = DateUtil.getDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
            getString(R.string.setting_syn_message_summary);
        }
    }

    /**
     * 联系人导入失败回调
     */
    @Override
    public final void onImportFailed() {
    }

    /**
     * 优化联系人：离线语音支持热词时导入联系人，否则提示不支持
     */
    void optimizeContacts() {
        // When flag 8212 is on, an open progress dialog is closed first. A toast is then shown if
        // hotwords are unsupported; otherwise a contact import is started. When the flag is off, a
        // toast appears only if the speech resource sub-version is below 2; otherwise nothing
        // happens.
        if (imeService.getFlag(8212)) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (!imeService.isHotwordSupported()) {
                ToastUtils.showToastText(getApplicationContext(),
                        getString(R.string.offline_speech_not_support_hotword), true);
            } else {
                if (hotwordHelper == null) {
                    hotwordHelper = new VoiceContactUpdater(this, new DialogShowCallback(this),
                            imeService, assistService);
                    // This activity receives onImportSucceeded and onImportFailed. The updater is
                    // reused, so later clicks call startUpdate on the same instance.
                    hotwordHelper.setCallback(this);
                }
                hotwordHelper.startUpdate();
            }
        } else if (SpeechHelper.getResourceSubVersion() < 2) {
            ToastUtils.showToastText(getApplicationContext(),
                    getString(R.string.offline_speech_not_support_hotword), true);
        }
    }
}
