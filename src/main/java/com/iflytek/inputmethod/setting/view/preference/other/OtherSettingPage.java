package com.iflytek.inputmethod.setting.view.preference.other;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;

import com.iflytek.inputmethod.setting.SettingLauncher;
import com.iflytek.inputmethod.setting.view.preference.AbstractSettingPage;
import com.iflytek.inputmethod.smartisan.R;

/**
 * Notification settings (3328): new-version reminders (6400) and the download manager (7680).
 */
public final class OtherSettingPage extends AbstractSettingPage implements Preference.OnPreferenceClickListener {
    private final Context context;
    private Preference versionPref;
    private Preference downloadPref;

    public OtherSettingPage(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate(Intent intent) {
    }

    @Override
    public void onNewIntent(Intent intent) {
        PreferenceActivity activity = (PreferenceActivity) context;
        versionPref = activity.findPreference(context.getString(R.string.setting_check_new_version_key));
        if (versionPref != null)
            versionPref.setOnPreferenceClickListener(this);
        downloadPref = activity.findPreference(context.getString(R.string.setting_download_manager_key));
        if (downloadPref != null)
            downloadPref.setOnPreferenceClickListener(this);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (preference == versionPref) {
            SettingLauncher.launch(context, null, 6400);
            return true;
        } else if (preference == downloadPref) {
            SettingLauncher.launch(context, null, 7680);
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public int getPageType() {
        return 3328;
    }

    @Override
    public int getPreferencesResId() {
        return R.xml.other_settings;
    }
}
