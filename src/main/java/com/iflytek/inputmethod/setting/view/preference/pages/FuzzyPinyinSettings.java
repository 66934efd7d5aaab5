/*
 * Edits the pinyin fuzzy setting as ten checkboxes over a single int mask. onNewIntent reads int
 * setting 4104 into fuzzyFlags and checks each box whose two bits are both set. saveValues
 * rebuilds the mask from zero, writes it to the service when it is available, and broadcasts it
 * either way. The key-to-bit-pair table in isFuzzyEnabled must stay in step with the bit pairs set
 * in saveValues. The page type 3584 is the value BasicSettings passes to its navigator for the
 * fuzzy entry.
 */
package com.iflytek.inputmethod.setting.view.preference.pages;

import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.view.View;

import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.view.preference.AbstractSettingPage;
import com.iflytek.inputmethod.smartisan.R;

/**
 * MV-Controller for the fuzzy pinyin settings
 * 
 */
public final class FuzzyPinyinSettings extends AbstractSettingPage {

    /**
     * Must be the hosting PreferenceActivity for the casts in onNewIntent; saveValues also uses it
     * to send the broadcast.
     */
    private Context context;

    /**
     * Acquired with id 16 in the constructor and released with the same id in onDestroy.
     */
    private MainServiceClient inputService;

    // preferences for the different fuzzy groups
    private CheckBoxPreference fuzzyZhPref;

    private CheckBoxPreference fuzzyChPref;

    private CheckBoxPreference fuzzyShPref;

    private CheckBoxPreference fuzzyFhPref;

    private CheckBoxPreference fuzzyLnPref;

    private CheckBoxPreference fuzzyAnAngPref;

    private CheckBoxPreference fuzzyEnEngPref;

    private CheckBoxPreference fuzzyInIngPref;

    private CheckBoxPreference fuzzyRlPref;

    private CheckBoxPreference fuzzyKgPref;

    /**
     * Mask shared by onNewIntent, isFuzzyEnabled and saveValues: loaded from the service, then
     * rebuilt from the checkboxes on save.
     */
    private int fuzzyFlags;

