package com.iflytek.inputmethod.input.speech.key;

import static com.iflytek.inputmethod.start.FlyStart.settle;
import static com.iflytek.inputmethod.start.KeyTapper.host;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.iflytek.business.operation.impl.CatalogueServer;
import com.iflytek.inputmethod.input.view.grid.BalloonContentView;
import com.iflytek.inputmethod.input.view.display.candidate.KeyButton;
import com.iflytek.inputmethod.smartisan.R;
import com.iflytek.inputmethod.start.FlyStart;
import com.iflytek.inputmethod.start.KeyTapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The speech key's permission guide: the recorder fails, and the guide lists the installed security apps the server names. */
@RunWith(RobolectricTestRunner.class)
public class PermissionGuideTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private CatalogueServer server;
    private ServiceController<?> controller;
    private FlyStart.ShownIme shown;

    @Before
    public void bind() throws Exception {
        server = CatalogueServer.start();
        // one of the server's security apps is on the device
        PackageInfo security = new PackageInfo();
        security.packageName = "com.example.security";
        security.versionName = "2.0";
        security.applicationInfo = new ApplicationInfo();
        security.applicationInfo.packageName = security.packageName;
        shadowOf(app.getPackageManager()).installPackage(security);
        FlyStart.bindServices(false);
        shown = new FlyStart.ShownIme();
        controller = shown.controller;
    }

    @After
    public void unbind() {
        controller.destroy();
        server.stop();
    }

    @Test
    public void failedRecorderShowsTheTipThenTheServersSecurityAppsInstalled() throws Exception {
        speak(); // the declaration is asked first
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the recorder fails: the manager asks the server, and shows the general tip meanwhile
        List<String> asked = new ArrayList<>();
        for (int i = 0; i < 300 && !asked.contains("permissionconfig"); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            settle();
            asked.clear();
            for (CatalogueServer.Request request : server.requests()) {
                asked.add(request.params.get("cmd"));
            }
        }
        assertTrue(asked.toString(), asked.contains("permissionconfig")); // for the installed app
        assertEquals(app.getString(R.string.permission_dafault_tip), message());
        ShadowDialog.getLatestDialog().dismiss();

        // cancelled, then asked again: the guide names the installed app that the server lists
        press(KeyTapper.find(host(shown.inputView).getContent(), -1067), 50);
        speak();
        for (int i = 0; i < 200 && !ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            settle();
        }
        String message = message();
        assertTrue(message, message.contains("安全中心"));
        assertFalse(message, message.contains("权限管理")); // listed, but not installed
    }

    private void speak() throws Exception {
        press(KeyTapper.find(host(shown.inputView).getContent(), -1071), 600); // a long press on space
    }

    private static String message() {
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    /** Holds the key down for millis, through the input view's touch path. */
    private void press(KeyButton key, long millis) throws Exception {
        BalloonContentView host = host(shown.inputView);
        float x = key.getAbsoluteLeft() + key.getWidth() / 2f;
        float y = key.getAbsoluteTop() + key.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        host.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        host.dispatchTouchEvent(MotionEvent.obtain(now, now + millis, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }
}
