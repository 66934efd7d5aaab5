package com.iflytek.inputmethod.setting.view.preference.speech;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;

import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.SettingLauncher;
import com.iflytek.inputmethod.setting.view.manager.base.ActivityResultHandler;
import com.iflytek.inputmethod.setting.view.preference.AbstractSettingPage;
import com.iflytek.inputmethod.smartisan.R;

/**
 * Speech settings (2816): speech language (4352, setting 4110), personal dictionary (4608),
 * offline speech plugin (7168) and speech help (5120); each is a page of its own host.
 */
public final class SpeechSettingPage extends AbstractSettingPage implements Preference.OnPreferenceClickListener {
    private final Context context;
    private final MainServiceClient mainService;
    private Preference languagePref;
    private Preference dictionaryPref;
    private Preference offlinePref;
    private Preference helpPref;

    public SpeechSettingPage(Context context, ActivityResultHandler resultHandler) {
        this.context = context;
        mainService = (MainServiceClient) ServiceManager.acquire(context, 16);
    }

    @Override
    public void onCreate(Intent intent) {
    }

    @Override
    public void onNewIntent(Intent intent) {
        PreferenceActivity activity = (PreferenceActivity) context;
        languagePref = activity.findPreference(context.getString(R.string.setting_speech_language_key));
        if (languagePref != null && mainService.isConnected()) {
            // the summary is the stored language's entry
            String[] values = context.getResources().getStringArray(R.array.setting_speech_language_entry_values);
            String current = String.valueOf(mainService.getIntSetting(4110));
            for (int i = 0; i < values.length; i++) {
                if (values[i].equals(current)) {
                    languagePref.setSummary(context.getResources().getStringArray(R.array.setting_speech_language_entries)[i]);
                }
            }
        }
        dictionaryPref = activity.findPreference(context.getString(R.string.setting_speech_personal_dictionary_key));
        offlinePref = activity.findPreference(context.getString(R.string.setting_offline_speech_key));
        helpPref = activity.findPreference(context.getString(R.string.setting_speech_help_key));
        for (Preference p : new Preference[] {languagePref, dictionaryPref, offlinePref, helpPref}) {
            if (p != null)
                p.setOnPreferenceClickListener(this);
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        int type = preference == languagePref ? 4352 : preference == dictionaryPref ? 4608
                : preference == offlinePref ? 7168 : preference == helpPref ? 5120 : 0;
        if (type == 0)
            return false;
        SettingLauncher.launch(context, null, type);
        return true;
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
