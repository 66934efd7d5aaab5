/*
 * Entry point from system settings. If the input method status is 2, it launches the settings
 * container at view type 1824 with from-type 11008 and finishes at once. Otherwise it shows a
 * message dialog whose close button finishes the activity.
 */
package com.iflytek.inputmethod.setting.container;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.iflytek.common.util.device.InputMethodUtil;
import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.assist.settings.impl.AssistSettings;
import com.iflytek.inputmethod.setting.SettingLauncher;
import com.iflytek.inputmethod.smartisan.R;

public class LauncherSettingActivity extends Activity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Called only for its effect; the returned instance is unused.
        AssistSettings.getInstance(this);
        DebugLog.i(getClass().getSimpleName(), "\u4ECE\u7CFB\u7EDF\u8BBE\u7F6E\u754C\u9762\u8FC7\u6765");
        if(InputMethodUtil.getImeStatus(this) == 2)
        {
            Bundle bundle = new Bundle();
            bundle.putInt("launch_view_from_type", 11008);
            SettingLauncher.launch(this, bundle, 1824);
            finish();
        } else
        {
            // The dialog's title is set to 15.5 in unit 2, scaled pixels, right after the dialog
            // is created.
            Dialog dialog = DialogUtils.createMessageDialogWithPositive(this, getResources().getString(R.string.app_name), getString(R.string.not_activation_tips), new ExitOnClickListener(this), getString(R.string.button_text_close));
            ((TextView)dialog.getWindow().getDecorView().findViewById(R.id.tv_title)).setTextSize(2, 15.5F);
            dialog.show();
            // The dismiss listener is attached after show and is also given this activity.
            dialog.setOnDismissListener(new DismissFinishListener(this));
        }
    }
}
