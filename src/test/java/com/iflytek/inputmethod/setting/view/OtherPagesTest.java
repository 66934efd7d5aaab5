package com.iflytek.inputmethod.setting.view;

import static com.iflytek.inputmethod.setting.SettingsHost.await;
import static com.iflytek.inputmethod.setting.SettingsHost.click;
import static com.iflytek.inputmethod.setting.SettingsHost.listOf;
import static com.iflytek.inputmethod.setting.SettingsHost.find;
import static com.iflytek.inputmethod.setting.SettingsHost.client;
import static com.iflytek.inputmethod.setting.SettingsHost.start;
import static com.iflytek.inputmethod.setting.SettingsHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.concurrent.TimeUnit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.iflytek.business.operation.impl.CatalogueServer;
import com.iflytek.business.operation.impl.LocalCatalogue;
import com.iflytek.common.util.file.FileHelper;
import com.iflytek.inputmethod.service.assist.blc.entity.AppDetail;
import com.iflytek.inputmethod.service.assist.blc.entity.BlcConfig;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadController;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.smart.engine.LocalEngine;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.SettingLauncher;
import com.iflytek.inputmethod.setting.SettingsHost;
import com.iflytek.inputmethod.setting.container.NormalSettingActivity;
import com.iflytek.inputmethod.setting.view.operation.card.OperationView;
import com.iflytek.inputmethod.smartisan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

