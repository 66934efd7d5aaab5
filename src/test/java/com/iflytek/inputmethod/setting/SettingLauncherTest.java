package com.iflytek.inputmethod.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import android.widget.TextView;

import com.iflytek.inputmethod.FlyIME;
import com.iflytek.inputmethod.LauncherActivity;
import com.iflytek.inputmethod.service.assist.external.impl.AssistService;
import com.iflytek.inputmethod.service.main.MainAbilityServiceImpl;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.setting.container.NormalSettingActivity;
import com.iflytek.inputmethod.setting.smartisansettings.SettingsInputActivity;
import com.iflytek.inputmethod.setting.smartisansettings.SettingsKeyBoardLayoutActivity;
import com.iflytek.inputmethod.setting.smartisansettings.SettingsMainActivity;
import com.iflytek.inputmethod.setting.smartisansettings.SettingsUserDefinedToolbarActivity;
import com.iflytek.inputmethod.setting.smartisansettings.SettingsWriteActivity;
import com.iflytek.inputmethod.setting.smartisansettings.widget.SettingItemSwitch;
import com.iflytek.inputmethod.smartisan.R;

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
        Intent intent = new Intent(app, NormalSettingActivity.class).putExtra("launch_view_type", 1808);
        assertTrue(texts(start(intent).get()).containsAll(List.of("默认", "蓝色")));
        // the skin detail page inflates its banner from the layout and waits for its theme
        assertTrue(texts(start(SettingLauncher.buildIntent(app, null, 7424)).get()).contains("请稍候"));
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
    public void smartisanScreensSaveSwitchesAndResetAll() throws Exception {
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

        start(new Intent(app, SettingsMainActivity.class)).get().findViewById(R.id.main_reset_settings).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(association, client().getFlag(8197));
    }

    private MainServiceClient client() {
        MainServiceClient client = new MainServiceClient(app);
        client.initialize();
        ShadowLooper.idleMainLooper();
        return client;
    }

    private ActivityController<? extends Activity> start(Intent intent) throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    private void setDefaultIme() {
        InputMethodInfo ime = new InputMethodInfo(app.getPackageName(), FlyIME.class.getName(), "FlyIME", null);
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE))
                .setInputMethodInfoList(Collections.singletonList(ime));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime.getId());
    }

    /** The host's part: the bound services and the keyboard run in their processes, the screens in .settings. */
    private void settingsProcess() {
        bind(MainAbilityServiceImpl.class, app.getPackageName());
        bind(AssistService.class, "com.iflytek.inputmethod.assist");
        process(app.getPackageName());
        Robolectric.buildService(FlyIME.class).create();
        process("com.iflytek.inputmethod.settings");
    }

    private void bind(Class<? extends Service> cls, String processName) {
        process(processName);
        Intent intent = new Intent(app, cls);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
                Robolectric.buildService(cls, intent).create().get().onBind(intent));
    }

    private void process(String name) {
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(
                Collections.singletonList(new ActivityManager.RunningAppProcessInfo(name, Process.myPid(), null)));
        app.onCreate();
    }

    private static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
