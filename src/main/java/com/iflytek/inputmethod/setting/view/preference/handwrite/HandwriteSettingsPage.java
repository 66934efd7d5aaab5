/*
 * Binds the handwriting preferences of the hosting PreferenceActivity to values kept by the main
 * settings client and the external assist manager. The constructor acquires both services. For any
 * service not yet connected, it registers this page so that onConnected can reload the values once
 * both are up. onNewIntent looks up the preferences by key, attaches listeners and copies the
 * stored values in; onPause writes them back and broadcasts the gesture switch state. onPause
 * relies on the preference fields that onNewIntent sets, and onDestroy undoes the constructor's
 * registrations and acquisitions.
 */
package com.iflytek.inputmethod.setting.view.preference.handwrite;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.iflytek.inputmethod.setting.SettingLauncher;
import com.iflytek.inputmethod.setting.view.preference.AbstractSettingPage;
import com.iflytek.inputmethod.setting.view.preference.ListPreferenceHelper;
import com.iflytek.inputmethod.smartisan.R;

public final class HandwriteSettingsPage extends AbstractSettingPage implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener, ConnectionListener
{

    private StrokeWidthPreference strokeWidthPreference;
    private ColorPickerPreference strokeColorPreference;
    private ListPreference portPreference;
    private ListPreference sensitivePreference;
    private CheckBoxPreference gestureSwitchPreference;
    private ListPreference areaPreference;
    private ListPreference cloudPreference;
    private CheckBoxPreference pinyinTipPreference;
    private PreferenceScreen gestureDisplayScreen;
    /**
     * Must be a PreferenceActivity, because onNewIntent casts it to look up every preference.
     */
    protected Context context;
    private MainServiceClient settingManager;
    private ExternalAssistManager assistManager;
    /**
     * True from onNewIntent until onPause; onConnected reloads values only while this is set.
     */
    private boolean listening;
    private WriteRecognizeSpeedPreference penUpTimePreference;

    /**
     * A service that is already connected needs no listener; for one that is not, onConnected
     * later triggers a reload of the values.
     */
    public HandwriteSettingsPage(Context context)
    {
        this.context = context;
        settingManager = (MainServiceClient)ServiceManager.acquire(this.context, 16);
        if (!settingManager.isConnected())
            settingManager.addListener(this);
        assistManager = (ExternalAssistManager)ServiceManager.acquire(this.context, 48);
        if (!assistManager.isConnected())
            assistManager.addListener(this);
    }

    @Override
    public final int getPreferencesResId()
    {
        return R.xml.handwrite_settings;
    }

    @Override
    public final int getPageType()
    {
        return 3072;
    }

    @Override
    public final View getContentView()
    {
        return null;
    }

    /**
     * Fires as each service connects, but the reload waits until both are connected and the page
     * is between onNewIntent and onPause. Passing a null intent works because onNewIntent never
     * reads its argument.
     */
    @Override
    public final void onConnected()
    {
        if (settingManager.isConnected() && assistManager.isConnected() && listening)
            onNewIntent(null);
    }

    @Override
    public final void onCreate(Intent intent)
    {
    }

    /**
     * Listeners are removed before the services are released, matching the acquisitions of ids 16
     * and 48 made in the constructor.
     */
    @Override
    public final void onDestroy()
    {
        assistManager.removeListener(this);
        settingManager.removeListener(this);
        ServiceManager.release(context, 16);
        ServiceManager.release(context, 48);
    }

    @Override
    public final void onDisconnected()
    {
    }

