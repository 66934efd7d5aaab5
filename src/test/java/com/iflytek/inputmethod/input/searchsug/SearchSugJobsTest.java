package com.iflytek.inputmethod.input.searchsug;

import static com.iflytek.inputmethod.start.FlyStart.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.iflytek.business.operation.impl.CatalogueServer;
import com.iflytek.business.operation.impl.LocalCatalogue;
import com.iflytek.inputmethod.FlyIME;
import com.iflytek.inputmethod.input.view.display.candidate.CandidateArea;
import com.iflytek.inputmethod.input.view.display.candidate.KeyButton;
import com.iflytek.inputmethod.input.view.display.tempfloating.SearchSugView;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.assist.log.cache.UploadSettings;
import com.iflytek.inputmethod.service.data.DataManager;
import com.iflytek.inputmethod.service.smart.decoder.SmartEngineProxy;
import com.iflytek.inputmethod.service.smart.engine.LocalEngine;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.start.FlyStart;
import com.iflytek.inputmethod.start.KeyTapper;
import com.iflytek.viafly.mmp.MmpActivity;

/** Search suggestions in a search field and the periodic sync after an input session, against the catalogue stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchSugJobsTest {
    private FlyStart.ShownIme shown;
    private ServiceController<FlyIME> controller;
    private InputMethodService.InputMethodImpl impl;
    private FlyIME ime;
    private InputConnection ic;
    private EditorInfo info;
    private android.view.View inputView;
    private ExternalAssistManager assist;
    private DataManager data;
    private CatalogueServer server;
    private long logsUploaded;

    @Before
    public void bind() throws Exception {
        stopAppServices();
        server = CatalogueServer.start();
        FlyStart.bindServices(false);
        shown = new FlyStart.ShownIme();
        controller = shown.controller;
        ic = shown.ic;
        info = shown.info;
        ime = shown.ime;
        impl = shown.impl;
        inputView = shown.inputView;
        assist = ReflectionHelpers.getField(ReflectionHelpers.getField(ime, "imeController"), "assistService");
        data = (DataManager) ServiceManager.acquire(ime, 19);
        logsUploaded = UploadSettings.getLastUploadSuccTime();
        shadowOf((ConnectivityManager) ime.getSystemService(Context.CONNECTIVITY_SERVICE)).addNetwork(ShadowNetwork.newInstance(2),
                ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, State.CONNECTED));
        shadowOf(ime.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
    }

    @After
    public void unbind() {
        assist.setIntSetting("110078", 0);
        assist.setIntSetting("110079", 0);
        withdrawDeclaration();
        ServiceManager.release(ime, 19);
        controller.destroy();
        server.stop();
        stopAppServices();
        // the session's end uploads the logs: the next upload waits three minutes from then
        UploadSettings.setLastUploadSuccTime(logsUploaded);
    }

    /**
     * The engine (17, with its static engine) and data (19) services live once per process and keep the files folder
     * of the test that first started them (the engine loads its hot words from there; the data keeps the hot words'
     * version): each test starts them afresh, as a new process would.
     */
    private static void stopAppServices() {
        ServiceManager.releaseAppService(17, true);
        ReflectionHelpers.setStaticField(SmartEngineProxy.class, "engine", null);
        ServiceManager.releaseAppService(19, true);
    }

    @Test
    public void periodicSyncAfterAnInputSessionFetchesThePlansAndHotWords() throws Exception {
        sessionEndsWithSync();
        assertEquals("2026-12-01", data.getInnerPreferences().getSearchConfigTimestamp());
        assertTrue(new File(ime.getFilesDir(), "hot_dict.dic").exists());
        assertTrue(isWord("新年快乐"));
    }

    @Test
    public void hotWordTypedInABrowserShowsTheSearchIconWhoseTapOpensItsPage() throws Exception {
        sessionEndsWithSync();
        // a browser's field
        info.packageName = "com.android.browser";
        impl.restartInput(ic, info);
        settle();
        for (int code : new int[] {KeyEvent.KEYCODE_X, KeyEvent.KEYCODE_I, KeyEvent.KEYCODE_N, KeyEvent.KEYCODE_N, KeyEvent.KEYCODE_I,
                KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_N}) {
            shown.hardKey(code);
        }
        // the hot word 新年, the plan's keyword, is the top candidate: its suggestion is asked for (after 100 ms on the
        // worker thread), and the plan's icon, once loaded, takes the candidate area's slot 1
        assertEquals("新年", KeyTapper.candidates(inputView).get(0));
        CandidateArea area = KeyTapper.find(KeyTapper.host(inputView).getContent(), CandidateArea.class);
        KeyButton icon = null;
        for (int i = 0; i < 40 && icon == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
            shown.frame();
            icon = area.getChildCount() > 1 ? (KeyButton) area.getChild(1) : null;
            icon = icon != null && icon.getAction(0) != null && icon.getAction(0).getAction() == 17 ? icon : null;
        }
        assertNotNull(icon);
        // the slot expands from width 0 over 100 ms, then the user taps it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        shown.frame();
        shown.frame();
        assertTrue(icon.getWidth() > 0);
        tap(KeyTapper.host(inputView), icon);
        Intent started = shadowOf(ime.getApplication()).getNextStartedActivity();
        assertEquals(MmpActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(LocalCatalogue.baseUrl() + "hotwords/xinnian.bin", started.getStringExtra("url"));
    }

    @Test
    public void wordWithAPlansKeywordInABrowserShowsTheSuggestionPopupWhoseItemTapOpensItsPage() throws Exception {
        // the plan shown as a popup (mode 0): its suggestions are asked for once the field holds its keyword
        String[][] plans = ReflectionHelpers.getStaticField(LocalCatalogue.class, "SEARCH_PLANS");
        int mode = java.util.Arrays.asList(plans[0]).indexOf("susmode") + 1;
        plans[0][mode] = "0";
        try {
            sessionEndsWithSync();
        } finally {
            plans[0][mode] = "3";
        }
        info.packageName = "com.android.browser";
        impl.restartInput(ic, info);
        settle();
        for (int code : new int[] {KeyEvent.KEYCODE_X, KeyEvent.KEYCODE_I, KeyEvent.KEYCODE_N, KeyEvent.KEYCODE_N, KeyEvent.KEYCODE_I,
                KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_N, KeyEvent.KEYCODE_SPACE}) {
            shown.hardKey(code);
        }
        assertEquals("新年", ic.getTextBeforeCursor(10, 0).toString());
        // the server's suggestion (the hot word's page) is listed in a popup above the keyboard; the user taps it
        android.view.View popup = null;
        for (int i = 0; i < 20 && popup == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
            settle();
            for (android.view.View window : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
                popup = KeyTapper.host(window) != null && KeyTapper.host(window).getContent() instanceof SearchSugView ? window : popup;
            }
        }
        assertNotNull(popup);
        popup.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(popup.getWidth(), popup.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888)));
        tap(popup, KeyTapper.find(KeyTapper.host(popup).getContent(), -9995));
        Intent started = shadowOf(ime.getApplication()).getNextStartedActivity();
        assertEquals(MmpActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(LocalCatalogue.baseUrl() + "hotwords/xinnian.bin", started.getStringExtra("url"));
    }

    /** A finger's tap on the key's middle, as the host hands it to the window's view. */
    private static void tap(android.view.View window, KeyButton key) throws Exception {
        float x = key.getAbsoluteLeft() + key.getWidth() / 2f;
        float y = key.getAbsoluteTop() + key.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            window.dispatchTouchEvent(event);
            event.recycle();
        }
        settle();
    }

    /**
     * The user accepts the authorization declaration that a provisioned device shows after a session; the server
     * switches search suggestions on (any network). The next session's end runs the periodic sync: the plans are
     * due once their random daily delay since the last fetch has passed (the IME's own clock is the wall clock, which
     * Robolectric's clock does not move: the last fetch is set three days back), and between 6 and 8 o'clock a fetch
     * waits for its alarm, which fires here as the system fires it when its time comes.
     */
    private void sessionEndsWithSync() throws Exception {
        Settings.Global.putInt(ime.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        impl.restartInput(ic, info);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assist.setIntSetting("110078", 1);
        assist.setIntSetting("110079", 2);
        data.getInnerPreferences().setLastGetSearchConfigTime(System.currentTimeMillis() - Duration.ofDays(3).toMillis());
        impl.restartInput(ic, info);
        settle();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) ime.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            String action = shadowOf(alarm.operation).getSavedIntent().getAction();
            if ("BlcAlarmManager.getSearchConfig".equals(action) || "BlcAlarmManager.getHotword".equals(action)) {
                alarm.operation.send();
            }
        }
        for (int i = 0; i < 50 && !new File(ime.getFilesDir(), "hot_dict.dic").exists(); i++) {
            settle();
        }
    }

    private static boolean isWord(String word) {
        return (LocalEngine.nativeSmartQueryWordInfo(word.toCharArray(), word.length(), true, true) & 0x100) != 0;
    }

    /** Undoes an accepted declaration (kept by the static data and assist stores) for the next tests. */
    private void withdrawDeclaration() {
        assist.getStatistics().setFlag("oem_is_not_show_prompt", false);
        assist.setEnabled(false);
        data.getPreferenceSettings().setOemNotShowPrompt(false);
    }
}
