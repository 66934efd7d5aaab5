/*
 * Page with two entries found in the hosting PreferenceActivity. onNewIntent attaches this object
 * as their click listener: the keyboard symbol entry opens page 9984 (CustomSymbolGuide's page
 * id), and the clear entry asks for confirmation before RecoverAllListener restores the default
 * symbols. The context and inputService fields are package-private and are read by
 * RecoverAllListener. Nothing is saved by saveValues. onDestroy releases service 16 and sets
 * inputService to null, after which the confirm handler has no service to call.
 */
package com.iflytek.inputmethod.setting.view.preference.pages;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.View;

import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.SettingLauncher;
import com.iflytek.inputmethod.setting.view.preference.AbstractSettingPage;
import com.iflytek.inputmethod.smartisan.R;

/**
 * The view and controller for the custom symbol settings
 * 
 */
public final class CustomSymbolSettings extends AbstractSettingPage implements
        Preference.OnPreferenceClickListener {
    /**
     * Must be the hosting PreferenceActivity for the casts in onNewIntent; RecoverAllListener also
     * uses it to show its toast.
     */
    Context context;

    /**
     * RecoverAllListener calls restoreDefaultSymbols on this field, so it must stay set until the
     * dialog is dismissed.
     */
    MainServiceClient inputService;

    /**
     * Keyboard symbol preference
     */
    private PreferenceScreen keyboardSymbolPref;

    /**
     * clear all preference
     */
    private PreferenceScreen clearPref;

    /**
     * Construct function
     * 
     * @param context The context
     */
    public CustomSymbolSettings(Context context) {
        this.context = context;
        // Id 16 is the same id released in onDestroy.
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
        // keyboard symbol settings preference
        keyboardSymbolPref = (PreferenceScreen) ((PreferenceActivity) context)
                .findPreference(context.getString(R.string.settings_custom_keyboard_symbol_key));
        // Not null-checked: the preference XML must define this key, or this line throws.
        keyboardSymbolPref.setOnPreferenceClickListener(this);

        // clear all custom symbol settings preference
        clearPref = (PreferenceScreen) ((PreferenceActivity) context)
                .findPreference(context.getString(R.string.settings_custom_symbol_clear_key));
        // Clicks on this entry only open the confirmation dialog; nothing is cleared here.
        clearPref.setOnPreferenceClickListener(this);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.iflytek.inputmethod.setting.view.preference.AbstractSettingPage#saveValues()
     */
    @Override
    public void saveValues() {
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
        // From here on, any handler that reads inputService finds null.
        inputService = null;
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
        // The same value BasicSettings passes to its navigator when the custom symbol entry is
        // clicked.
        return 9728;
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
        return R.xml.custom_symbol_settings;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.preference.Preference.OnPreferenceClickListener#onPreferenceClick(android.preference.Preference)
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Returns true for the two known entries and false for any other preference.
        if (preference == keyboardSymbolPref) {
            // No extras are passed; 9984 matches CustomSymbolGuide.getPageId().
            SettingLauncher.launch(context, null, 9984);
            return true;
        } else if (preference == clearPref) {
            // Create Dialog
            DialogUtils.createConfirmDialog(context, context
                    .getString(R.string.setting_recover_all_title), context
                    .getString(R.string.sure_recover_all_title), context
                    .getString(R.string.button_text_confirm), new RecoverAllListener(this), context
                    .getString(R.string.button_text_cancel), null).show();

            // The symbols are restored only when the confirm button runs RecoverAllListener; the
            // cancel button is given no listener.
            return true;
        }
        // Unknown preferences are reported as not handled.
        return false;
    }
}
