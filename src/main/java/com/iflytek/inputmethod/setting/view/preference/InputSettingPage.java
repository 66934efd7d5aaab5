/*
 * Main input-settings page. The constructor binds to two services through ServiceManager, and
 * onNewIntent looks up six preferences in the hosting PreferenceActivity and attaches click
 * handling to them. Five of those preferences are forwarded to the ActivityResultHandler as
 * onActivityResult calls, each with its own request code and result code 1, so the host decides
 * what to open. The sixth opens a confirmation dialog whose confirm button runs
 * RecoverAllClickListener against this page's package-visible fields. The context must be the
 * PreferenceActivity itself, because onNewIntent casts it.
 */
package com.iflytek.inputmethod.setting.view.preference;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;

import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.view.manager.base.ActivityResultHandler;
import com.iflytek.inputmethod.smartisan.R;

/**
 * 输入设置的主页面
 *
 */
public final class InputSettingPage extends AbstractSettingPage implements Preference.OnPreferenceClickListener, ConnectionListener {
    /**
     * Package-visible so that RecoverAllClickListener can read this field directly, together with
     * assistManager and context.
     */
    MainServiceClient mainService;
    ExternalAssistManager assistManager;
    Context context;

    private ActivityResultHandler resultHandler;

    private Preference basicPref;
    private Preference displayPref;
    private Preference speechPref;
    private Preference writingPref;
    private Preference notificationPref;
    private Preference recoverAllPref;
    private Dialog dialog;

    public InputSettingPage(Context context, ActivityResultHandler resultHandler){
        this.context = context;
        this.resultHandler = resultHandler;
        // Each acquire here is paired with a release of the same id in onDestroy. The page
        // registers as a connection listener on both services, but its onConnected and
        // onDisconnected do nothing.
        mainService = (MainServiceClient)ServiceManager.acquire(context, 16);
        mainService.addListener(this);
        assistManager = (ExternalAssistManager) ServiceManager.acquire(context, 48);
        assistManager.addListener(this);
    }

    @Override
    public void onCreate(Intent intent) {
    }


    @Override
    public void onNewIntent(Intent intent) {
        // Each lookup is null-checked, so a key missing from the loaded XML is skipped. The field
        // then stays null and never matches a clicked preference in onPreferenceClick.
        basicPref =  ((PreferenceActivity) context).findPreference(context.getString(R.string.setting_basic_key));
        if(basicPref != null)
            basicPref.setOnPreferenceClickListener(this);
        displayPref = ((PreferenceActivity) context).findPreference(context.getString(R.string.setting_display_key));
        if(displayPref != null)
            displayPref.setOnPreferenceClickListener(this);
        speechPref =  ((PreferenceActivity) context).findPreference(context.getString(R.string.setting_speech_key));
        if(speechPref != null)
            speechPref.setOnPreferenceClickListener(this);
        writingPref =  ((PreferenceActivity) context).findPreference(context.getString(R.string.setting_wrtiing_key));
        if(writingPref != null)
            writingPref.setOnPreferenceClickListener(this);
        notificationPref = ((PreferenceActivity) context).findPreference(context.getString(R.string.setting_notificition_all_key));
        if(notificationPref != null)
            notificationPref.setOnPreferenceClickListener(this);
        recoverAllPref = ((PreferenceActivity) context).findPreference(context.getString(R.string.setting_recover_all_key));
        if(recoverAllPref != null)
            recoverAllPref.setOnPreferenceClickListener(this);
    }

    /**
     * This override replaces the parent's onPause, so saveValues is not called when this page
     * pauses.
     */
    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        ServiceManager.release(context, 16);
        ServiceManager.release(context, 48);
        // Dismissing here keeps a confirmation dialog from outliving the page.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public int getPageType() {
        return 2048;
    }

    /**
     * Returns the page's preference XML directly instead of going through getPreferencesResId,
     * which stays 0 for this class.
     */
    @Override
    public int getStatus() {
        return R.xml.input_settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Returns true only for the five forwarded preferences. For example, a click on
        // displayPref calls onActivityResult(2560, 1, null) and returns true, while the
        // recover-all branch and unknown preferences return false.
        boolean handled = false;
        if(preference == basicPref){
            resultHandler.onActivityResult(2304, 1, null);
            handled = true;
        }else if(preference == displayPref){
            resultHandler.onActivityResult(2560, 1, null);
            handled = true;
        }else if(preference == speechPref){
            resultHandler.onActivityResult(2816, 1, null);
            handled = true;
        }else if (preference == writingPref) {
            resultHandler.onActivityResult(3072, 1, null);
            handled = true;
        } else if(preference == notificationPref){
            resultHandler.onActivityResult(3328, 1, null);
            handled = true;
        }else if(preference == recoverAllPref){
            // A new dialog is built on every click and replaces the field. The cancel button is
            // given no listener.
            dialog = DialogUtils.createConfirmDialog(context, context.getString(R.string.setting_recover_all_title),
                    context.getString(R.string.sure_recover_all_title), context.getString(R.string.button_text_confirm),
                    new RecoverAllClickListener(this), context.getString(R.string.button_text_cancel), null);
            dialog.show();
        }
        return handled;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected() {
    }
}