    /**
     * The port, area, cloud, pinyin tip and gesture display preferences are looked up with null
     * checks. Sensitivity, gesture switch, stroke width, stroke color and pen-up time are used
     * directly, so the preference XML must contain them.
     */
    @Override
    public final void onNewIntent(Intent intent)
    {
    	listening = true;
        portPreference = (ListPreference)((PreferenceActivity)context).findPreference(context.getString(R.string.handwrite_port_recomanner_setting_key));
        if (portPreference != null)
            portPreference.setOnPreferenceChangeListener(this);
        sensitivePreference = (ListPreference)((PreferenceActivity)context).findPreference(context.getString(R.string.setting_write_sensitive_key));
        sensitivePreference.setOnPreferenceChangeListener(this);
        gestureSwitchPreference = (CheckBoxPreference)((PreferenceActivity)context).findPreference(context.getString(R.string.setting_gesture_switch_key));
        pinyinTipPreference = (CheckBoxPreference)((PreferenceActivity)context).findPreference(context.getString(R.string.setting_handwriting_pinyin_tip_key));
        strokeWidthPreference = (StrokeWidthPreference)((PreferenceActivity)context).findPreference(context.getString(R.string.setting_stroke_width_key));
        // The stroke width, stroke color and pen-up time preferences receive the settings client
        // itself instead of a value copied in here, and none of them is read in onPause.
        strokeWidthPreference.setSettings(settingManager);
        strokeColorPreference = (ColorPickerPreference)((PreferenceActivity)context).findPreference(context.getString(R.string.setting_stroke_color_key));
        strokeColorPreference.setSettings(settingManager);
        areaPreference = (ListPreference)((PreferenceActivity)context).findPreference(context.getString(R.string.handwrite_area_setting_key));
        if (areaPreference != null)
            areaPreference.setOnPreferenceChangeListener(this);
        cloudPreference = (ListPreference)((PreferenceActivity)context).findPreference(context.getString(R.string.handwrite_cloud_setting_key));
        if (cloudPreference != null)
            cloudPreference.setOnPreferenceChangeListener(this);
        gestureDisplayScreen = (PreferenceScreen)((PreferenceActivity)context).findPreference(context.getString(R.string.setting_gesture_display_title_key));
        if (gestureDisplayScreen != null)
            gestureDisplayScreen.setOnPreferenceClickListener(this);
        penUpTimePreference = (WriteRecognizeSpeedPreference)((PreferenceActivity)context).findPreference(context.getString(R.string.setting_penuppu_time_key));
        penUpTimePreference.setSettings(settingManager);
        if (portPreference != null)
        {
            // ListPreference values are strings, so each stored int is converted with
            // String.valueOf here and parsed back with Integer.parseInt in onPause.
            int i = settingManager.getIntSetting(4098);
            portPreference.setValue(String.valueOf(i));
            // Setting the summary after the value makes it show the entry label for the stored
            // number; for example, a stored 2 shows the label whose entry value is "2".
            portPreference.setSummary(portPreference.getEntry());
        }
        if (pinyinTipPreference != null)
            pinyinTipPreference.setChecked(settingManager.getFlag(8193));
        sensitivePreference.setValue(String.valueOf(settingManager.getIntSetting(4099)));
        sensitivePreference.setSummary(sensitivePreference.getEntry());
        gestureSwitchPreference.setChecked(settingManager.getFlag(8194));
        if (areaPreference != null)
        {
                int i = settingManager.getIntSetting(4100);
                // the stored value 2 is shown as value 1
                if (i == 2)
                    i = 1;
                areaPreference.setValue(String.valueOf(i));
                // The area list is enabled whenever it exists, whatever the stored value.
                areaPreference.setEnabled(true);
            areaPreference.setSummary(areaPreference.getEntry());
        }
        if (cloudPreference != null)
        {
            int i = settingManager.getIntSetting(4101);
            // -1 means unset: fall back to the assist service's value
            if (i == -1)
                i = assistManager.getIntSetting("110002");
            cloudPreference.setValue(String.valueOf(i));
            cloudPreference.setSummary(cloudPreference.getEntry());
        }
    }

    /**
     * Nothing is written or broadcast unless the settings client is connected, so edits made while
     * it is disconnected are not kept. The area value is saved as displayed, so a stored 2 that
     * was shown as 1 and left untouched is written back as 1.
     */
    @Override
    public final void onPause()
    {
    	listening = false;
        if(settingManager.isConnected())
		{
			if (portPreference != null)
				settingManager.setIntSetting(4098, Integer.parseInt(portPreference.getValue()));
			if (pinyinTipPreference != null)
				settingManager.setFlag(8193, pinyinTipPreference.isChecked());
			settingManager.setIntSetting(4099, Integer.parseInt(sensitivePreference.getValue()));
			settingManager.setFlag(8194, gestureSwitchPreference.isChecked());
			// The broadcast carries parameter type 1 and the gesture switch state to receivers of
			// this action. It is sent on every connected pause, whether or not the switch changed.
			Intent intent = new Intent("com.iflytek.inputmethod.action_engine_param_changed");
			intent.putExtra("extra_engine_param_type", 1);
			intent.putExtra("extra_engine_param_value", gestureSwitchPreference
			                .isChecked());
			context.sendBroadcast(intent);
			if (areaPreference != null)
				settingManager.setIntSetting(4100, Integer.parseInt(areaPreference.getValue()));
			if (cloudPreference != null)
				settingManager
				                .setIntSetting(4101, Integer.parseInt(cloudPreference.getValue()));
			}
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus)
    {
    }

    /**
     * Every change is accepted by returning true. The pinyin tip and gesture switch checkboxes get
     * no change listener; their state is read only in onPause.
     */
    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue)
    {
        if (preference == portPreference)
            ListPreferenceHelper.updateValue(portPreference, newValue);
        else if (preference == sensitivePreference)
            ListPreferenceHelper.updateValue(sensitivePreference, newValue);
        else if (preference == areaPreference)
        {
            ListPreferenceHelper.updateValue(areaPreference, newValue);
            // show the hint for area value 3 only once
            if (!settingManager.getFlag(8213))
            {
                int i = Integer.parseInt(areaPreference.getValue());
                if (i == 3)
                {
                    settingManager.setFlag(8213, true);
                    ((AlertDialog) DialogUtils.createMessageDialogWithPositive(
                                    context, context.getString(R.string.setting_ref_title),
                                    context.getString(R.string.handwrite_area_setting_title_toast), (DialogInterface.OnClickListener) null,
                                    context.getString(R.string.button_text_iknown))).show();
                }
            }
        }
        else if (preference == cloudPreference)
            ListPreferenceHelper.updateValue(cloudPreference, newValue);
        return true;
    }

    /**
     * Only the gesture display screen is handled. It launches setting page 4864 with the web link
     * extra "#gesture" and returns true; any other preference returns false.
     */
    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        boolean isWorked = false;
        if (preference == gestureDisplayScreen)
        {
            Bundle b = new Bundle();
            b.putString("extra_web_link", "#gesture");
            SettingLauncher.launch(context, b, 4864);
            isWorked = true;
        }
        return isWorked;
    }
}
