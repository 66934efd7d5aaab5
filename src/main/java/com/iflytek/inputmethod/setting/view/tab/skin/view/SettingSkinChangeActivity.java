/*
 * Settings screen that turns the automatic skin change on or off and edits its update interval,
 * its network type and its shake option. onCreate acquires the data service and the assist
 * service. initViews reads those services to fill the views, then sets the first state either by
 * posting message 1 to SkinChangeHandler or by asking the data manager whether the skin change
 * exists. The four show*State methods each set the visible rows, the button text and enableStatus.
 * onClick reads enableStatus to choose between disabling, downloading after network, storage and
 * permission checks, or enabling behind a waiting dialog. onStop cancels any running skin change,
 * and onDestroy clears pending handler messages and releases both services.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.common.util.device.StorageUtils;
import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.inputmethod.permission.PermissionHelper;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.data.DataManager;
import com.iflytek.inputmethod.service.data.ipc.ValueCallback;
import com.iflytek.inputmethod.service.data.module.theme.ThemeInfo;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.SettingLauncher;
import com.iflytek.inputmethod.setting.view.tab.skin.data.entity.LocalSkinData;
import com.iflytek.inputmethod.smartisan.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 皮肤自动更换设置界面
 *
 */
public class SettingSkinChangeActivity extends Activity implements View.OnClickListener {

    //destroyed
    boolean destroyed;
    /**
     * Set only at the end of initViews, so any later call returns at once and the views, listeners
     * and handler are built a single time.
     */
    boolean initialized;
    //theme data manager
    DataManager skinData;
    /**
     * Set to true in the constructor and again before every enable attempt, in both onClick and
     * retryEnable.
     */
    boolean waitingForPermission;
    //theme handler
    SkinChangeHandler handler;
    /**
     * Assist service acquired under id 48; its logger receives the statistics events, and it holds
     * dataListener from onCreate onwards.
     */
    private ExternalAssistManager serviceHelper;
    private ConnectionListener dataListener;

    //user interface
    TextView titleText;

    ScrollView skinChangeLayout;
    TextView descriptionText;
    ImageView statusIcon;
    TextView statusText;
    TextView refText;
    Button enableButton;
    LinearLayout updateSettingLayout;
    TextView updateSettingText;
    LinearLayout updateWapSettingLayout;
    TextView updateWapSettingText;
    LinearLayout updateCheckboxLayout;
    LinearLayout settingTryLayout;
    CheckBox updateCheckbox;
    TextView settingTryButtonText;

    /**
     * Built lazily by the first showWaitingDialog call and reused after that.
     */
    private Dialog waitingDialog;
    /**
     * Passed to enableSkinChange on every enable attempt; built once in the constructor.
     */
    private ValueCallback<Boolean> enableCallback;

    /**
     * 0 when disabled or while enabling, 1 when enabled, 2 when the skin change still has to be
     * downloaded; onClick branches on this value.
     */
    int enableStatus;
    final private int noneValue = 0;
    /**
     * Set in onStop and cleared in onResume.
     */
    boolean stopped;

    /**
     * Both listeners keep this activity and exist before onCreate runs, so dataListener is ready
     * when onCreate registers it.
     */
    public SettingSkinChangeActivity() {
        waitingForPermission = true;
        enableStatus = noneValue;
        dataListener = new SettingSkinCallback(this);
        enableCallback = new ThemeLoadListener(this);
    }

