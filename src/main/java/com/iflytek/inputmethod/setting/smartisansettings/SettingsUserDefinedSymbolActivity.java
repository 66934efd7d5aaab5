/*
 * Shows a step-by-step guide to customizing symbols in a list, with a reset button and a preview
 * button. The list adapter gets the step titles from a string array, one progress entry per step,
 * and five images, the last of which is the done image. recoverUserSymbols acts only when the main
 * client is connected, and only then shows a toast. If the service is disconnected, a reset does
 * nothing at all.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.smartisan.R;

public final class SettingsUserDefinedSymbolActivity extends SettingsBaseActivity {

    MainServiceClient imeService;

    /**
     * Restores the default symbols and shows a toast when the service is connected.
     */
    static void recoverUserSymbols(SettingsUserDefinedSymbolActivity activity) {
        // Both the restore and the toast depend on the connection, so a reset while disconnected
        // gives no feedback.
        if (activity.imeService.isConnected()) {
            activity.imeService.restoreDefaultSymbols();
            ToastUtils.showToastResId(activity, R.string.recover_all_toast, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ime_user_defined_symbol_layout);
        setupTitle();

        imeService = (MainServiceClient) ServiceManager.acquire(
                getApplicationContext(), 16);

        String[] stepTitles = getResources().getStringArray(
                R.array.settings_custom_symbol_guide_title_values);
        // Five entries, all starting at -1, match the five images passed below. The number of
        // titles depends on the resource array.
        int[] progressStats = new int[] {-1, -1, -1, -1, -1};
        ListView contentListView = (ListView) findViewById(R.id.symbol_guide_content_listview);
        GuideStepAdapter adapter = new GuideStepAdapter(
                this,
                this,
                stepTitles,
                progressStats,
                new int[] {
                        R.drawable.setting_punctuation_hand_1,
                        R.drawable.setting_punctuation_hand_2,
                        R.drawable.setting_punctuation_hand_3,
                        R.drawable.setting_punctuation_hand_4,
                        R.drawable.setting_punctuation_done
                });
        contentListView.setAdapter(adapter);

        Button reset = (Button) findViewById(R.id.custom_symbol_reset_btn);
        // The reset listener gets this activity so it can pass it to recoverUserSymbols.
        reset.setOnClickListener(new UserSymbolRecoverClickListener(this));

        Button preview = (Button) findViewById(R.id.custom_symbol_preview_btn);
        // The preview listener also gets this activity.
        preview.setOnClickListener(new TrySkinSymbolClickListener(this));
    }
}