    /**
     * Create a new instance of this class
     */
    public FuzzyPinyinSettings(Context context) {
        this.context = context;
        inputService = (MainServiceClient) ServiceManager.acquire(this.context, 16);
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
        // find the prefs
        fuzzyZhPref = (CheckBoxPreference) ((PreferenceActivity) context).findPreference("fuzzy_z_zh");
        // Looked up by literal key strings, the same strings isFuzzyEnabled compares against; none
        // of them is null-checked before setChecked.
        fuzzyChPref = (CheckBoxPreference) ((PreferenceActivity) context).findPreference("fuzzy_c_ch");
        fuzzyShPref = (CheckBoxPreference) ((PreferenceActivity) context).findPreference("fuzzy_s_sh");
        fuzzyFhPref = (CheckBoxPreference) ((PreferenceActivity) context).findPreference("fuzzy_f_h");
        fuzzyLnPref = (CheckBoxPreference) ((PreferenceActivity) context).findPreference("fuzzy_l_n");
        fuzzyAnAngPref = (CheckBoxPreference) ((PreferenceActivity) context).findPreference("fuzzy_an_ang");
        fuzzyEnEngPref = (CheckBoxPreference) ((PreferenceActivity) context).findPreference("fuzzy_en_eng");
        fuzzyInIngPref = (CheckBoxPreference) ((PreferenceActivity) context).findPreference("fuzzy_in_ing");
        fuzzyRlPref = (CheckBoxPreference) ((PreferenceActivity) context).findPreference("fuzzy_r_l");
        fuzzyKgPref = (CheckBoxPreference) ((PreferenceActivity) context).findPreference("fuzzy_k_g");

        // load the values (4104 is the fuzzy flags setting)
        fuzzyFlags = inputService.getIntSetting(4104);
        // A box is checked only when both of its bits are set: a mask of 0x3 checks z/zh, but 0x1
        // alone does not.
        fuzzyZhPref.setChecked(isFuzzyEnabled("fuzzy_z_zh"));
        fuzzyChPref.setChecked(isFuzzyEnabled("fuzzy_c_ch"));
        fuzzyShPref.setChecked(isFuzzyEnabled("fuzzy_s_sh"));
        fuzzyFhPref.setChecked(isFuzzyEnabled("fuzzy_f_h"));
        fuzzyLnPref.setChecked(isFuzzyEnabled("fuzzy_l_n"));
        fuzzyAnAngPref.setChecked(isFuzzyEnabled("fuzzy_an_ang"));
        fuzzyEnEngPref.setChecked(isFuzzyEnabled("fuzzy_en_eng"));
        fuzzyInIngPref.setChecked(isFuzzyEnabled("fuzzy_in_ing"));
        fuzzyRlPref.setChecked(isFuzzyEnabled("fuzzy_r_l"));
        fuzzyKgPref.setChecked(isFuzzyEnabled("fuzzy_k_g"));
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.iflytek.inputmethod.setting.view.preference.AbstractSettingPage#saveValues()
     */
    @Override
    public void saveValues() {
        // each fuzzy group sets a pair of bits
        fuzzyFlags = 0;
        // Starting from 0 clears every unchecked group and drops any bit outside the ten pairs,
        // such as bits 16 to 19. Example: z/zh and an/ang checked gives 0x3 | 0xC00 = 0xC03
        // (3075).
        if (fuzzyZhPref.isChecked()) {
            fuzzyFlags = fuzzyFlags
                    | 2
                    | 1;
        }
        if (fuzzyChPref.isChecked()) {
            fuzzyFlags = fuzzyFlags
                    | 8
                    | 4;
        }
        if (fuzzyShPref.isChecked()) {
            fuzzyFlags = fuzzyFlags
                    | 0x20
                    | 0x10;
        }
        if (fuzzyFhPref.isChecked()) {
            fuzzyFlags = fuzzyFlags
                    | 0x40
                    | 0x80;
        }
        if (fuzzyLnPref.isChecked()) {
            fuzzyFlags = fuzzyFlags
                    | 0x100
                    | 0x200;
        }
        if (fuzzyAnAngPref.isChecked()) {
            fuzzyFlags = fuzzyFlags
                    | 0x800
                    | 0x400;
        }
        if (fuzzyEnEngPref.isChecked()) {
            fuzzyFlags = fuzzyFlags
                    | 0x2000
                    | 0x1000;
        }
        if (fuzzyInIngPref.isChecked()) {
            fuzzyFlags = fuzzyFlags
                    | 0x8000
                    | 0x4000;
        }
        if (fuzzyRlPref.isChecked()) {
            fuzzyFlags = fuzzyFlags
                    | 0x200000
                    | 0x100000;
        }
        if (fuzzyKgPref.isChecked()) {
            fuzzyFlags = fuzzyFlags
                    | 0x400000
                    | 0x800000;
        }
        // clearMode is called with the new mask before the setting is stored.
        if (inputService.isAvailable()) {
            inputService.clearMode(fuzzyFlags);
            inputService.setIntSetting(4104, fuzzyFlags);
        }
        // The broadcast is sent even when the service is unavailable, with parameter type 3 and
        // the full mask as its value.
        Intent intent = new Intent("com.iflytek.inputmethod.action_engine_param_changed");
        intent.putExtra("extra_engine_param_type", 3);
        intent.putExtra("extra_engine_param_value", fuzzyFlags);
        context.sendBroadcast(intent);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.iflytek.inputmethod.setting.view.preference.AbstractSettingPage#onDestroy()
     */
    @Override
    public void onDestroy() {
        // Releases the acquisition made in the constructor.
        ServiceManager.release(context, 16);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.iflytek.inputmethod.setting.view.preference.AbstractSettingPage#onWindowFocusChanged(boolean)
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    /**
     * Check whether the specified fuzzy group is enabled or disabled
     * 
     * @param key the key to check
     * @return enabled or not
     */
    private boolean isFuzzyEnabled(String key) {
        // Each key maps to a two-bit mask and needs both bits set; for example, c/ch tests 0xC
        // against 12, so a mask of 0x4 alone gives false.
        if (key.equals("fuzzy_c_ch")) {
            return ((fuzzyFlags & 0xc) == 12);
        } else if (key.equals("fuzzy_z_zh")) {
            return ((fuzzyFlags & 3) == 3);
        } else if (key.equals("fuzzy_s_sh")) {
            return ((fuzzyFlags & 0x30) == 48);
        } else if (key.equals("fuzzy_f_h")) {
            return ((fuzzyFlags & 0xc0) == 192);
        } else if (key.equals("fuzzy_l_n")) {
            return ((fuzzyFlags & 0x300) == 768);
        } else if (key.equals("fuzzy_an_ang")) {
            return ((fuzzyFlags & 0xc00) == 3072);
        } else if (key.equals("fuzzy_en_eng")) {
            return ((fuzzyFlags & 0x3000) == 12288);
        } else if (key.equals("fuzzy_in_ing")) {
            return ((fuzzyFlags & 0xc000) == 49152);
        } else if (key.equals("fuzzy_r_l")) {
            // 0x300000 is 3145728: bits 20 and 21, above the gap at bits 16 to 19.
            return ((fuzzyFlags & 0x300000) == 3145728);
        } else if (key.equals("fuzzy_k_g")) {
            return ((fuzzyFlags & 0xc00000) == 12582912);
        }
        // Any key not listed counts as disabled.
        return false;
    }

    /* (non-Javadoc)
     * @see com.iflytek.inputmethod.setting.view.preference.AbstractSettingPage#getPageType()
     */
    @Override
    public int getPageType() {
        // The value BasicSettings sends to its navigator when the fuzzy entry is clicked.
        return 3584;
    }

    /* (non-Javadoc)
     * @see com.iflytek.inputmethod.setting.view.preference.AbstractSettingPage#getContentView()
     */
    @Override
    public View getContentView() {
        // No custom view; the page uses the preference resource from getStatus.
        return null;
    }

    /* (non-Javadoc)
     * @see com.iflytek.inputmethod.setting.view.preference.AbstractSettingPage#getStatus()
     */
    @Override
    public int getStatus() {
        // The preference XML resource for this page.
        return R.xml.input_settings_fuzzy;
    }
}