    /**
     * Reads skinData throughout, so it can only run after onCreate has acquired the data service.
     */
    void initViews() {
        if (initialized) {
            return;
        }
        skinChangeLayout = (ScrollView) findViewById(R.id.skin_change_layout);
        updateCheckboxLayout = (LinearLayout) findViewById(R.id.skin_change_update_checkbox_layout);
        updateCheckbox = (CheckBox) findViewById(R.id.preference_checkbox_checkbox);
        // The checkbox starts from the stored shake preference; clicks on its row write that
        // preference back.
        updateCheckbox.setChecked(skinData.getPreferenceSettings().isSkinChangeShake());
        updateCheckboxLayout.setOnClickListener(this);
        refText = (TextView) findViewById(R.id.skin_change_ref);
        refText.setText(getResources().getString(R.string.skin_change_ref));
        titleText = (TextView) findViewById(R.id.skin_change_title);
        statusIcon = (ImageView) findViewById(R.id.skin_change_status_icon);
        statusText = (TextView) findViewById(R.id.skin_change_status);
        descriptionText = (TextView) findViewById(R.id.skin_change_description);
        enableButton = (Button) findViewById(R.id.skin_change_enable_btn);
        enableButton.setOnClickListener(this);
        updateSettingLayout = (LinearLayout) findViewById(R.id.skin_change_update_setting_layout);
        updateWapSettingLayout = (LinearLayout) findViewById(R.id.skin_change_update_setting_wap_layout);
        updateSettingText = (TextView) findViewById(R.id.skin_change_update_setting);
        updateWapSettingText = (TextView) findViewById(R.id.skin_change_update_wap_setting);
        settingTryLayout = (LinearLayout) findViewById(R.id.skin_change_setting_try_layout);
        settingTryButtonText = (TextView) findViewById(R.id.skin_change_setting_try_button);
        settingTryButtonText.setOnClickListener(this);
        updateSettingText.setOnClickListener(this);
        updateWapSettingText.setOnClickListener(this);
        // Type 1 is the update interval and type 2 the network type, the same codes used by
        // showAutoUpdateDialog and getAutoUpdateIndex.
        String hzText = getAutoUpdateText(1);
        if (hzText != null) {
            updateSettingText.setText(hzText);
        } else {
            updateSettingText.setText(getString(R.string.skin_change_auto_update_hz));
        }
        String wapText = getAutoUpdateText(2);
        if (wapText != null) {
            updateWapSettingText.setText(wapText);
        } else {
            updateWapSettingText.setText(getString(R.string.skin_change_auto_update_wap_type_wifi));
        }
        titleText.setText(R.string.skin_change_title_name);
        descriptionText.setText(R.string.skin_change_desc_text);
        settingTryButtonText.setText(R.string.skin_change_try_setting_text);
        handler = new SkinChangeHandler(this, this);
        // When already enabled, any queued message 1 is removed before one is posted, so only one
        // is pending. Otherwise ThemeStateListener receives the result of asking whether the skin
        // change exists.
        if (skinData.getInnerPreferences().isSkinChangeEnabled()) {
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        } else {
            // wait until the skin manager is ready before loading the data
            skinData.getDataManager().checkSkinChangeExist(new ThemeStateListener(this));
        }
        initialized = true;
    }

    /**
     * Shows the try, interval and network rows and the shake checkbox, and sets enableStatus to 1
     * so the next button click takes the disable path.
     */
    void showEnabledState() {
        settingTryLayout.setVisibility(View.VISIBLE);
        updateSettingLayout.setVisibility(View.VISIBLE);
        updateWapSettingLayout.setVisibility(View.VISIBLE);
        enableButton.setText(R.string.skin_change_disable_text);
        statusText.setText(R.string.skin_change_enable_com);
        enableStatus = 1;
        statusText.setTextColor(getResources().getColor(R.color.plugin_status_enable_color));
        statusIcon.setImageResource(R.drawable.plugin_on);
        refText.setVisibility(View.GONE);
        updateCheckboxLayout.setVisibility(View.VISIBLE);
        updateSettingText.setClickable(true);
        updateWapSettingText.setClickable(true);
        enableButton.setClickable(true);
    }

    /**
     * Hides the setting rows and also stores the enabled flag as false, so a later initViews takes
     * the checkSkinChangeExist path instead of posting message 1.
     */
    void showDisabledState() {
        settingTryLayout.setVisibility(View.GONE);
        updateSettingLayout.setVisibility(View.GONE);
        updateWapSettingLayout.setVisibility(View.GONE);
        enableButton.setText(R.string.skin_change_enable_text);
        statusText.setText(R.string.skin_change_not_enable);
        enableStatus = 0;
        statusText.setTextColor(getResources().getColor(R.color.plugin_status_disable_color));
        statusIcon.setImageResource(R.drawable.plugin_off);
        refText.setVisibility(View.VISIBLE);
        updateCheckboxLayout.setVisibility(View.GONE);
        skinData.getInnerPreferences().setSkinChangeEnabled(false);
        enableButton.setClickable(true);
    }

