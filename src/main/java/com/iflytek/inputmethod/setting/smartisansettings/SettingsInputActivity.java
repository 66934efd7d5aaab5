/*
 * Main input settings screen: it mirrors a set of main-service flags into switches, and shows the
 * chosen cloud, double pinyin and English keyboard options as subtitles of items that open their
 * own screens. It acquires the main service (key 16) and the assist service (key 48), and listens
 * for onConnected on any that is not yet connected. refreshSettings loads all views once both are
 * connected, on each onResume and on connections that arrive while resumed. onStop writes the
 * switch states back, and onDestroy releases both keys.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.os.Bundle;
import android.view.Window;

import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.setting.smartisansettings.widget.SettingItemSwitch;
import com.iflytek.inputmethod.setting.smartisansettings.widget.SettingItemText;
import com.iflytek.inputmethod.smartisan.R;

public final class SettingsInputActivity extends SettingsBaseActivity implements ConnectionListener {
    private MainServiceClient settingsManager;
    ExternalAssistManager assistSettings;
    private SettingItemText doublePinyinText;
    private SettingItemSwitch englishMixSwitch;
    private SettingItemText pinyinCloudText;
    private SettingItemSwitch complexFontSwitch;
    private SettingItemSwitch connectMindSwitch;
    SettingItemSwitch spaceConnectMindSwitch;
    private SettingItemSwitch spaceAddSwitch;
    SettingItemSwitch capitalLockSwitch;
    private SettingItemText englishKeyboardText;
    private SettingItemSwitch keyCorrectionSwitch;
    SettingItemSwitch keyCorrectionSignSwitch;
    private SettingItemSwitch chineseWordsAutomationSwitch;
    private SettingItemText userSymbolText;
    /**
     * resumed is true between onResume and onStop; loaded turns true after the first full load, is
     * never cleared, and guards the writes in onStop.
     */
    private boolean resumed;
    private boolean loaded;

    public SettingsInputActivity() {
        super();
    }

    @Override
    protected final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // requestWindowFeature must come before setContentView, and setupTitle needs the layout's
        // title view, so these three calls keep this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ime_input_layout);
        setupTitle();
        this.settingsManager = (MainServiceClient) ServiceManager.acquire(this.getApplicationContext(), 16);
        this.assistSettings = (ExternalAssistManager) ServiceManager.acquire(this.getApplicationContext(), 48);
        // Each service gets this listener only when it is not yet connected; onConnected then
        // refreshes once both are up.
        if (!this.settingsManager.isConnected()) {
            this.settingsManager.addListener(this);
        }
        if (!this.assistSettings.isConnected()) {
            this.assistSettings.addListener(this);
        }
        
        ((SettingItemText) this.findViewById(R.id.input_pinyin_vague_settings)).setOnClickListener(new OpenVaguePinyinClickListener(this));
        this.pinyinCloudText = (SettingItemText) this.findViewById(R.id.input_pinyin_cloud_settings);
        this.pinyinCloudText.setOnClickListener(new OpenPinyinCloudClickListener(this));
        this.englishMixSwitch = (SettingItemSwitch) this.findViewById(R.id.input_english_mix_settings);
        this.doublePinyinText = (SettingItemText) this.findViewById(R.id.input_pinyin_double_settings);
        this.doublePinyinText.setOnClickListener(new OpenDoublePinyinClickListener(this));
        ((SettingItemText) this.findViewById(R.id.input_pinyin_double_guide_settings)).setOnClickListener(new OpenGestureAddressClickListener(this));
        this.complexFontSwitch = (SettingItemSwitch) this.findViewById(R.id.input_complexfont_settings);
        this.connectMindSwitch = (SettingItemSwitch) this.findViewById(R.id.input_chinese_connectmind_settings);
        this.spaceConnectMindSwitch = (SettingItemSwitch) this.findViewById(R.id.input_space_key_connectmind_settings);
        this.connectMindSwitch.setCheckedListener(new VaguePinyinCheckListener(this));
        this.spaceAddSwitch = (SettingItemSwitch) this.findViewById(R.id.input_space_key_add_settings);
        this.capitalLockSwitch = (SettingItemSwitch) this.findViewById(R.id.input_capital_lock_settings);
        this.capitalLockSwitch.setCheckedListener(new EnglishCapitalizeCheckListener(this));
        this.englishKeyboardText = (SettingItemText) this.findViewById(R.id.input_keyboard_english_settings);
        this.englishKeyboardText.setOnClickListener(new OpenCircumscribedKeyboardClickListener(this));
        this.keyCorrectionSwitch = (SettingItemSwitch) this.findViewById(R.id.input_key_correction_settings);
        this.keyCorrectionSwitch.setCheckedListener(new PinyinCloudCheckListener(this));
        this.keyCorrectionSignSwitch = (SettingItemSwitch) this.findViewById(R.id.input_key_correction_sign_settings);
        this.chineseWordsAutomationSwitch = (SettingItemSwitch) this.findViewById(R.id.input_chinese_words_automation_settings);
        this.userSymbolText = (SettingItemText) this.findViewById(R.id.input_user_defined_symbol_settings);
        this.userSymbolText.setOnClickListener(new OpenUserSymbolClickListener(this));
    }

    @Override
    protected final void onResume() {
        super.onResume();
        this.resumed = true;
        this.refreshSettings();
    }
    
    private void refreshSettings() {
        // Both services are required, because the cloud mode may come from the assist service;
        // otherwise nothing loads and loaded keeps its previous value.
        if (this.settingsManager.isConnected() && this.assistSettings.isConnected()) {
            int mode;
            // -2 means the cloud mode is taken from the assist service.
            if ((mode = this.settingsManager.getIntSetting(4105)) == -2) {
                mode = this.assistSettings.getIntSetting("110018");
            }
            // Example: 4105 = -2 with an assist value of -1 clamps to 0 and shows the closed
            // title; 1 shows the wifi title, 2 the keep-open title, and anything else the closed
            // title.
            if (mode < 0) {
                mode = 0;
            }
            int resString = 0;
            switch (mode) {
            default:
                resString = R.string.pinyin_cloud_keep_close_settings_title;
                break;
            case 1:
                resString = R.string.pinyin_cloud_wifi_op_settings_title;
                break;
            case 2:
                resString = R.string.pinyin_cloud_keep_op_settings_title;
                break;
            }
            this.pinyinCloudText.setSubtitle(resString);
            this.englishMixSwitch.setChecked(this.settingsManager.getFlag(8200));
            int resId = 0;
            // 0 shows the off title and 2 to 7 show the named schemes; 1 and any other value show
            // the abc title, matching the scheme numbers SettingsDoublePinyinActivity stores.
            switch (this.settingsManager.getIntSetting(4106)) {
            case 2:
                resId = R.string.double_pinyin_input_soft_settings_title;
                break;
            case 3:
                resId = R.string.double_pinyin_input_jiajia_settings_title;
                break;
            case 4:
                resId = R.string.double_pinyin_input_xiaohe_settings_title;
                break;
            case 5:
                resId = R.string.double_pinyin_input_purple_settings_title;
                break;
            case 6:
                resId = R.string.double_pinyin_input_nature_settings_title;
                break;
            case 7:
                resId = R.string.double_pinyin_input_sougou_settings_title;
                break;
            case 0:
                resId = R.string.double_pinyin_input_close_settings_title;
                break;
            default:
                resId = R.string.double_pinyin_input_abc_settings_title;
                break;
            }
            this.doublePinyinText.setSubtitle(resId);
            // Each switch below reads one flag here, and onStop writes the same flag from it, so
            // the flag numbers in the two methods must stay paired.
            this.complexFontSwitch.setChecked(this.settingsManager.getFlag(8196));
            this.connectMindSwitch.setChecked(this.settingsManager.getFlag(8197));
            // spaceConnectMindSwitch is enabled only while connectMindSwitch is on, but its
            // checked state is loaded either way and saved in onStop.
            if (this.connectMindSwitch.isChecked()) {
                this.spaceConnectMindSwitch.setEnabled(true);
            } else {
                this.spaceConnectMindSwitch.setEnabled(false);
            }
            this.spaceConnectMindSwitch.setChecked(this.settingsManager.getFlag(8198));
            this.spaceAddSwitch.setChecked(this.settingsManager.getFlag(8202));
            // The flag is stored inverted: the switch shows on when 8203 is false, and onStop
            // writes the negation back, so a round trip keeps the value.
            this.capitalLockSwitch.setChecked(!this.settingsManager.getFlag(8203));
            // True shows the words layout title and false the letter title, matching what
            // SettingsCircumscribedKeyboardActivity writes.
            if (this.settingsManager.getFlag(8195)) {
                this.englishKeyboardText.setSubtitle(R.string.circumscribed_keyboard_words_settings_title);
            } else {
                this.englishKeyboardText.setSubtitle(R.string.circumscribed_keyboard_letter_settings_title);
            }
            this.keyCorrectionSwitch.setChecked(this.settingsManager.getFlag(8199));
            this.keyCorrectionSignSwitch.setChecked(this.settingsManager.getFlag(8215));
            // keyCorrectionSignSwitch likewise follows keyCorrectionSwitch, for enablement only.
            if (this.keyCorrectionSwitch.isChecked()) {
                this.keyCorrectionSignSwitch.setEnabled(true);
            } else {
                this.keyCorrectionSignSwitch.setEnabled(false);
            }
            this.chineseWordsAutomationSwitch.setChecked(this.settingsManager.getFlag(8201));
            // Once true, it stays true for this instance, so later stops still write even if a
            // later refresh was skipped for lack of a connection.
            this.loaded = true;
        }
    }

    @Override
    protected final void onStop() {
        // Cleared before saving, so a connection that arrives after the stop no longer refreshes
        // the views.
        super.onStop();
        this.resumed = false;
        // Nothing is saved if the main service is disconnected when the screen stops, or if the
        // switches were never loaded from the services.
        if (this.settingsManager.isConnected() && this.loaded) {
            // Only the nine switch flags are written; the cloud mode, double pinyin scheme and
            // keyboard layout shown as subtitles are not written here.
            this.settingsManager.setFlag(8200, this.englishMixSwitch.isChecked());
            this.settingsManager.setFlag(8196, this.complexFontSwitch.isChecked());
            this.settingsManager.setFlag(8197, this.connectMindSwitch.isChecked());
            this.settingsManager.setFlag(8198, this.spaceConnectMindSwitch.isChecked());
            this.settingsManager.setFlag(8202, this.spaceAddSwitch.isChecked());
            this.settingsManager.setFlag(8203, !this.capitalLockSwitch.isChecked());
            this.settingsManager.setFlag(8199, this.keyCorrectionSwitch.isChecked());
            this.settingsManager.setFlag(8215, this.keyCorrectionSignSwitch.isChecked());
            this.settingsManager.setFlag(8201, this.chineseWordsAutomationSwitch.isChecked());
        }
    }

    @Override
    protected final void onDestroy() {
        // Releases keys 16 and 48, which were acquired in onCreate.
        super.onDestroy();
        this.settingsManager.removeListener(this);
        ServiceManager.release(this.getApplicationContext(), 16);
        ServiceManager.release(this.getApplicationContext(), 48);
    }

    @Override
    public final void onConnected() {
        // Either service may trigger this; refreshSettings waits until both are connected, so the
        // first of two connections changes nothing.
        if (this.resumed) {
            refreshSettings();
        }
    }

    /**
     * Nothing is done on disconnect; the isConnected check in onStop then skips saving.
     */
    @Override
    public final void onDisconnected() {
        
    }
}
