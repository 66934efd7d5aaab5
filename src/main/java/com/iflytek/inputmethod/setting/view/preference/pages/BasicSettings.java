/*
 * Binds the basic input settings screen to the main input service. onNewIntent finds each
 * preference in the hosting PreferenceActivity, registers this object as change or click listener,
 * and loads checkbox and list states from service flags and int settings. saveValues writes the
 * same states back, but only while the service is available. The constructor acquires the main
 * service (id 16) and the assist service (id 48); if the main service is not connected yet,
 * onConnected reruns onNewIntent when a load is pending. Clicks on the fuzzy and custom symbol
 * entries are handed to the navigator as page requests.
 */
package com.iflytek.inputmethod.setting.view.preference.pages;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.View;

import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.view.layout.IntentLauncher;
import com.iflytek.inputmethod.setting.view.manager.base.ActivityResultHandler;
import com.iflytek.inputmethod.setting.view.preference.AbstractSettingPage;
import com.iflytek.inputmethod.setting.view.preference.ListPreferenceHelper;
import com.iflytek.inputmethod.smartisan.R;

/**
 * The view and controller for the basic setting screen
 * 
 */
public final class BasicSettings extends AbstractSettingPage implements Preference.OnPreferenceChangeListener,
        Preference.OnPreferenceClickListener, ConnectionListener
{
    /**
     * Must be the hosting PreferenceActivity, because onNewIntent casts it to look up preferences;
     * it is also used for strings, dialogs and launching activities.
     */
    private Context context;

    /**
     * Source and sink of every flag and int setting on this page; acquired with id 16 in the
     * constructor and released with the same id in onDestroy.
     */
    private MainServiceClient inputService;

    /**
     * Acquired with id 48; supplies the fallback cloud value and the shuangpin gesture address.
     */
    private ExternalAssistManager assistService;

    /**
     * Receives page requests from onPreferenceClick: 3584 is FuzzyPinyinSettings' page type and
     * 9728 is CustomSymbolSettings' page type.
     */
    private ActivityResultHandler navigator;

    /**
     * Set by onNewIntent and cleared by saveValues; onConnected reloads the page only while it is
     * true.
     */
    private boolean needsReload;

    // The control item of the basic setting
    // 繁体字
    private CheckBoxPreference traditionalChinesePref;

    // 联想造句
    private CheckBoxPreference predictPref;

    // 空格键选词
    private CheckBoxPreference spaceSelectPref;

    // 自动去除缩写单词的错误
    /**
     * The replace the misspending and spelling suggest when input with shorthand
     */
    private CheckBoxPreference correctionPref;

    // 拼音模糊音设置
    /**
     * Fuzzy
     */
    private Preference fuzzyPref;

    // 混合输入
    private CheckBoxPreference mixInputPref;

    // 连续两次点击记忆成词
    private CheckBoxPreference memorySingleWordPref;

    // 词尾输入
    private CheckBoxPreference autoAddSpacePref;

    // 英文大写
    /**
     * Auto-Caps
     */
    private CheckBoxPreference englishCapitalizePref;

    // 错音识别
    private CheckBoxPreference correctionFlagPref;

    // 外接键盘输入
    private ListPreference hardKeyboardEnglishPref;

    // 拼音云计算
    private ListPreference cloudPref;

    // 双拼
    private ListPreference shuangpinPref;

    // 双拼手势
    private PreferenceScreen shuangpinGesturePref;

    // 自定义符号
    private PreferenceScreen customSymbolPref;

    /**
     * Create a new instance of this class
     * 
     * @param context The context
     * @param navigator Provide a facility to navigate between settings screens
     */
    public BasicSettings(Context context, ActivityResultHandler navigator) {
        this.context = context;
        this.navigator = navigator;
        // The ids passed to acquire here must match the ids passed to release in onDestroy.
        inputService = (MainServiceClient) ServiceManager.acquire(this.context, 16);
        assistService = (ExternalAssistManager) ServiceManager.acquire(this.context, 48);

        // If the service is already connected, no listener is registered, so onConnected is never
        // called for this page.
        if (!inputService.isAvailable()) {
            inputService.addListener(this);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.iflytek.inputmethod.setting.view.preference.AbstractSettingPage#onCreate(android.content.Intent)
     */
    @Override
    public void onCreate(Intent intent) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.iflytek.inputmethod.setting.view.preference.AbstractSettingPage#onNewIntent(android.content.Intent)
     */
    @Override
    public void onNewIntent(Intent intent) {
        // Marks that the values about to be read may come from a service that is not connected
        // yet, so a later onConnected loads them again; saveValues clears it.
        needsReload = true;

        fuzzyPref = ((PreferenceActivity) context).findPreference(context
                .getString(R.string.settings_fuzzy_key));
        // The fuzzy entry has no stored value of its own; clicking it only navigates, through
        // onPreferenceClick.
        fuzzyPref.setOnPreferenceClickListener(this);

        traditionalChinesePref = (CheckBoxPreference) ((PreferenceActivity) context)
                .findPreference(context.getString(R.string.settings_traditional_chinese_key));
        predictPref = (CheckBoxPreference) ((PreferenceActivity) context)
                .findPreference(context.getString(R.string.setting_predict_key));
        spaceSelectPref = (CheckBoxPreference) ((PreferenceActivity) context)
                .findPreference(context.getString(R.string.setting_space_select_candidate_key));
        correctionPref = (CheckBoxPreference) ((PreferenceActivity) context)
                .findPreference(context.getString(R.string.setting_correction_key));
        // These optional preferences get a listener only when the XML defines them; the list
        // preferences are null-checked again before their values are loaded.
        if (correctionPref != null) {
            correctionPref.setOnPreferenceChangeListener(this);
        }
        correctionFlagPref = (CheckBoxPreference) ((PreferenceActivity) context)
                .findPreference(context.getString(R.string.setting_correction_flag_key));
        mixInputPref = (CheckBoxPreference) ((PreferenceActivity) context)
                .findPreference(context.getString(R.string.settings_mix_input_key));
        memorySingleWordPref = (CheckBoxPreference) ((PreferenceActivity) context)
                .findPreference(context.getString(R.string.settings_memory_single_word_key));
        autoAddSpacePref = (CheckBoxPreference) ((PreferenceActivity) context)
                .findPreference(context.getString(R.string.setting_auto_add_space_key));
        englishCapitalizePref = (CheckBoxPreference) ((PreferenceActivity) context)
                .findPreference(context.getString(R.string.settings_english_capitalize_key));
        if (englishCapitalizePref != null) {
            englishCapitalizePref.setOnPreferenceChangeListener(this);
        }
        hardKeyboardEnglishPref = (ListPreference) ((PreferenceActivity) context)
                .findPreference(context.getString(R.string.settings_hardkeyboard_english_input_key));
        if (hardKeyboardEnglishPref != null) {
            hardKeyboardEnglishPref.setOnPreferenceChangeListener(this);
        }
        cloudPref = (ListPreference) ((PreferenceActivity) context)
                .findPreference(context.getString(R.string.settings_pinyin_cloud_key));
        if (cloudPref != null) {
            cloudPref.setOnPreferenceChangeListener(this);
        }
        shuangpinPref = (ListPreference) ((PreferenceActivity) context)
                .findPreference(context.getString(R.string.settings_pinyin_shuangpin_key));
        if (shuangpinPref != null) {
            shuangpinPref.setOnPreferenceChangeListener(this);
        }
        shuangpinGesturePref = (PreferenceScreen) ((PreferenceActivity) context)
                .findPreference(context.getString(R.string.settings_pinyin_shuangpin_gesture_key));
        if (shuangpinGesturePref != null) {
            shuangpinGesturePref.setOnPreferenceClickListener(this);
        }
        customSymbolPref = (PreferenceScreen) ((PreferenceActivity) context)
                .findPreference(context.getString(R.string.settings_custom_symbol_key));
        if (customSymbolPref != null) {
            customSymbolPref.setOnPreferenceClickListener(this);
        }

        // initialized the related values
        if (hardKeyboardEnglishPref != null) {
            // A boolean flag is shown as a two-value list: flag true gives value "1", false gives
            // "0", and saveValues maps "1" back to true.
            int type = (inputService.getFlag(8195) ? 1 : 0);
            hardKeyboardEnglishPref.setValue(String.valueOf(type));
            // The summary shows the text of the entry whose value was just set.
            hardKeyboardEnglishPref.setSummary(hardKeyboardEnglishPref.getEntry());
        }
        if (cloudPref != null) {
            int type = inputService.getIntSetting(4105);
            // -2 means not set locally, fall back to the assist service value
            if (-2 == type) {
                type = assistService.getIntSetting("110018");
            }
            // Any negative result, such as a fallback of -1, becomes 0, so the list receives "0"
            // rather than a negative value.
            if (type < 0) {
                type = 0;
            }
            cloudPref.setValue(String.valueOf(type));
            cloudPref.setSummary(cloudPref.getEntry());
        }
        if (shuangpinPref != null) {
            // The stored map id is used directly as the list value and is not clamped, unlike the
            // cloud value.
            int mapid = inputService.getIntSetting(4106);
            shuangpinPref.setValue(String.valueOf(mapid));
            shuangpinPref.setSummary(shuangpinPref.getEntry());
        }

        // 初始化繁体
        traditionalChinesePref.setChecked(inputService
                .getFlag(8196));
        predictPref.setChecked(inputService.getFlag(8197));
        spaceSelectPref.setChecked(inputService
                .getFlag(8198));
        correctionPref.setChecked(inputService.getFlag(8199));
        mixInputPref.setChecked(inputService.getFlag(8200));
        memorySingleWordPref.setChecked(inputService.getFlag(8201));
        autoAddSpacePref.setChecked(inputService.getFlag(8202));
        // The checkbox is the inverse of flag 8203: checked when the flag is false. saveValues
        // writes the inverse back.
        englishCapitalizePref.setChecked(!inputService
                .getFlag(8203));
        correctionFlagPref.setChecked(inputService
                .getFlag(8215));

        // The correction flag option can only be changed while correction itself is on;
        // onPreferenceChange enables it again.
        if (!correctionPref.isChecked()) {
            correctionFlagPref.setEnabled(false);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.iflytek.inputmethod.setting.view.preference.AbstractSettingPage#saveValues()
     */
    @Override
    public void saveValues() {
        // Cleared first, so a connection that arrives after the save does not reload and overwrite
        // the values just written.
        needsReload = false;
        // With no connected service nothing is written, and changes made on screen are not stored.
        if (inputService.isAvailable()) {
            // Only the list value "1" sets the flag; any other value clears it.
            inputService.setFlag(8195, hardKeyboardEnglishPref
                    .getValue().equals("1"));
            if (cloudPref != null) {
                // The cloud value was clamped to 0 or above at load time, so the value written
                // here is not negative.
                inputService.setIntSetting(4105, Integer
                        .parseInt(cloudPref.getValue()));
            }
            if (shuangpinPref != null) {
                int mapid = Integer.parseInt(shuangpinPref.getValue());
                inputService.setIntSetting(4106, mapid);
                // The map id is stored as a setting and also applied to the service as the current
                // mode.
                inputService.setMode(mapid);
            }
            boolean isTc = traditionalChinesePref.isChecked();
            inputService.setFlag(8196, isTc);
            // 保存是否启用联想造句(使用config)
            inputService.setFlag(8197, predictPref.isChecked());
            inputService.setFlag(8198, spaceSelectPref
                    .isChecked());
            // 保存是否替换
            inputService.setFlag(8199, correctionPref.isChecked());
            inputService.setFlag(8200, mixInputPref.isChecked());
            inputService
                    .setFlag(8201, memorySingleWordPref.isChecked());
            inputService.setFlag(8202, autoAddSpacePref.isChecked());
            // Inverse of the load in onNewIntent: an unchecked box stores true.
            inputService.setFlag(8203, !englishCapitalizePref
                    .isChecked());
            inputService.setFlag(8215, correctionFlagPref
                    .isChecked());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.iflytek.inputmethod.setting.view.preference.AbstractSettingPage#onDestroy()
     */
    @Override
    public void onDestroy() {
        // Removed whether or not the constructor registered it.
        inputService.removeListener(this);
        ServiceManager.release(context, 16);
        ServiceManager.release(context, 48);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.iflytek.inputmethod.setting.view.preference.AbstractSettingPage#onWindowFocusChanged(boolean)
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    /* (non-Javadoc)
     * @see com.iflytek.inputmethod.setting.view.preference.AbstractSettingPage#getPageType()
     */
    @Override
    public int getPageType() {
        // Page type for this page; the other pages in this package return 3584 and 9728.
        return 2304;
    }

    /* (non-Javadoc)
     * @see com.iflytek.inputmethod.setting.view.preference.AbstractSettingPage#getContentView()
     */
    @Override
    public View getContentView() {
        // No custom view; the page is described by the preference resource returned from
        // getStatus.
        return null;
    }

    /* (non-Javadoc)
     * @see com.iflytek.inputmethod.setting.view.preference.AbstractSettingPage#getStatus()
     */
    @Override
    public int getStatus() {
        // The preference XML resource for this page.
        return R.xml.basic_settings;
    }

    /**
     * Android calls this before the new value is stored, so isChecked still gives the old state.
     * For auto-caps, an old state of checked means the user is unchecking it; this shows an
     * information dialog with a single acknowledge button and no click handler, and does not block
     * the change.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (preference == englishCapitalizePref && englishCapitalizePref.isChecked()) {
            AlertDialog dlg = (AlertDialog) DialogUtils.createMessageDialogWithPositive(context, context
                    .getString(R.string.setting_ref_title), context
                    .getString(R.string.setting_english_capitalize_title_toast), (DialogInterface.OnClickListener) null, context
                    .getString(R.string.button_text_iknown));
            dlg.show();
        } else if (preference == hardKeyboardEnglishPref) {
            if (inputService.isAvailable()) {
                // The new list value arrives as a string such as "1", which sets the flag at once
                // instead of waiting for saveValues.
                int intValue = Integer.parseInt(newValue.toString());
                inputService.setFlag(8195, intValue == 1);
            }
            ListPreferenceHelper.updateValue(hardKeyboardEnglishPref, newValue);
        } else if (preference == cloudPref) {
            ListPreferenceHelper.updateValue(cloudPref, newValue);
        } else if (preference == shuangpinPref) {
            ListPreferenceHelper.updateValue(shuangpinPref, newValue);
        } else if (preference == correctionPref) {
            // called before the change, so the old state is inverted here
            if (!correctionPref.isChecked()) {
                correctionFlagPref.setEnabled(true);
            } else {
                correctionFlagPref.setEnabled(false);
            }
        }
        // Returning true for every preference lets the framework store each new value.
        return true;
    }

    /**
     * Returns true only when the fuzzy or gesture entry was handled. The custom symbol entry
     * navigates but still returns false, and any other preference returns false.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (preference == fuzzyPref) {
            navigator.onActivityResult(3584,
                    1, null);
        } else if (preference == shuangpinGesturePref) {
            // The launch address is read from the assist service on each click, not cached.
            IntentLauncher.startMmpActivity(context, assistService
                    .getStringSetting("spgestureaddr"), false);
        } else if (preference == customSymbolPref) {
            navigator.onActivityResult(9728,
                    1, null);
            return false;
        } else {
            return false;
        }
        return true;
    }

    /**
     * The intent passed to onNewIntent is not used, so null is enough to reload the values.
     */
    @Override
    public void onConnected() {
        if (needsReload) {
            onNewIntent(null);
        }
    }

    /**
     * Nothing is reset on disconnect; saveValues checks isAvailable before each write.
     */
    @Override
    public void onDisconnected() {
    }

}
