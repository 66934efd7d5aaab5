package com.iflytek.inputmethod.input;

import static com.iflytek.inputmethod.start.FlyStart.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.inputmethodservice.InputMethodService;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.os.Binder;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.business.operation.impl.CatalogueServer;
import com.iflytek.inputmethod.FlyIME;
import com.iflytek.inputmethod.input.handler.InputDispatcher;
import com.iflytek.inputmethod.input.mode.InputController;
import com.iflytek.inputmethod.input.view.display.candidate.CandidateArea;
import com.iflytek.inputmethod.input.view.display.candidate.KeyAction;
import com.iflytek.inputmethod.input.view.display.candidate.KeyButton;
import com.iflytek.inputmethod.input.view.display.expression.emoticon.entities.EmoticonAddActivity;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.assist.log.cache.LogPool;
import com.iflytek.inputmethod.service.assist.log.entity.CrashLog;
import com.iflytek.inputmethod.service.data.DataManager;
import com.iflytek.inputmethod.input.view.grid.BalloonContentView;
import com.iflytek.inputmethod.service.smart.engine.LocalEngine;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.smartisan.R;
import com.iflytek.inputmethod.start.FlyStart;
import com.iflytek.inputmethod.start.KeyTapper;
import com.iflytek.viafly.mmp.MmpActivity;

/** Jobs of the input core (function keys, the commit broadcast) on FlyIME bound to an EditText with its window shown. */
@RunWith(RobolectricTestRunner.class)
public class InputJobsTest {
    private FlyStart.ShownIme shown;
    private ServiceController<FlyIME> controller;
    private EditText edit;
    private InputDispatcher dispatcher;
    private InputController state;
    private InputMethodService.InputMethodImpl impl;
    private FlyIME ime;
    private InputConnection ic;
    private EditorInfo info;
    private android.view.View inputView;

    @Before
    public void bind() throws Exception {
        FlyStart.bindServices(false);
        shown = new FlyStart.ShownIme();
        controller = shown.controller;
        edit = shown.edit;
        ic = shown.ic;
        info = shown.info;
        ime = shown.ime;
        impl = shown.impl;
        inputView = shown.inputView;
        Object manager = ReflectionHelpers.getField(ime, "imeController");
        dispatcher = ReflectionHelpers.getField(manager, "inputViewManager");
        state = ReflectionHelpers.getField(manager, "inputStateHelper");
    }

    @After
    public void unbind() {
        controller.destroy();
    }

    /** A function key as the soft keyboard's key view hands it over: key action 3 with its code. */
    private void key(int code) throws Exception {
        dispatcher.onExpressionInput(KeyAction.obtain(3, code, 0, null));
        settle();
    }

    private void tap(String labels) throws Exception {
        for (char c : labels.toCharArray()) {
            assertTrue(KeyTapper.tap(inputView, String.valueOf(c)));
        }
        settle();
    }

    @Test
    public void hardwareKeysTypePinyinAndDigitsChooseTheShownCandidates() throws Exception {
        for (int code : new int[] {KeyEvent.KEYCODE_N, KeyEvent.KEYCODE_I, KeyEvent.KEYCODE_H, KeyEvent.KEYCODE_A,
                KeyEvent.KEYCODE_O}) {
            shown.hardKey(code);
        }
        assertEquals("", edit.getText().toString());
        // the digit of 你 among the shown candidates chooses it for "ni"; then the digit of 好 for the "hao" left
        shown.hardKey(KeyEvent.KEYCODE_1 + KeyTapper.candidates(inputView).indexOf("你"));
        shown.hardKey(KeyEvent.KEYCODE_1 + KeyTapper.candidates(inputView).indexOf("好"));
        assertEquals("你好", edit.getText().toString());
    }


