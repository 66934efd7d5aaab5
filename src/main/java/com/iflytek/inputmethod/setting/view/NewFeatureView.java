/*
 * Shows a new-feature page with the app's version and a finish button that logs and then hands off
 * to PatchSegment.launch. The constructor acquires services 48 and 16 and registers for their
 * connection events; onDestroy removes the listeners and releases the same ids, so the two must
 * stay paired. onCreate inflates the layout and uses the launching intent to decide whether the
 * finish button shows. When both services are connected, onConnected records in the settings store
 * whether this looks like a first install, then stores the current version code.
 */
package com.iflytek.inputmethod.setting.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.iflytek.common.util.device.AppUtils;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.assist.store.SettingsStore;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.view.manager.base.ActivityResultHandler;
import com.iflytek.inputmethod.smartisan.R;

public final class NewFeatureView extends BaseExpressionView implements View.OnClickListener, ConnectionListener {

    private Button finishButton;

    private TextView linkView;

    private TextView versionView;

    private CheckBox checkBox;

    private View rootView;

    private MainServiceClient mainService;

    private ExternalAssistManager assistService;

    private Intent intent;

    private ActivityResultHandler callback;

    public NewFeatureView(Context context, ActivityResultHandler callback) {
        super(context);
        this.callback = callback;
        // Acquired in the constructor rather than in onCreate, so each constructed view needs
        // exactly one onDestroy to release them.
        assistService = (ExternalAssistManager) ServiceManager.acquire(this.context, 48);
        mainService = (MainServiceClient) ServiceManager.acquire(this.context, 16);
        assistService.addListener(this);
        mainService.addListener(this);

    }

    @Override
    public int getViewType() {
        return 1024;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void handleBack(Intent manageIntent) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        assistService.removeListener(this);
        mainService.removeListener(this);
        ServiceManager.release(context, 48);
        ServiceManager.release(context, 16);
    }

    @Override
    public void onCreate(Intent manageIntent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.new_feature, null);
        versionView = (TextView) rootView.findViewById(R.id.version);
        String version = AppUtils.getAppVersionName(context.getPackageName(), context);
        // Falls back to "1.0.0" when no version name is returned.
        versionView.setText(version == null ? "1.0.0" : version);
        checkBox = (CheckBox) rootView.findViewById(R.id.checkbox);
        // The checkbox and the underlined link are looked up but kept hidden, so the finish button
        // is the only visible control.
        checkBox.setVisibility(View.GONE);
        finishButton = (Button) rootView.findViewById(R.id.btn_finish);
        finishButton.setOnClickListener(this);

        linkView = (TextView) rootView.findViewById(R.id.text_link);
        linkView.setOnClickListener(this);
        linkView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        linkView.setVisibility(View.GONE);

        intent = manageIntent;
        if (manageIntent != null) {
            // A launch type of 5888 hides the finish button. A missing extra defaults to -1 and,
            // like a null intent, leaves the button visible.
            int type = intent.getIntExtra("launch_view_from_type", -1);
            if (5888 == type) {
                finishButton.setVisibility(View.GONE);
            } else {
                finishButton.setVisibility(View.VISIBLE);
            }
        } else {
            finishButton.setVisibility(View.VISIBLE);
        }
        logStat("1134");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_link:

                break;
            case R.id.btn_finish:
                logStat("1106");
                // Passes on the intent saved in onCreate, which is null when the view was created
                // without one.
                PatchSegment.launch(context, callback, assistService, intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onConnected() {
        // Called for each service's connection, so the settings work runs only on a call where
        // both report connected.
        if (assistService.isConnected() && mainService.isConnected()) {
            SettingsStore setting = assistService.getStatistics();
            if (setting != null) {
                // A stored last version of 0 sets the first-install flag to true. The current
                // version code is then written, so a later connection reads a non-zero value and
                // sets the flag to false (unless the version code is itself 0).
                setting.setFlag("ifly_first_install", setting.getInt("setting_last_version_newfeature") == 0);
                setting.putInt("setting_last_version_newfeature", AppUtils.getAppVersionCode(context.getPackageName(), context));
            }
        }
    }

    @Override
    public void onDisconnected() {

    }

    /**
     * @func :记录统计
     */
    private void logStat(String opCode) {
        // Skips logging when there is no assist service or it has no logger. Each event is
        // recorded with type 3 and a count of 1.
        if (assistService != null && assistService.getLogger() != null) {
            assistService.getLogger().recordTimedEvent(3, opCode, 1L);
        }
    }

}
