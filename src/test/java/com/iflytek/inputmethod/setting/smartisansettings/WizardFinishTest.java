package com.iflytek.inputmethod.setting.smartisansettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.iflytek.inputmethod.LauncherActivity;
import com.iflytek.inputmethod.setting.SettingsHost;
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

/** The setup wizard: the settings screens listen for its end while they live, and a return from step 1 without enabling shows its failure. */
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

    @Test
    public void comingBackFromStepOneWithoutEnablingShowsTheFailure() throws Exception {
        SettingsHost.settingsProcess();
        Robolectric.buildActivity(LauncherActivity.class).setup();
        ActivityController<? extends Activity> wizard = SettingsHost.start(shadowOf(app).getNextStartedActivity());
        // step 1 opens the system's input method screen; the user comes back without enabling FlyIME
        wizard.get().findViewById(R.id.text_step1).performClick();
        wizard.pause().stop().resume();
        ShadowLooper.idleMainLooper();
        Dialog failure = ShadowDialog.getLatestDialog();
        assertTrue(failure != null && failure.isShowing());
        assertTrue(SettingsHost.texts(failure.getWindow().getDecorView()).contains(app.getString(R.string.wizardactivity_step1_fail_title)));
    }
}
