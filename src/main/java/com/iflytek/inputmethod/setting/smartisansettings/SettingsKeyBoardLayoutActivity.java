/*
 * Lets the user pick one of four keyboard layouts, stored in int setting 4118 as 0 to 3, and open
 * a layout preview. Tapping a layout row that differs from the stored value does several things.
 * It registers a StatusCallback once, asks the service through setStatus to switch, and shows a
 * progress dialog while waitingForLayout is true. finishWaiting ends that wait and redraws the
 * check marks. refreshCheckStates marks the row for the stored layout. It runs on resume, on
 * connection while visible, and from finishWaiting.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.inputmethod.service.data.ipc.StatusCallback;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.SettingLauncher;
import com.iflytek.inputmethod.setting.smartisansettings.widget.SettingItemCheck;
import com.iflytek.inputmethod.smartisan.R;

public final class SettingsKeyBoardLayoutActivity extends SettingsBaseActivity
        implements OnClickListener, ConnectionListener {

    private SettingItemCheck defaultLayoutCheck;
    private SettingItemCheck spotLineLayoutCheck;
    private SettingItemCheck doubleLayoutCheck;
    private SettingItemCheck historyLayoutCheck;

    MainServiceClient imeService;

    boolean visible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ime_layout_keyboard_layout);
        setupTitle();

        // The handler is created only once per activity instance and is given this activity.
        if (layoutStateListener == null) {
            layoutStateListener = new KeyBoardLayoutHandler(this, (byte) 0);
        }
        imeService = (MainServiceClient) ServiceManager.acquire(
                getApplicationContext(), 16);
        if (!imeService.isConnected()) {
            imeService.addListener(this);
        }

        defaultLayoutCheck = (SettingItemCheck) findViewById(
                R.id.keyboard_default_layout_settings);
        defaultLayoutCheck.setOnClickListener(this);
        // The default row shows its check before the service answers. refreshCheckStates corrects
        // it once the stored layout is known.
        defaultLayoutCheck.setCheckVisible(true);
        spotLineLayoutCheck = (SettingItemCheck) findViewById(
                R.id.keyboard_spot_line_layout_settings);
        spotLineLayoutCheck.setOnClickListener(this);

        doubleLayoutCheck = (SettingItemCheck) findViewById(
                R.id.keyboard_double_layout_settings);
        doubleLayoutCheck.setOnClickListener(this);

        historyLayoutCheck = (SettingItemCheck) findViewById(
                R.id.keyboard_history_layout_settings);
        historyLayoutCheck.setOnClickListener(this);

        Button previewButton = (Button) findViewById(R.id.layout_preview);
        previewButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Preview launches the setting screen with code 8960 and a bundle whose try type is the
        // layout. It does not change the stored layout.
        if (v.getId() == R.id.layout_preview) {
            Bundle bundle = new Bundle();
            bundle.putString("try_skin_type", "try_skin_type_layout");
            SettingLauncher.launch(
                    getApplicationContext(),
                    bundle,
                    8960);
        } else {
            // Starting from the stored value means an unknown view id leaves selectedLayout equal
            // to it, so the change branch below is skipped.
            int selectedLayout = imeService.getIntSetting(4118);
            switch (v.getId()) {
                case R.id.keyboard_default_layout_settings:
                    selectedLayout = 0;
                    break;
                case R.id.keyboard_spot_line_layout_settings:
                    selectedLayout = 1;
                    break;
                case R.id.keyboard_double_layout_settings:
                    selectedLayout = 2;
                    break;
                case R.id.keyboard_history_layout_settings:
                    selectedLayout = 3;
                    break;
                default:
                    ;
            }
            // Only a real change starts a switch, so tapping the row already selected does
            // nothing. For example, with 0 stored, tapping the double row gives 2, which differs,
            // so setStatus(2) runs and the wait dialog appears.
            if (selectedLayout != imeService.getIntSetting(4118)) {
                // The status callback is registered with the service on the first real change and
                // kept for later ones.
                if (layoutChangeListener == null) {
                    layoutChangeListener = new KeyBoardLayoutSettingListener(this);
                    imeService.addStateListener(layoutChangeListener);
                }
                imeService.setStatus(selectedLayout);
                // The dialog is built once and reused. Its cancel listener is null, so cancelling
                // only closes it and leaves waitingForLayout set.
                if (waitDialog == null) {
                    waitDialog = DialogUtils.createProgressDialog(
                            (Context) this,
                            getString(R.string.layout_try),
                            getString(R.string.setting_layoutshop_waiting_text),
                            (DialogInterface.OnCancelListener) null,
                            getString(R.string.button_text_cancel));
                }
                // A second tap during a wait reaches here with the dialog already showing, and
                // this guard keeps show from being called again.
                if (!waitDialog.isShowing()) {
                    waitDialog.show();
                }
                // This tells finishWaiting that there is a dialog to dismiss.
                waitingForLayout = true;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared in onStop, so onConnected redraws only while the screen is visible.
        visible = true;
        refreshCheckStates();
    }

    void refreshCheckStates() {
        // Values outside 0 to 3 leave the check marks as they were.
        if (imeService.isConnected()) {
            int layout = imeService.getIntSetting(4118);
            switch (layout) {
                case 0:
                    defaultLayoutCheck.setCheckVisible(true);
                    spotLineLayoutCheck.setCheckVisible(false);
                    doubleLayoutCheck.setCheckVisible(false);
                    historyLayoutCheck.setCheckVisible(false);
                    break;
                case 1:
                    defaultLayoutCheck.setCheckVisible(false);
                    spotLineLayoutCheck.setCheckVisible(true);
                    doubleLayoutCheck.setCheckVisible(false);
                    historyLayoutCheck.setCheckVisible(false);
                    break;
                case 2:
                    defaultLayoutCheck.setCheckVisible(false);
                    spotLineLayoutCheck.setCheckVisible(false);
                    doubleLayoutCheck.setCheckVisible(true);
                    historyLayoutCheck.setCheckVisible(false);
                    break;
                case 3:
                    defaultLayoutCheck.setCheckVisible(false);
                    spotLineLayoutCheck.setCheckVisible(false);
                    doubleLayoutCheck.setCheckVisible(false);
                    historyLayoutCheck.setCheckVisible(true);
                    break;
                default:
                    ;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        visible = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs even when the connection listener was never added because the client was
        // already connected.
        imeService.removeListener(this);
        ServiceManager.release(getApplicationContext(), 16);
        ServiceManager.release(getApplicationContext(), 48);
    }

    /**
     * True from a layout change request until finishWaiting runs.
     */
    boolean waitingForLayout;
    private Dialog waitDialog;
    /**
     * Set on the first real layout change and never replaced or removed within this class.
     */
    private StatusCallback layoutChangeListener;
    /**
     * Created in onCreate when still null.
     */
    KeyBoardLayoutHandler layoutStateListener;

    /**
     * The check marks are refreshed whether or not a wait was pending. A call with no pending wait
     * just redraws them from the stored layout.
     */
    protected void finishWaiting() {
        if (waitingForLayout) {
            if (null != waitDialog) {
                waitDialog.dismiss();
                waitingForLayout = false;
            }
            waitingForLayout = false;
        }
        refreshCheckStates();
    }

    @Override
    public void onConnected() {
        if (visible) {
            refreshCheckStates();
        }
    }

    @Override
    public void onDisconnected() {
    }
}
