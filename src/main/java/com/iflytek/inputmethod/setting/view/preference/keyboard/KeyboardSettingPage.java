package com.iflytek.inputmethod.setting.view.preference.keyboard;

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
 * Display settings (2560): keyboard layouts (3840), the custom candidate bar (4096) and the
 * candidate font size.
 */
public final class KeyboardSettingPage extends AbstractSettingPage implements Preference.OnPreferenceClickListener {
    private final Context context;
    private final ActivityResultHandler resultHandler;
    private final MainServiceClient mainService;
    private Preference layoutPref;
    private Preference customCandPref;

    public KeyboardSettingPage(Context context, ActivityResultHandler resultHandler) {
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
        layoutPref = activity.findPreference(context.getString(R.string.setting_layout_key));
        if (layoutPref != null)
            layoutPref.setOnPreferenceClickListener(this);
        customCandPref = activity.findPreference(context.getString(R.string.setting_custom_cand_key));
        if (customCandPref != null)
            customCandPref.setOnPreferenceClickListener(this);
        CandidateFontSizePreference fontSizePref = (CandidateFontSizePreference) activity.findPreference(context.getString(R.string.setting_candidate_font_size_key));
        if (fontSizePref != null)
            fontSizePref.setSettings(mainService);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (preference == layoutPref) {
            resultHandler.onActivityResult(3840, 1, null);
            return true;
        } else if (preference == customCandPref) {
            // the toolbar has its own screen (no preference page)
            SettingLauncher.launch(context, null, 4096);
            return true;
        }
        return false;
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
        return 2560;
    }

    @Override
    public int getPreferencesResId() {
        return R.xml.keyboard_settings;
    }
}