    /**
     * Looks the same as the disabled state, but sets enableStatus to 2 so the button runs the
     * download checks. Unlike showDisabledState, it leaves the stored enabled flag unchanged.
     */
    void showNeedDownloadState() {
        settingTryLayout.setVisibility(View.GONE);
        updateSettingLayout.setVisibility(View.GONE);
        updateWapSettingLayout.setVisibility(View.GONE);
        enableButton.setText(R.string.skin_change_first_enable);
        statusText.setText(R.string.skin_change_not_enable);
        enableStatus = 2;
        statusText.setTextColor(getResources().getColor(R.color.plugin_status_disable_color));
        statusIcon.setImageResource(R.drawable.plugin_off);
        refText.setVisibility(View.VISIBLE);
        updateCheckboxLayout.setVisibility(View.GONE);
        updateSettingText.setClickable(true);
        updateWapSettingText.setClickable(true);
        enableButton.setClickable(true);
    }

    /**
     * Makes the button and both setting texts unclickable so a second enable cannot start while
     * one runs. enableStatus goes back to 0, and the shake row keeps whatever visibility it had.
     */
    void showEnablingState() {
        settingTryLayout.setVisibility(View.GONE);
        updateSettingLayout.setVisibility(View.GONE);
        updateWapSettingLayout.setVisibility(View.GONE);
        enableButton.setText(R.string.skin_change_enableing_text);
        statusText.setText(R.string.skin_change_not_enable);
        enableStatus = 0;
        statusText.setTextColor(getResources().getColor(R.color.plugin_status_disable_color));
        statusIcon.setImageResource(R.drawable.plugin_off);
        refText.setVisibility(View.VISIBLE);
        updateSettingText.setClickable(false);
        updateWapSettingText.setClickable(false);
        enableButton.setClickable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setting_skin_change);

        // Ids 19 and 48 are released with the same ids in onDestroy.
        skinData = (DataManager) ServiceManager.acquire(this, 19);
        serviceHelper = (ExternalAssistManager) ServiceManager.acquire(this, 48);

        serviceHelper.addListener(dataListener);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        stopped = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
        dismissWaitingDialog();
        // Cancels any skin change still running once the screen is no longer visible.
        skinData.getDataManager().cancelSkinChange();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // Drops queued messages 1 to 5 before the handler reference is cleared.
        if (handler != null) {
            handler.removeMessages(1);
            handler.removeMessages(2);
            handler.removeMessages(3);
            handler.removeMessages(4);
            handler.removeMessages(5);

            handler = null;
        }

