package com.iflytek.inputmethod.share;

import static com.iflytek.inputmethod.setting.SettingsHost.settingsProcess;
import static com.iflytek.inputmethod.setting.SettingsHost.process;
import static com.iflytek.inputmethod.setting.SettingsHost.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.inputmethod.setting.SettingsHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** A share from the app reaches the chosen app as ACTION_SEND. */
@RunWith(RobolectricTestRunner.class)
public class FriendShareActivityTest {

    @After
    public void release() {
        SettingsHost.destroyAll();
    }

    @Test
    public void chosenAppReceivesSendIntent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        settingsProcess();
        process(app.getPackageName());
        ComponentName notes = new ComponentName("org.example.notes", "org.example.notes.ShareActivity");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addActivityIfNotPresent(notes);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        packages.addIntentFilterForActivity(notes, filter);

        ShareUtils.launchFriendShareWithoutQr(app, "hello");
        Activity chooser = start(shadowOf(app).getNextStartedActivity()).get();
        clickable(label(chooser.getWindow().getDecorView(), notes.getClassName())).performClick();
        Intent send = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(notes, send.getComponent());
        assertEquals("hello", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(chooser.isFinishing());
    }

    private static View label(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = label(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View clickable(View view) {
        return view.hasOnClickListeners() ? view : clickable((View) view.getParent());
    }
}