/** Setting pages opened as the program opens them: splash, card feed, extra settings and version check, user dictionary, about. */
@RunWith(RobolectricTestRunner.class)
public class OtherPagesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void settingsProcess() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        SettingsHost.setDefaultIme();
        SettingsHost.settingsProcess();
    }

    @After
    public void release() {
        SettingsHost.destroyAll();
    }

    @Test
    public void splashShowsThenHandsOnToTheSettings() throws Exception {
        // nothing enters the splash (768 opens SettingsMainActivity): its host starts it; the ad service answers "no ad"
        Activity page = start(splash()).get();
        assertNotNull(page.findViewById(R.id.splashview));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(page.findViewById(R.id.more_setting_list).isShown());
    }

    private Intent splash() {
        return new Intent(app, NormalSettingActivity.class).putExtra("launch_view_type", 768);
    }

    @Test
    public void splashWithCardsOnShowsTheCardFeed() throws Exception {
        // the server's config turns the operation cards on: the splash loads them and hands on to the feed
        BlcConfig.putIntValue("110062", 1);
        try {
            Activity page = start(splash()).get();
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            ViewGroup cards = (ViewGroup) page.findViewById(R.id.operation_view_contain);
            assertTrue(cards.isShown() && cards.getChildCount() > 0);
        } finally {
            BlcConfig.putIntValue("110062", 0);
        }
    }

    @Test
    public void soundEggRecordedAndSaved() throws Exception {
        // the microphone hears a 440 Hz tone
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i + 1 < size; i += 2) {
                    short v = (short) (8000 * Math.sin(i * Math.PI * 440 / 16000));
                    data[offset + i] = (byte) v;
                    data[offset + i + 1] = (byte) (v >> 8);
                }
                return size;
            }
        });
        // the page's fixed folder; made on this machine only for the test
        File music = new File("/sdcard/iFlyIme/skin/defaultmusic");
        boolean made = !new File("/sdcard").exists();
        try {
            Activity page = start(SettingLauncher.buildIntent(app, null, 11776)).get();
            page.findViewById(R.id.iRecord).performClick();
            // recording until its file holds sound, and past the page's 500 ms guard against a second tap
            long started = System.currentTimeMillis();
            File[] files = null;
            for (int i = 0; i < 100 && (System.currentTimeMillis() - started <= 600 || files == null
                    || files.length == 0 || files[0].length() <= 44); i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                files = new File(music, "res").listFiles();
            }
            page.findViewById(R.id.iRecord).performClick();
            View save = page.findViewById(R.id.save);
            for (int i = 0; i < 50 && !save.isShown(); i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            save.performClick();
            // leaving the page saves the list to the input service
            SettingsHost.destroyAll();
            File ini = new File(music, ".default_caidan.ini");
            for (int i = 0; i < 50 && !ini.exists(); i++) {
                Thread.sleep(100);
            }
            String name = client().getSoundEggs().get(0).getFileName();
            assertTrue(new File(music, "res/" + name).length() > 44
                    && new String(java.nio.file.Files.readAllBytes(ini.toPath())).contains("SRC=" + name));
        } finally {
            ShadowAudioRecord.clearSource();
            client().setSoundEggs(null);
            FileHelper.deletePath(made ? "/sdcard" : music.getPath());
        }
    }

    @Test
    public void cardFeedShowsOnBackFromAPageOpenedOverIt() throws Exception {
        // the server's config turns the operation cards on
        BlcConfig.putIntValue("110062", 1);
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("back_view", 12288);
            Activity page = start(SettingLauncher.buildIntent(app, bundle, 7168)).get();
            await(page, page.getString(R.string.offline_speech));
            page.onBackPressed();
            ShadowLooper.idleMainLooper();
            ViewGroup cards = (ViewGroup) page.findViewById(R.id.operation_view_contain);
            assertTrue(!page.isFinishing() && cards.isShown() && cards.getChildCount() > 0);
        } finally {
            BlcConfig.putIntValue("110062", 0);
        }
    }

    @Test
    public void imeSettingsActionLeadsToTheExtraSettingsAndTheVersionCheck() throws Exception {
        CatalogueServer server = CatalogueServer.start();
        try {
            Activity page = start(new Intent("com.iflytek.inputmethod.action_ime").setClass(app, NormalSettingActivity.class)).get();
            click(page, "帮助与关于");
            Activity extra = start(shadowOf(app).getNextStartedActivity()).get();
            click(extra, "检查新版本");
            Activity version = start(shadowOf(app).getNextStartedActivity()).get();
            // the catalogue offers a newer version
            click(version, version.getString(R.string.setting_version_update));
            awaitDialog(version.getString(R.string.button_text_immediately_update));
        } finally {
            server.stop();
        }
    }

    @Test
    public void userWordIsBackAfterExportClearAndImport() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(1, client().batchOp(new String[] {"鸡蛋灌饼"}));
        Activity page = start(SettingLauncher.buildIntent(app, null, 1875)).get();
        click(page, page.getString(R.string.setting_dictionary_local_backup));
        awaitDialog(page.getString(R.string.success_backupToLocal));
        AdapterView<?> list = listOf(await(page, page.getString(R.string.setting_dictionary_local_backup)));
        list.setSelection(list.getCount() - 1);
        ShadowLooper.idleMainLooper();
        click(page, page.getString(R.string.setting_delete_self_dict_title));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitDialog(page.getString(R.string.message_delete_user_word_succeed));
        assertEquals(0, userWord("鸡蛋灌饼"));
        click(page, page.getString(R.string.setting_dictionary_recover_local_title));
        awaitDialog(page.getString(R.string.setting_dictionary_recover_local_successful));
        assertEquals(0x200, userWord("鸡蛋灌饼"));
    }

    @Test
    public void aboutWebPageShowsThePrivacyStatement() throws Exception {
        // as the About page's privacy row asks for it
        Bundle bundle = new Bundle();
        bundle.putInt("web", 2);
        Activity page = start(SettingLauncher.buildIntent(app, bundle, 5632)).get();
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertEquals("file:///android_asset/about/Privacy_Statement.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void adAppOfTheCardFeedDownloadsFromItsAddress() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CatalogueServer server = CatalogueServer.start();
        try {
            Activity page = start(SettingLauncher.buildIntent(app, null, 10752)).get();
            OperationView cards = new OperationView(page, null);
            ShadowLooper.idleMainLooper();
            cards.onAttach(null);
            // an ad entity that carries its app's address and asks for its download (2)
            String url = LocalCatalogue.baseUrl() + "apps/notes.apk";
            AppDetail ad = new AppDetail();
            ad.setSize(4);
            ad.setCount(2);
            ad.setAuthor(url);
            ad.setRemark("[]");
            ad.setScreenshot("[]");
            ad.setChannel("[]");
            cards.onEntityAction(ad, "L001", 0);
            DownloadController downloads = ((ExternalAssistManager) ServiceManager.acquire(page, 48)).getDownloadController();
            for (int i = 0; i < 50 && downloads.getTaskInfo(url) == null; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertNotNull(downloads.getTaskInfo(url));
            cards.onDestroy();
            ServiceManager.release(page, 48);
        } finally {
            server.stop();
        }
    }

    /** The engine's answer for a word: bit 0x200 for a user word. */
    private static int userWord(String word) {
        return LocalEngine.nativeSmartQueryWordInfo(word.toCharArray(), word.length(), false, false);
    }

    private static void awaitDialog(String text) throws InterruptedException {
        View window = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (int i = 0; i < 50 && find(window, text) == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            window = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        }
        assertNotNull(text, find(window, text));
    }
}
