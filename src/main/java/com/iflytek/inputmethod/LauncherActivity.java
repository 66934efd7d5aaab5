/*
 * Activity that initializes BlcConfig and AssistSettings, picks launch flags from the input method
 * status, and forwards its extras to SettingLauncher before finishing itself at once.
 */
package com.iflytek.inputmethod;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.iflytek.common.util.device.InputMethodUtil;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.assist.settings.impl.AssistSettings;
import com.iflytek.inputmethod.service.assist.blc.entity.BlcConfig;
import com.iflytek.inputmethod.setting.SettingLauncher;

public class LauncherActivity extends Activity {

    /**
     * Starts false and is read once in onCreate.
     */
    private boolean restartFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        BlcConfig.init(this);
        AssistSettings.getInstance(this);

        boolean isFinish = restartFlag;

        // launch flags depend on the input method status
        int flags;
        // Status 2 gives 1824; a status other than 1 gives 9216 only when isFinish is true; every
        // other case gives 512.
        if (InputMethodUtil.getImeStatus(LauncherActivity.this) == 2) {
            flags = 1824;
        } else if (InputMethodUtil.getImeStatus(LauncherActivity.this) != 1 && isFinish) {
            flags = 9216;
        } else {
            flags = 512;
        }

        DebugLog.error(getClass().getSimpleName(), "type = " + flags);

        DebugLog.error(
                getClass().getSimpleName(),
                "SettingLauncher.EXTRA_VIEW_FROM_TYPE = "
                + intent.getIntExtra("launch_view_from_type",
                0));

        Bundle bundle = new Bundle();
        bundle.putInt("launch_view_from_type",
                256);
        if (intent != null && intent.getExtras() != null) {
            // Incoming extras are copied after the default, so an incoming launch_view_from_type
            // replaces 256.
            bundle.putAll(intent.getExtras());
        }
        SettingLauncher.launch(LauncherActivity.this, bundle, flags);
        // The activity closes right after the hand-off.
        finish();
    }

}