    @Test
    public void keyboardTypesAgainOnceTheSystemHasHiddenAndShownIt() throws Exception {
        tap("ni");
        assertTrue(KeyTapper.tap(inputView, "空格"));
        impl.hideSoftInputWithToken(0, null, new Binder(), null);
        settle();
        impl.showSoftInputWithToken(0, null, new Binder(), null);
        tap("a");
        assertTrue(KeyTapper.tap(inputView, "空格"));
        settle();
        assertEquals("你啊", edit.getText().toString());
    }

    @Test
    public void longPressedUserWordIsDeletedThroughItsDialog() throws Exception {
        // choosing 你 then 好 teaches the engine the user word 你好, the first candidate for "nihao" again
        for (int round = 0; round < 2; round++) {
            for (int code : new int[] {KeyEvent.KEYCODE_N, KeyEvent.KEYCODE_I, KeyEvent.KEYCODE_H, KeyEvent.KEYCODE_A,
                    KeyEvent.KEYCODE_O}) {
                shown.hardKey(code);
            }
            if (round == 0) {
                shown.hardKey(KeyEvent.KEYCODE_1 + KeyTapper.candidates(inputView).indexOf("你"));
                shown.hardKey(KeyEvent.KEYCODE_1 + KeyTapper.candidates(inputView).indexOf("好"));
            }
        }
        assertTrue(isUserWord("你好"));
        AlertDialog ask = longPress("你好");
        assertEquals(String.format(ime.getString(R.string.dialog_message_delete_user_word_and_ass), "你好"),
                shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(isUserWord("你好"));
    }

    /** Holds the shown candidate {@code word} down for 800 ms: the dialog that opens. */
    private AlertDialog longPress(String word) throws Exception {
        BalloonContentView host = KeyTapper.host(inputView);
        CandidateArea area = KeyTapper.find(host.getContent(), CandidateArea.class);
        KeyButton button = null;
        for (int i = 0; i < area.getChildCount(); i++) {
            if (Integer.valueOf(KeyTapper.candidates(inputView).indexOf(word)).equals(area.getChild(i).getTag())) {
                button = (KeyButton) area.getChild(i);
            }
        }
        KeyTapper.hold(inputView, button);
        settle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void longPressedMadeUpWordOffersToRememberIt() throws Exception {
        // no dictionary knows 你好中国: the engine makes it up from the syllables
        for (char c : "nihaozhongguo".toCharArray()) {
            shown.hardKey(KeyEvent.KEYCODE_A + (c - 'a'));
        }
        AlertDialog ask = longPress("你好中国");
        assertTrue(ask.isShowing());
        assertEquals(String.format(ime.getString(R.string.dialog_message_remember_user_word), "你好中国"),
                shadowOf(ask).getMessage().toString());
    }

    private static boolean isUserWord(String word) {
        return (LocalEngine.nativeSmartQueryWordInfo(word.toCharArray(), word.length(), true, true) & 0x200) != 0;
    }

    @Test
    public void methodKeySwitchesToEnglishAndBack() throws Exception {
        tap("ni");
        assertTrue(KeyTapper.candidates(inputView).contains("你"));
        key(-1053);
        assertEquals(1, state.getModeValue(4));
        tap("ab");
        assertTrue(edit.getText().toString().endsWith("ab"));
        key(-1053);
        assertEquals(0, state.getModeValue(4));
    }

    @Test
    public void shiftUppercasesTheNextLetterAndTwiceLocksCaps() throws Exception {
        key(-1053);
        key(-1021);
        // the keys show the case they type
        tap("A");
        tap("b");
        key(-1021);
        key(-1021);
        tap("C");
        tap("D");
        assertTrue(edit.getText().toString().endsWith("AbCD"));
    }

    @Test
    public void symbolKeyOpensItsPanelAndBackLeavesIt() throws Exception {
        key(-1011);
        assertEquals(4, state.getModeValue(8));
        key(-1010);
        assertEquals(0, state.getModeValue(8));
    }

    @Test
    public void editPanelSelectAllThenCutReachesTheEditor() throws Exception {
        edit.setText("hello");
        settle();
        key(-1049);
        assertEquals(1280, state.getCount());
        key(-1036);
        assertEquals(0, edit.getSelectionStart());
        assertEquals(5, edit.getSelectionEnd());
        key(-1032);
        assertEquals("", edit.getText().toString());
        ClipboardManager clipboard = (ClipboardManager) edit.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void emoticonAddButtonOpensTheAddScreen() throws Exception {
        dispatcher.onExpressionInput(KeyAction.obtain(12, 3));
        settle();
        assertEquals(EmoticonAddActivity.class.getName(),
                shadowOf(ime.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void commitBroadcastWritesIntoTheFieldOnItsNextStart() throws Exception {
        Intent commit = new Intent("com.iflytek.inputmethod.commit")
                .putExtra("inputmethod_content", "你好").putExtra("key_editorinfo_filedid", edit.getId());
        edit.getContext().sendBroadcast(commit);
        settle();
        impl.restartInput(ic, info);
        settle();
        assertEquals("你好", edit.getText().toString());
    }

    @Test
    public void noticeBroadcastOpensItsPage() throws Exception {
        edit.getContext().sendBroadcast(new Intent("launch_from_notice").putExtra("action_id", 3004)
                .putExtra("url", "http://example.com/notice"));
        settle();
        Intent started = shadowOf(ime.getApplication()).getNextStartedActivity();
        assertEquals(MmpActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://example.com/notice", started.getStringExtra("url"));
    }

    @Test
    public void emailFieldSuggestsTheSuffixAfterTheAt() throws Exception {
        // an e-mail field opens on the abc panel; a letter after "ab@" completes the first known suffix
        edit.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        info.inputType = edit.getInputType();
        impl.restartInput(ic, info);
        settle();
        edit.setText("ab@");
        edit.setSelection(3);
        settle();
        tap("q");
        assertEquals("ab@qq.com", edit.getText().toString());
    }

    @Test
    public void shakeChangesTheSkin() throws Exception {
        CatalogueServer server = CatalogueServer.start();
        DataManager data = (DataManager) ServiceManager.acquire(ime, 19);
        ExternalAssistManager assist = ReflectionHelpers.getField(ReflectionHelpers.getField(ime, "imeController"), "assistService");
        try {
            shadowOf(ime.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
            shadowOf((ConnectivityManager) ime.getSystemService(Context.CONNECTIVITY_SERVICE)).addNetwork(ShadowNetwork.newInstance(2),
                    ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, State.CONNECTED));
            data.getInnerPreferences().setSkinChangeEnabled(true);
            data.getPreferenceSettings().setSkinChangeShake(true);
            // the server switches shaking on (setting 110083)
            assist.setIntSetting("110083", 1);
            SensorManager sensors = (SensorManager) ime.getSystemService(Context.SENSOR_SERVICE);
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
            impl.restartInput(ic, info);
            settle();
            String skin = data.getDataManager().getThemeInfo().getDescription();
            for (int i = 0; i < 20; i++) {
                shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                        .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setTimestamp(i * 20_000_000L)
                        .setValues(new float[] {i % 2 == 0 ? 30 : -30, 10, 9.8f}).build());
            }
            // a stored change skin goes on the keyboard; without one, skins are fetched to change to
            for (int i = 0; i < 100 && !skinChanged(data, skin); i++) {
                settle();
            }
            assertTrue(skinChanged(data, skin));
        } finally {
            assist.setIntSetting("110083", 0);
            ServiceManager.release(ime, 19);
            server.stop();
        }
    }

    private boolean skinChanged(DataManager data, String skin) {
        for (Intent sent : shadowOf(ime.getApplication()).getBroadcastIntents()) {
            if ("com.iflytek.inputmethod.addskin.local".equals(sent.getAction())) {
                return true;
            }
        }
        return !skin.equals(data.getDataManager().getThemeInfo().getDescription());
    }

    @Test
    public void nineKeyEnglishKeyCyclesItsLettersWhenTappedAgainWithin700Ms() throws Exception {
        DataManager data = (DataManager) ServiceManager.acquire(ime, 19);
        int layout = data.getInnerPreferences().getInputModeUrlLayout(1, false);
        try {
            // the user's English keyboard for web addresses is the 9-key one (layout 0 of method 1)
            data.getInnerPreferences().setInputModeUrlLayout(1, 0, false);
            edit.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_URI);
            info.inputType = edit.getInputType();
            impl.restartInput(ic, info);
            settle();
            // the "a b c" key twice within 700 ms shows b in place of a; once more after the pause adds an a
            assertTrue(KeyTapper.tap(inputView, 50));
            assertTrue(KeyTapper.tap(inputView, 50));
            settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
            assertTrue(KeyTapper.tap(inputView, 50));
            settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
            assertEquals("ba", edit.getText().toString());
        } finally {
            data.getInnerPreferences().setInputModeUrlLayout(1, layout, false);
            ServiceManager.release(ime, 19);
        }
    }

    @Test
    public void crashUploadBroadcastReportsTheCrashFile() throws Exception {
        File crash = new File(ime.getFilesDir(), "crash.log");
        Files.write(crash.toPath(), ("time:2026-12-15 03:00:00\nversion:1.0\n------exp_start------\n"
                + "java.lang.IllegalStateException: crash for the upload\n------exp_end------\n").getBytes("UTF-8"));
        edit.getContext().sendBroadcast(new Intent("com.iflytek.upload.crash")
                .putExtra("com.iflytek.upload.filepath", crash.getPath()));
        settle();
        boolean reported = false;
        for (CrashLog log : LogPool.getCrashLogs()) {
            reported |= log.getLogContent().contains("crash for the upload");
        }
        assertTrue(reported);
    }

    @Test
    public void recoverAllBroadcastShowsTheRestoredSuggestions() throws Exception {
        DataManager data = (DataManager) ServiceManager.acquire(ime, 19);
        Object panel = ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(ime, "imeController"),
                "candidateViewManager"), "candidatePanel");
        try {
            data.getPreferenceSettings().setShowSuggestions(false);
            impl.restartInput(ic, info);
            settle();
            assertFalse((Boolean) ReflectionHelpers.getField(panel, "visible"));
            // the settings' reset: defaults reloaded, then the broadcast
            data.reload(ime);
            edit.getContext().sendBroadcast(new Intent("action_recover_all"));
            settle();
            assertTrue((Boolean) ReflectionHelpers.getField(panel, "visible"));
        } finally {
            data.getPreferenceSettings().setShowSuggestions(true);
            ServiceManager.release(ime, 19);
        }
    }

    @Test
    public void provisionedDeviceAsksForTheAuthorizationDeclarationUntilAccepted() throws Exception {
        Settings.Global.putInt(ime.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        try {
            impl.restartInput(ic, info);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            AlertDialog declaration = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(declaration.isShowing());
            assertEquals(ime.getString(R.string.auth_decl_content_cancel),
                    ((TextView) declaration.findViewById(R.id.auth_content)).getText().toString());
            declaration.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle();
            impl.restartInput(ic, info);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            assertEquals(declaration, ShadowDialog.getLatestDialog());
        } finally {
            withdrawDeclaration();
        }
    }

    /** Undoes an accepted declaration (kept by the static data and assist stores) for the next tests. */
    private void withdrawDeclaration() {
        ExternalAssistManager assist = ReflectionHelpers.getField(ReflectionHelpers.getField(ime, "imeController"), "assistService");
        assist.getStatistics().setFlag("oem_is_not_show_prompt", false);
        assist.setEnabled(false);
        DataManager data = (DataManager) ServiceManager.acquire(ime, 19);
        data.getPreferenceSettings().setOemNotShowPrompt(false);
        ServiceManager.release(ime, 19);
    }
}
