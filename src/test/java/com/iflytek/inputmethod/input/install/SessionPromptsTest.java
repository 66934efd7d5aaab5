package com.iflytek.inputmethod.input.install;

import static com.iflytek.inputmethod.start.FlyStart.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.iflytek.inputmethod.input.handler.InputDispatcher;
import com.iflytek.inputmethod.input.view.display.guide.HcrDemoViewActivity;
import com.iflytek.inputmethod.service.data.DataManager;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.smartisan.R;
import com.iflytek.inputmethod.start.FlyStart;

/** The prompts DefaultAlertManager queues when an input session ends and the next field starts, on a phone's screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-port-xxhdpi")
public class SessionPromptsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private FlyStart.ShownIme shown;

    private FlyStart.ShownIme start() throws Exception {
        FlyStart.bindServices(false);
        shown = new FlyStart.ShownIme();
        return shown;
    }

    @After
    public void unbind() {
        if (shown != null) {
            shown.controller.destroy();
        }
    }

    /** The user moves on to the next field: the host ends the session and starts a new one, then the prompts' delay passes. */
    private void nextField() throws Exception {
        shown.impl.startInput(shown.ic, shown.info);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        settle();
    }

    @Test
    public void appMovedToTheSdCardIsToldToMoveBackAndOpensItsDetails() throws Exception {
        // the app sits on external storage, as the package manager reports after "move to SD card"
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.flags |= ApplicationInfo.FLAG_EXTERNAL_STORAGE;
        start();
        nextField();
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals(app.getString(R.string.install_on_sdcard_message), shadowOf(tip).getMessage().toString());
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        assertEquals("package:" + app.getPackageName(), details.getDataString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(app.getString(R.string.tip_change_location_or_reinstall), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fiveHandwrittenCharactersInAChatAppBringTheHandwritingGuideAtTheNextField() throws Exception {
        start();
        // the first session's end took the panel guide; two hours pass before the next scene guide
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        DataManager data = (DataManager) ServiceManager.acquire(app, 19);
        data.getInnerPreferences().setLastSceneGuideTime(System.currentTimeMillis() - Duration.ofHours(2).toMillis());
        ServiceManager.release(app, 19);
        shown.info.packageName = "com.tencent.mm";
        nextField();
        // a handwritten stroke, as the handwriting view hands its points to the dispatcher: "一" is committed
        InputDispatcher dispatcher = ReflectionHelpers.getField(ReflectionHelpers.getField(shown.ime, "imeController"),
                "inputViewManager");
        for (int i = 0; i < 5; i++) {
            dispatcher.handleTouch(10, 50, 0);
            dispatcher.handleTouch(60, 50, 0);
            dispatcher.handleTouch(110, 50, 1); // pen up
            // recognition runs on the engine's thread after the write delay
            for (int wait = 0; wait < 50 && shown.edit.length() == i; wait++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                settle();
            }
        }
        assertEquals("一一一一一", shown.edit.getText().toString());
        nextField();
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(HcrDemoViewActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(8, guide.getIntExtra("guideType", 0));
    }
}
