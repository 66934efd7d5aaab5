package com.iflytek.inputmethod.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.iflytek.inputmethod.setting.SettingsHost.client;
import static com.iflytek.inputmethod.setting.SettingsHost.setDefaultIme;
import static com.iflytek.inputmethod.setting.SettingsHost.settingsProcess;
import static com.iflytek.inputmethod.setting.SettingsHost.start;
import static com.iflytek.inputmethod.setting.SettingsHost.texts;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.iflytek.inputmethod.FlyIME;
import com.iflytek.inputmethod.LauncherActivity;
import com.iflytek.inputmethod.service.assist.external.impl.AssistService;
import com.iflytek.inputmethod.service.main.MainAbilityServiceImpl;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.setting.container.NormalSettingActivity;
import com.iflytek.inputmethod.setting.smartisansettings.SettingsInputActivity;
import com.iflytek.inputmethod.setting.smartisansettings.SettingsKeyBoardActivity;
import com.iflytek.inputmethod.setting.smartisansettings.SettingsKeyBoardLayoutActivity;
import com.iflytek.inputmethod.setting.smartisansettings.SettingsMainActivity;
import com.iflytek.inputmethod.setting.smartisansettings.SettingsUserDefinedToolbarActivity;
import com.iflytek.inputmethod.setting.smartisansettings.SettingsWriteActivity;
import com.iflytek.inputmethod.setting.smartisansettings.widget.SettingItemSwitch;
import com.iflytek.inputmethod.smartisan.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The settings screens from the launcher icon: each opens by its launch code and keeps its values. */
@RunWith(RobolectricTestRunner.class)
public class SettingLauncherTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void release() {
        SettingsHost.destroyAll();
    }

    @Test
    public void launcherOpensWizardThenSettingsMenu() throws Exception {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Intent wizard = shadowOf(app).getNextStartedActivity();
        assertEquals(512, wizard.getIntExtra("launch_view_type", -1));
        settingsProcess();
        assertTrue(texts(start(wizard).get()).contains("第一步"));

        setDefaultIme();
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Intent menu = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingsMainActivity.class.getName(), menu.getComponent().getClassName());
        assertTrue(texts(start(menu).get()).containsAll(List.of("输入设置", "手写设置", "恢复默认设置")));
    }

    @Test
    public void skinTabListsTheAssetSkins() throws Exception {
        setDefaultIme();
        settingsProcess();
        // the skin codes of the tab page open its skin tab, not the settings menu
        Intent intent = SettingLauncher.buildIntent(app, null, 1809);
        assertEquals(NormalSettingActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(texts(start(intent).get()).containsAll(List.of("默认", "蓝色")));
        // the skin detail page inflates its banner from the layout and waits for its theme
        assertTrue(texts(start(SettingLauncher.buildIntent(app, null, 7424)).get()).contains("请稍候"));
    }

    @Test
    public void launchCodeWithoutAPageOpensNothingAndBackCloses() throws Exception {
        setDefaultIme();
        settingsProcess();
        // 256 is the launcher's code: the settings host has no page for it
        Activity page = start(new Intent(app, NormalSettingActivity.class).putExtra("launch_view_type", 256)).get();
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void preferencePagesWriteAndList() throws Exception {
        setDefaultIme();
        settingsProcess();
        ActivityController<? extends Activity> input = start(SettingLauncher.buildIntent(app, null, 2048));
        PreferenceActivity page = (PreferenceActivity) input.get();
        Preference writing = page.findPreference(page.getString(R.string.setting_wrtiing_key));
        writing.getOnPreferenceClickListener().onPreferenceClick(writing);
        ListPreference sensitivity = (ListPreference) page.findPreference(page.getString(R.string.setting_write_sensitive_key));
        assertEquals("3", sensitivity.getValue());
        sensitivity.getOnPreferenceChangeListener().onPreferenceChange(sensitivity, "5");
        input.pause().stop();
        assertEquals(5, client().getIntSetting(4099));
        // the layouts page lists the layouts by their ids and marks the enabled one
        assertTrue(texts(start(SettingLauncher.buildIntent(app, null, 3840)).get()).stream().anyMatch(t -> t.endsWith("已启用")));
    }

    @Test
    public void smartisanScreensSaveTheirValues() throws Exception {
        setDefaultIme();
        settingsProcess();
        assertTrue(texts(start(new Intent(app, SettingsWriteActivity.class)).get()).contains("手写灵敏度"));
        assertTrue(texts(start(new Intent(app, SettingsUserDefinedToolbarActivity.class)).get()).contains("表情"));
        boolean association = client().getFlag(8197);
        ActivityController<? extends Activity> input = start(new Intent(app, SettingsInputActivity.class));
        ((SettingItemSwitch) input.get().findViewById(R.id.input_chinese_connectmind_settings)).setChecked(!association);
        input.pause().stop();
        assertEquals(!association, client().getFlag(8197));

        // a layout is switched by the data service's task, then read back as setting 4118
        start(new Intent(app, SettingsKeyBoardLayoutActivity.class)).get()
                .findViewById(R.id.keyboard_spot_line_layout_settings).performClick();
        for (int i = 0; i < 50 && client().getIntSetting(4118) != 1; i++) {
            Thread.sleep(100);
        }
        assertEquals(1, client().getIntSetting(4118));
    }

    @Test
    public void keyboardTextSizeDraggedAwayAndBackIsStored() throws Exception {
        setDefaultIme();
        settingsProcess();
        int size = client().getIntSetting(4107);
        SeekBar bar = (SeekBar) start(new Intent(app, SettingsKeyBoardActivity.class)).get()
                .findViewById(R.id.key_board_preview_settings_seekbar);
        int position = bar.getProgress();
        // one drag to another size, a second back to the first
        for (int to : new int[] {position == 0 ? 1 : 0, position}) {
            bar.setProgress(to);
            shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        }
        assertEquals(size, client().getIntSetting(4107));
    }

    @Test
    public void handwritingAndVoiceRowsOpenTheirScreensWhichSave() throws Exception {
        setDefaultIme();
        settingsProcess();
        int[] keys = {4099, 4098, 4100, 4110, 4116};
        int[] before = new int[keys.length];
        for (int i = 0; i < keys.length; i++) {
            before[i] = client().getIntSetting(keys[i]);
        }
        client().setIntSetting(4099, 3);
        client().setIntSetting(4098, 1);
        client().setIntSetting(4100, 1);
        client().setIntSetting(4110, 0);
        client().setIntSetting(4116, 0);
        Activity write = start(new Intent(app, SettingsWriteActivity.class)).get();
        write.findViewById(R.id.write_sensitivity_settings).performClick();
        start(shadowOf(app).getNextStartedActivity()).get().findViewById(R.id.write_sensitivity_highest_settings).performClick();
        assertEquals(5, client().getIntSetting(4099));
        write.findViewById(R.id.write_portrait_mode_settings).performClick();
        start(shadowOf(app).getNextStartedActivity()).get().findViewById(R.id.write_vertical_fold).performClick();
        assertEquals(0, client().getIntSetting(4098));
        write.findViewById(R.id.write_screen_mode_settings).performClick();
        start(shadowOf(app).getNextStartedActivity()).get().findViewById(R.id.write_keyboard_full_screen_settings).performClick();
        assertEquals(3, client().getIntSetting(4100));
        // the gesture help is the help page at its gesture part
        write.findViewById(R.id.write_gesture_operation_instructions_settings).performClick();
        assertEquals("#gesture", shadowOf(app).getNextStartedActivity().getStringExtra("extra_web_link"));

        start(new Intent(app, SettingsMainActivity.class)).get().findViewById(R.id.main_voice_settings).performClick();
        boolean punctuation = client().getFlag(8207);
        ActivityController<? extends Activity> voice = start(shadowOf(app).getNextStartedActivity());
        ((SettingItemSwitch) voice.get().findViewById(R.id.voice_ignore_word_end_settings)).setChecked(!punctuation);
        // the language and offline-scene rows open their choosers, whose pick is saved
        voice.get().findViewById(R.id.voice_recognition_mode_settings).performClick();
        start(shadowOf(app).getNextStartedActivity()).get().findViewById(R.id.voice_mode_english_settings).performClick();
        voice.get().findViewById(R.id.offline_voice_sence_mode_settings).performClick();
        start(shadowOf(app).getNextStartedActivity()).get().findViewById(R.id.offline_voice_sence_mode_open_instable_net_settings).performClick();
        voice.pause().stop();
        assertEquals(!punctuation, client().getFlag(8207));
        assertEquals(2, client().getIntSetting(4110));
        assertEquals(3, client().getIntSetting(4116));
        // the settings outlive the test: the others start from the defaults
        client().setFlag(8207, punctuation);
        for (int i = 0; i < keys.length; i++) {
            client().setIntSetting(keys[i], before[i]);
        }
    }

    @Test
    public void resetAllRestoresTheDefaults() throws Exception {
        setDefaultIme();
        settingsProcess();
        boolean association = client().getFlag(8197);
        int sensitivity = client().getIntSetting(4099);
        client().setFlag(8197, !association);
        client().setIntSetting(4099, sensitivity + 1);
        start(new Intent(app, SettingsMainActivity.class)).get().findViewById(R.id.main_reset_settings).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(association, client().getFlag(8197));
        assertEquals(sensitivity, client().getIntSetting(4099));
    }

}
