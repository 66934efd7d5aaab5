package com.iflytek.inputmethod.service.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;

import com.iflytek.common.lib.speech.aitalk.impl.AitalkService;
import com.iflytek.inputmethod.contact.ContactsStandIn;
import com.iflytek.inputmethod.input.handler.InputDispatcher;
import com.iflytek.inputmethod.input.view.display.candidate.KeyAction;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.data.DataManager;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.SettingLauncher;
import com.iflytek.inputmethod.setting.SettingsHost;
import com.iflytek.inputmethod.smartisan.R;
import com.iflytek.inputmethod.start.FlyStart;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Offline speech from the keyboard: with no network, the speech key's audio comes back as a word of the offline lexicon;
 * the offline speech page acts on the engine that the keyboard started.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineSpeechTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private FlyStart.ShownIme shown;

    @After
    public void stop() {
        ShadowAudioRecord.clearSource();
        ContactsStandIn.names = new String[0];
        SettingsHost.destroyAll();
        if (shown != null) {
            withdrawDeclaration();
            shown.controller.destroy();
        }
    }

    /** Undoes the accepted declaration (kept by the static data and assist stores) for the next tests. */
    private void withdrawDeclaration() {
        ExternalAssistManager assist = ReflectionHelpers.getField(ReflectionHelpers.getField(shown.ime, "imeController"), "assistService");
        assist.getStatistics().setFlag("oem_is_not_show_prompt", false);
        assist.setEnabled(false);
        DataManager data = (DataManager) ServiceManager.acquire(shown.ime, 19);
        data.getPreferenceSettings().setOemNotShowPrompt(false);
        ServiceManager.release(shown.ime, 19);
    }

    /** Two spoken syllables (0.3 s tones 0.3 s apart), then silence: the recorder's audio source. */
    private static void speak() {
        final int[] pos = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i + 1 < size; i += 2, pos[0]++) {
                    boolean voiced = pos[0] < 4800 || (pos[0] >= 9600 && pos[0] < 14400);
                    short v = voiced ? (short) (8000 * Math.sin(pos[0] * 2 * Math.PI * 440 / 16000)) : 0;
                    data[offset + i] = (byte) v;
                    data[offset + i + 1] = (byte) (v >> 8);
                }
                return size;
            }
        });
    }

    /** Runs the main looper until the check holds: the offline engine works on its own threads meanwhile. */
    private static void await(BooleanSupplier check) throws InterruptedException {
        for (int i = 0; i < 100 && !check.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("not within 5 s", check.getAsBoolean());
    }

    @Before
    public void offline() throws Exception {
        // a new process: the data and speech services (and its engine) of another test's application go
        ServiceManager.releaseAppService(18, true);
        ServiceManager.releaseAppService(19, true);
        ReflectionHelpers.setStaticField(com.iflytek.inputmethod.service.speech.asr.AsrInputImpl.class, "instance", null);
        // a phone with storage, no network; the host binds the offline speech service as it does the others
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FlyStart.bindServices(false);
        Intent aitalk = new Intent(app, AitalkService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(aitalk, aitalk.getComponent(),
                Robolectric.buildService(AitalkService.class, aitalk).create().get().onBind(aitalk));
        // the keyboard installs the offline engine from its assets and starts it
        shown = new FlyStart.ShownIme();
    }

    /** The speech key, and the authorization declaration that its first use asks for. */
    private void speechKey() throws Exception {
        Object manager = ReflectionHelpers.getField(shown.ime, "imeController");
        InputDispatcher dispatcher = ReflectionHelpers.getField(manager, "inputViewManager");
        dispatcher.onExpressionInput(KeyAction.obtain(3, -1064, 0, null));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        if (ask instanceof AlertDialog && ask.isShowing()) {
            ((AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    @Test
    public void speechKeyWithoutNetworkGivesAWordOfTheOfflineLexicon() throws Exception {
        // the contact names, as the speech service hands them to the engine's lexicon; two syllables give 李四
        SpeechService speech = (SpeechService) ServiceManager.acquire(app, 18);
        await(() -> speech.isBusy()); // the keyboard has installed the offline engine and started it
        speech.setDictionaries(new String[] {"王小明", "李四"});
        ServiceManager.release(app, 18);
        FlyStart.settle(); // the engine's thread takes them in
        speak();
        speechKey();
        await(() -> shown.edit.getText().length() > 0);
        assertEquals("李四", shown.edit.getText().toString());
    }

    @Test
    public void offlineServiceDeathGivesUpItsBinding() throws Exception {
        SpeechService speech = (SpeechService) ServiceManager.acquire(app, 18);
        await(() -> speech.isBusy());
        ServiceManager.release(app, 18);
        Object client = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(
                com.iflytek.inputmethod.service.speech.asr.AsrInputImpl.class, "instance"), "aitalkRecognizer");
        ServiceConnection connection = ReflectionHelpers.getField(client, "serviceConnection");
        // the offline speech process dies: the system tells the connection, which the keyboard then gives up
        connection.onServiceDisconnected(new ComponentName(app, AitalkService.class));
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(connection));
    }

    /** The offline speech page (7168) while the engine that the keyboard started runs. */
    private Activity speechPage(SpeechService speech) throws Exception {
        await(() -> speech.isBusy());
        Activity page = SettingsHost.start(SettingLauncher.buildIntent(app, null, 7168)).get();
        await(() -> SettingsHost.find(page.getWindow().getDecorView(), page.getString(R.string.offline_speech)) != null);
        return page;
    }

    @Test
    public void speechPageStopClosesTheEngineTheKeyboardStarted() throws Exception {
        SpeechService speech = (SpeechService) ServiceManager.acquire(app, 18);
        Activity page = speechPage(speech);
        page.findViewById(R.id.btn_speech).performClick(); // 停用
        await(() -> page.getString(R.string.toast_uninstall_succeed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SettingsHost.client().getFlag(8212));
        assertFalse(speech.isBusy());
        ServiceManager.release(app, 18);
    }

    @Test
    public void speechPageContactSyncLeavesTheEngineRunning() throws Exception {
        ContactsStandIn.names = new String[] {"王小明", "李四"};
        Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
        SpeechService speech = (SpeechService) ServiceManager.acquire(app, 18);
        Activity page = speechPage(speech);
        View row = SettingsHost.find(page.getWindow().getDecorView(), page.getString(R.string.setting_syn_contact_title));
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // the engine takes the names into its lexicon, and is still running after
        await(() -> SettingsHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已上传2已同步联系人李四、王小明") != null);
        assertTrue(speech.isBusy());
        ServiceManager.release(app, 18);
    }
}