        ServiceManager.release(this, 48);
        ServiceManager.release(this, 19);
        dismissWaitingDialog();
    }

    @Override
    public void onClick(View view) {
        // Clicks that arrive after onDestroy are ignored.
        if (destroyed) {
            return;
        }
        int id = view.getId();
        if (id == R.id.skin_change_enable_btn) {
            // When enabled, the click records FT23003, flushes the logger and posts message 2,
            // replacing any pending one.
            if (enableStatus == 1) {
                HashMap p = new HashMap();
                p.put("opcode", "FT23003");
                sendStatistics(p);
                notifyStatistics();
                handler.removeMessages(2);
                handler.sendEmptyMessage(2);
                return;
            }

            // Every other state records FT23002 before branching.
            HashMap p = new HashMap();
            p.put("opcode", "FT23002");
            sendStatistics(p);
            notifyStatistics();

            if (enableStatus == 2) {
                // Checks run in order: network, then mounted external storage, then write
                // permission. The first one that fails shows a tip dialog and stops there.
                if (!NetworkUtils.isAnyNetworkConnected(this)) {
                    showTipDialog(getString(R.string.skin_change_title_name), getString(R.string.tip_connection_network_fail_dialog));
                } else {
                    if (!StorageUtils.isExternalStorageMounted()) {
                        showTipDialog(getString(R.string.skin_change_title_name), getString(R.string.error_sdcard_invalid));
                    } else {
                        // Request code 1 matches onRequestPermissionsResult. The stored denied
                        // count passed here is raised there on each denial, and
                        // EnablePermissionCallback receives the helper's result.
                        PermissionHelper.requestWritePermission(this, getString(R.string.request_external_storage_permission_title), getString(R.string.request_external_storage_permission_download_dict), getString(R.string.request_permission_button_text), getString(R.string.request_external_storage_permission_download_dict_again), 1, skinData.getInnerPreferences().getExternalStoragePermissionDeniedTimes(), new EnablePermissionCallback(this));
                    }
                }
            } else {
                // State 0 runs the same steps as retryEnable: message 6 is posted after 7000 ms,
                // the waiting dialog is shown, message 4 replaces any pending one, and
                // enableSkinChange is called.
                waitingForPermission = true;
                handler.sendEmptyMessageDelayed(6, 7000L);
                showWaitingDialog();
                handler.removeMessages(4);
                handler.sendEmptyMessage(4);
                startEnable();
            }
        } else if (id == R.id.skin_change_update_setting) {
            showAutoUpdateDialog(1);
        } else if (id == R.id.skin_change_update_wap_setting) {
            showAutoUpdateDialog(2);
        } else if (id == R.id.skin_change_setting_try_button) {
            // getThemeInfo may return null; startThemeTry then launches without theme details.
            ThemeInfo themeInfo = skinData.getDataManager().getThemeInfo();
            startThemeTry(themeInfo);
        } else if (id == R.id.skin_change_update_checkbox_layout) {
            // Flips the checkbox and stores the new value in the same step, so the view and the
            // preference stay equal.
            if (updateCheckbox.isChecked()) {
                updateCheckbox.setChecked(false);
                skinData.getPreferenceSettings().setSkinChangeShake(false);
            } else {
                updateCheckbox.setChecked(true);
                skinData.getPreferenceSettings().setSkinChangeShake(true);
            }
        }

    }

    private void startEnable() {
        // The "triggered_from_enable" tag goes with every enable attempt, from both onClick and
        // retryEnable.
        skinData.getDataManager().enableSkinChange(enableCallback, "triggered_from_enable");
    }

    private void showAutoUpdateDialog(int type) {
        // Type 1 lists the intervals and type 2 the network types; any other type returns without
        // a dialog.
        String message = null;
        String[] autoUpdateStrings = null;
        if (type == 1) {
            message = getResources().getString(R.string.skin_change_auto_update_hz);
            autoUpdateStrings = getResources().getStringArray(R.array.skin_change_auto_update_hz);
        } else if (type == 2) {
            message = getResources().getString(R.string.skin_change_auto_update_wap_type);
            autoUpdateStrings = getResources().getStringArray(R.array.skin_change_auto_update_wap_type);
        }
        if (message == null || autoUpdateStrings == null) {
            return;
        }
        // Preselects the row that matches the stored setting, converted by getAutoUpdateIndex.
        int checkedItem = getAutoUpdateIndex(type);

        DialogInterface.OnClickListener onClickListener = new SkinDialogClickListener(this, autoUpdateStrings, type);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(message);
        builder.setSingleChoiceItems(autoUpdateStrings, checkedItem, onClickListener);
        builder.create().show();

    }

    /**
     * 显示等待对话框
     */
    private void showWaitingDialog() {
        // Does nothing after onDestroy and never shows the dialog twice; its cancel listener is
        // null.
        if (!destroyed) {
            if (waitingDialog == null) {
                waitingDialog = DialogUtils.createProgressDialog(this, getString(R.string.skin_change_theme_try),
                        getString(R.string.setting_themeshop_waiting_text), (DialogInterface.OnCancelListener) null, getString(R.string.button_text_cancel));
            }
            if (!waitingDialog.isShowing()) {
                waitingDialog.show();
            }
        }
    }

    //dismiss waiting dialog
    final void dismissWaitingDialog() {
        if (!destroyed && waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }

    /**
     * Returns null for types other than 1 and 2. If the index is past the end of the array, the
     * default label is returned instead. For example, a stored interval of 7 gives index 3; with
     * only three array entries, the default interval label is used.
     */
    final String getAutoUpdateText(int type) {
        String autoUpdateText = null;
        int index = getAutoUpdateIndex(type);
        if (type == 1) {
            String ss[] = getResources().getStringArray(R.array.skin_change_auto_update_hz);
            if (ss.length > index) {
                autoUpdateText = ss[index];
            } else {
                autoUpdateText = getString(R.string.skin_change_auto_update_hz);
            }

        } else if (type == 2) {
            String ss[] = getResources().getStringArray(R.array.skin_change_auto_update_wap_type);
            if (ss.length > index) {
                autoUpdateText = ss[index];
            } else {
                autoUpdateText = getString(R.string.skin_change_auto_update_wap_type_wifi);
            }
        }
        return autoUpdateText;
    }

    // maps the stored setting value to its position in the choice list
    private int getAutoUpdateIndex(int type) {
        // Interval values 3 and 7 become rows 2 and 3, and any other value, such as 0 or 1, is
        // used as the row itself. Network values 1 and 2 become rows 0 and 1, and others pass
        // through unchanged. Other types give 0.
        int checkedItem = 0;
        if (type == 1) {
            int setautoupdate_hz = skinData.getPreferenceSettings().getSkinChangeInterval();
            checkedItem = setautoupdate_hz;
            if (setautoupdate_hz == 3) {
                checkedItem = 2;
            } else if (setautoupdate_hz == 7) {
                checkedItem = 3;
            }

        } else if (type == 2) {
            int autoUpdateValue = skinData.getPreferenceSettings().getSkinChangeNet();
            checkedItem = autoUpdateValue;
            if (autoUpdateValue == 1) {
                checkedItem = 0;
            } else if (autoUpdateValue == 2) {
                checkedItem = 1;
            }
        }
        return checkedItem;
    }

    void startThemeTry(ThemeInfo themeInfo) {
        // Dismisses the skin change guide, then copies author, description, name and minimum app
        // version into a LocalSkinData with state 280.
        skinData.getInnerPreferences().dismissSkinChangeGuide();
        LocalSkinData curTheme = null;
        if (themeInfo != null) {
            curTheme = new LocalSkinData();
            curTheme.setAuthor(themeInfo.getAuthor());
            curTheme.setDescription(themeInfo.getDescription());
            curTheme.setName(themeInfo.getName());
            curTheme.setState(280);
            curTheme.setMinAppVersion(themeInfo.getMinAppVersion());
        }
        Bundle bundle = new Bundle();
        bundle.putString("try_skin_type", "try_skin_change");
        Bundle tryBundle = new Bundle();
        if (curTheme != null) {
            tryBundle.putParcelable("theme_try_intent_curent_theme_info", curTheme);
        }
        // The nested bundle is always added; it carries the theme only when themeInfo was
        // non-null. The screen is then launched with code 8960.
        bundle.putBundle("theme_try_intent_curent_theme_info_bundle", tryBundle);
        SettingLauncher.launch(this, bundle, 8960);
    }


    private void showTipDialog(String title, String message) {

        // Cancelable dialog with a single confirm button that only closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(SettingSkinChangeActivity.this);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setNegativeButton(R.string.button_text_confirm, null);
        builder.setMessage(message);
        builder.create().show();
    }

    private void sendStatistics(Map p) {
        // Skips the event silently when the assist service or its logger is missing; events are
        // recorded as type 1.
        if (serviceHelper != null && serviceHelper.getLogger() != null) {
            serviceHelper.getLogger().recordMap(1, p);
        }
    }

    private void notifyStatistics() {
        // Flushes the logger under the same null checks as sendStatistics; onClick calls it right
        // after recording an event.
        if (serviceHelper != null && serviceHelper.getLogger() != null) {
            serviceHelper.getLogger().flush();
        }
    }

    /**
     * Repeats the state 0 enable sequence from onClick and is called when the permission is
     * granted; it does nothing once the activity is destroyed.
     */
    final void retryEnable() {
        if (!destroyed) {
            waitingForPermission = true;
            handler.sendEmptyMessageDelayed(6, 7000L);
            showWaitingDialog();
            handler.removeMessages(4);
            handler.sendEmptyMessage(4);
            startEnable();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1, the one onClick passes to requestWritePermission, is handled.
        if (1 == requestCode) {
            // Granted only when the first result is PERMISSION_GRANTED; null or empty results
            // count as a denial.
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                retryEnable();
            } else {
                int count = skinData.getInnerPreferences().getExternalStoragePermissionDeniedTimes();
                Toast.makeText(SettingSkinChangeActivity.this, R.string.request_external_storage_permission_failed_toast_tip, Toast.LENGTH_SHORT).show();
                // Each denial raises the stored count by one; onClick passes this count to the
                // next permission request.
                skinData.getInnerPreferences().setExternalStoragePermissionDeniedTimes(count + 1);

            }
        }
    }


}
