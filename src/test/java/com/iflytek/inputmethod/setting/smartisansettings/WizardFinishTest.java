package com.iflytek.inputmethod.setting.smartisansettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.iflytek.inputmethod.LauncherActivity;
import com.iflytek.inputmethod.setting.SettingsHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The settings screens listen for the setup wizard's end while they live. */
@RunWith(RobolectricTestRunner.class)
public class WizardFinishTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void release() {
        SettingsHost.destroyAll();
    }

    @Test
    public void finishingTheWizardClosesTheSettingsScreensBehindIt() throws Exception {
        SettingsHost.settingsProcess();
        ActivityController<? extends Activity> input = SettingsHost.start(new Intent(app, SettingsInputActivity.class));
        // the launcher icon, while FlyIME is not the default input method, opens the wizard
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Intent wizardIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(512, wizardIntent.getIntExtra("launch_view_type", -1));
        ActivityController<? extends Activity> wizard = SettingsHost.start(wizardIntent);
        assertFalse(input.get().isFinishing());

        // the user enables and picks FlyIME in the system's screens, then comes back to the wizard
        SettingsHost.setDefaultIme();
        wizard.pause().resume();
        ShadowLooper.idleMainLooper();
        assertTrue(wizard.get().isFinishing());
        assertTrue(input.get().isFinishing());
    }
}
