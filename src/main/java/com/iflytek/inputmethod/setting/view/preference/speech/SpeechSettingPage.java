package com.iflytek.inputmethod.setting.view.preference.speech;

import android.content.Context;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;

import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.view.manager.base.ActivityResultHandler;
import com.iflytek.inputmethod.setting.view.preference.AbstractSettingPage;
import com.iflytek.inputmethod.setting.view.preference.ListPreferenceHelper;
import com.iflytek.inputmethod.smartisan.R;

/**
 * Speech settings (2816): speech language (setting 4110), personal dictionary (4608), offline
 * speech plugin (7168) and speech help (5120).
 */
public final class SpeechSettingPage extends AbstractSettingPage implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {
    private final Context context;
    private final ActivityResultHandler resultHandler;
    private final MainServiceClient mainService;
    private ListPreference languagePref;
    private Preference dictionaryPref;
    private Preference offlinePref;
    private Preference helpPref;

    public SpeechSettingPage(Context context, ActivityResultHandler resultHandler) {
        this.context = context;
        this.resultHandler = resultHandler;
        mainService = (MainServiceClient) ServiceManager.acquire(context, 16);
    }

    @Override
    public void onCreate(Intent intent) {
    }

    @Override
    public void onNewIntent(Intent intent) {
        PreferenceActivity activity = (PreferenceActivity) context;
        languagePref = (ListPreference) activity.findPreference(context.getString(R.string.setting_speech_language_key));
        if (languagePref != null) {
            languagePref.setOnPreferenceChangeListener(this);
            if (mainService.isConnected()) {
                languagePref.setValue(String.valueOf(mainService.getIntSetting(4110)));
                languagePref.setSummary(languagePref.getEntry());
            }
        }
        dictionaryPref = activity.findPreference(context.getString(R.string.setting_speech_personal_dictionary_key));
        offlinePref = activity.findPreference(context.getString(R.string.setting_offline_speech_key));
        helpPref = activity.findPreference(context.getString(R.string.setting_speech_help_key));
        for (Preference p : new Preference[] {dictionaryPref, offlinePref, helpPref}) {
            if (p != null)
                p.setOnPreferenceClickListener(this);
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        int type = preference == dictionaryPref ? 4608 : preference == offlinePref ? 7168 : preference == helpPref ? 5120 : 0;
        if (type == 0)
            return false;
        resultHandler.onActivityResult(type, 1, null);
        return true;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (preference == languagePref) {
            ListPreferenceHelper.updateValue(languagePref, newValue);
        }
        return false;
    }

    @Override
    public void saveValues() {
        if (languagePref != null && languagePref.getValue() != null && mainService.isConnected()) {
            mainService.setIntSetting(4110, Integer.parseInt(languagePref.getValue()));
        }
    }

    @Override
    public void onDestroy() {
        ServiceManager.release(context, 16);
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public int getPageType() {
        return 2816;
    }

    @Override
    public int getPreferencesResId() {
        return R.xml.speech_settings;
    }
}
