package com.iflytek.inputmethod.service.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import com.iflytek.inputmethod.service.smart.decoder.SmartEngineProxy;
import com.iflytek.inputmethod.setting.SettingsHost;
import com.iflytek.inputmethod.setting.smartisansettings.SettingsInputActivity;
import com.iflytek.inputmethod.setting.smartisansettings.widget.SettingItemSwitch;
import com.iflytek.inputmethod.smartisan.R;
import com.iflytek.inputmethod.start.FlyStart;
import com.iflytek.inputmethod.start.KeyTapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** 输入设置 > 中文联想, switched on the settings screen, reaches what the keyboard's engine reads. */
@RunWith(RobolectricTestRunner.class)
public class SettingsReachTheKeyboardTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private FlyStart.ShownIme shown;

    @After
    public void close() {
        if (shown != null) {
            shown.controller.destroy();
        }
        SettingsHost.destroyAll();
    }

    @Test
    public void associationSwitchedOnOffersFollowUpWordsAfterACommit() throws Exception {
        FlyStart.bindServices(false);
        shown = new FlyStart.ShownIme();
        switchAssociationOn();
        assertTrue(afterChoosingNi().containsAll(List.of("好", "们")));
    }

    @Test
    public void associationSwitchedOnBeforeTheKeyboardStartsIsKept() throws Exception {
        // a freshly started main process: its main service, no keyboard and no engine yet
        ReflectionHelpers.setStaticField(SmartEngineProxy.class, "engine", null);
        FlyStart.bindServices(false);
        switchAssociationOn();
        shown = new FlyStart.ShownIme();
        assertTrue(afterChoosingNi().containsAll(List.of("好", "们")));
    }

    /** The user leaves 输入设置 with 中文联想 on. */
    private void switchAssociationOn() throws Exception {
        SettingsHost.process("com.iflytek.inputmethod.settings");
        ActivityController<? extends Activity> input = SettingsHost.start(new Intent(app, SettingsInputActivity.class));
        ((SettingItemSwitch) input.get().findViewById(R.id.input_chinese_connectmind_settings)).setChecked(true);
        input.pause().stop();
        SettingsHost.process(app.getPackageName());
    }

    /** Types "ni", chooses 你 by its digit and reads the words offered next (words learned earlier come first). */
    private List<String> afterChoosingNi() throws Exception {
        shown.hardKey(KeyEvent.KEYCODE_N);
        shown.hardKey(KeyEvent.KEYCODE_I);
        shown.hardKey(KeyEvent.KEYCODE_1 + KeyTapper.candidates(shown.inputView).indexOf("你"));
        assertEquals("你", shown.edit.getText().toString());
        return KeyTapper.candidates(shown.inputView);
    }
}
