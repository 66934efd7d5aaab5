package com.iflytek.inputmethod.setting;

import static com.iflytek.inputmethod.setting.SettingsHost.await;
import static com.iflytek.inputmethod.setting.SettingsHost.click;
import static com.iflytek.inputmethod.setting.SettingsHost.listOf;
import static com.iflytek.inputmethod.setting.SettingsHost.client;
import static com.iflytek.inputmethod.setting.SettingsHost.find;
import static com.iflytek.inputmethod.setting.SettingsHost.setDefaultIme;
import static com.iflytek.inputmethod.setting.SettingsHost.start;
import static com.iflytek.inputmethod.setting.SettingsHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.iflytek.business.operation.impl.CatalogueServer;
import com.iflytek.business.operation.impl.LocalCatalogue;
import com.iflytek.business.operation.impl.pb.search.SearchSugProtos;
import com.iflytek.common.lib.speech.aitalk.impl.AitalkService;
import com.iflytek.inputmethod.plugin.view.PluginActivity;
import com.iflytek.inputmethod.input.engine.search.action.CandidateActionHandler;
import com.iflytek.inputmethod.service.assist.blc.entity.BlcConfig;
import com.iflytek.inputmethod.service.assist.download.DownloadUtils;
import com.iflytek.inputmethod.service.data.DataManager;
import com.iflytek.inputmethod.service.speech.SpeechHelper;
import com.iflytek.inputmethod.service.speech.asr.AsrInputImpl;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.base.list.action.CheckBoxAction;
import com.iflytek.inputmethod.setting.base.list.adapter.ThreeLineAdapter;
import com.iflytek.inputmethod.setting.base.list.model.IconItem;
import com.iflytek.inputmethod.setting.base.list.model.ItemCounter;
import com.iflytek.inputmethod.setting.base.list.model.TitledSectionSource;
import com.iflytek.inputmethod.setting.container.LauncherSettingActivity;
import com.iflytek.inputmethod.setting.container.NormalSettingActivity;
import com.iflytek.inputmethod.setting.smartisansettings.SettingsDoublePinyinActivity;
import com.iflytek.inputmethod.setting.smartisansettings.SettingsPinyinCloudActivity;
import com.iflytek.inputmethod.setting.smartisansettings.SettingsUserDefinedToolbarActivity;
import com.iflytek.inputmethod.setting.smartisansettings.SettingsWriteActivity;
import com.iflytek.inputmethod.smartisan.R;
import com.iflytek.viafly.mmp.MmpActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Rows of the settings pages: each opens its page or result and the page shows the stored state. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRowsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void settingsProcess() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        SettingsHost.settingsProcess();
    }

    @After
    public void release() {
        SettingsHost.destroyAll();
    }

    @Test
    public void imeSettingsEntryAsksForActivationWhileNotTheDefault() throws Exception {
        Activity entry = start(new Intent(app, LauncherSettingActivity.class)).get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(app.getString(R.string.not_activation_tips)));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(entry.isFinishing());
    }

    @Test
    public void doublePinyinMarksOnlyTheStoredScheme() throws Exception {
        setDefaultIme();
        int scheme = client().getIntSetting(4106);
        client().setIntSetting(4106, 4);
        try {
            Activity page = start(new Intent(app, SettingsDoublePinyinActivity.class)).get();
            assertEquals(1, shownChecks(page));
            assertTrue(check(page, R.id.double_pinyin_input_xiaohe_settings).isShown());
            page.findViewById(R.id.double_pinyin_input_soft_settings).performClick();
            assertEquals(1, shownChecks(page));
            assertEquals(2, client().getIntSetting(4106));
        } finally {
            client().setIntSetting(4106, scheme);
        }
    }

    @Test
    public void leavingTheCloudInputScreenUnbindsItsServices() throws Exception {
        setDefaultIme();
        int bound = shadowOf(app).getBoundServiceConnections().size();
        ActivityController<SettingsPinyinCloudActivity> cloud = Robolectric.buildActivity(SettingsPinyinCloudActivity.class).setup();
        ShadowLooper.idleMainLooper();
        cloud.get().onBackPressed();
        cloud.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        assertEquals(bound, shadowOf(app).getBoundServiceConnections().size());
    }

    @Test
    public void penColourIsKeptUnlessItsBarMoves() throws Exception {
        setDefaultIme();
        int colour = client().getIntSetting(4097);
        client().setIntSetting(4097, 0xff0000ff);
        try {
            start(new Intent(app, SettingsWriteActivity.class)).pause().stop();
            assertEquals(0xff0000ff, client().getIntSetting(4097));
            ActivityController<? extends Activity> write = start(new Intent(app, SettingsWriteActivity.class));
            ((SeekBar) write.get().findViewById(R.id.write_color_settings_seekbar)).setProgress(0);
            write.pause().stop();
            assertEquals(0xffff0000, client().getIntSetting(4097));
        } finally {
            client().setIntSetting(4097, colour);
        }
    }

    @Test
    public void subSettingsDictionaryRowOpensTheDictionaryPage() throws Exception {
        CatalogueServer server = CatalogueServer.start();
        try {
            setDefaultIme();
            Activity list = start(new Intent("com.iflytek.inputmethod.action_ime").setClass(app, NormalSettingActivity.class)).get();
            click(list, "词库");
            Activity page = start(shadowOf(app).getNextStartedActivity()).get();
            assertTrue(await(page, "Daily life").isShown());
        } finally {
            server.stop();
        }
    }

    @Test
    public void displayAndSpeechRowsOpenTheirOwnScreens() throws Exception {
        setDefaultIme();
        PreferenceActivity input = (PreferenceActivity) start(SettingLauncher.buildIntent(app, null, 2048)).get();
        preference(input, R.string.setting_display_key);
        preference(input, R.string.setting_custom_cand_key);
        assertEquals(SettingsUserDefinedToolbarActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        input.onBackPressed();
        preference(input, R.string.setting_speech_key);
        // the language page marks the stored language
        preference(input, R.string.setting_speech_language_key);
        Activity language = start(shadowOf(app).getNextStartedActivity()).get();
        ListView languages = (ListView) listOf(await(language, app.getResources().getStringArray(R.array.setting_speech_language_entries)[0]));
        assertEquals(String.valueOf(client().getIntSetting(4110)),
                app.getResources().getStringArray(R.array.setting_speech_language_entry_values)[languages.getCheckedItemPosition()]);
        preference(input, R.string.setting_speech_personal_dictionary_key);
        Intent words = shadowOf(app).getNextStartedActivity();
        assertEquals(NormalSettingActivity.class.getName(), words.getComponent().getClassName());
        assertEquals(4608, words.getIntExtra("launch_view_type", -1));
        preference(input, R.string.setting_offline_speech_key);
        Activity offline = start(shadowOf(app).getNextStartedActivity()).get();
        assertTrue(await(offline, offline.getString(R.string.offline_speech)).isShown());
        preference(input, R.string.setting_speech_help_key);
        Intent help = shadowOf(app).getNextStartedActivity();
        assertEquals(5120, help.getIntExtra("launch_view_type", -1));
        start(help);
    }

    @Test
    public void searchSuggestionOfAPageOpensItsAddressWithTheSuggestedWord() throws Exception {
        CandidateActionHandler.handleCandidateAction(app, null, null, SearchSugProtos.Item.newBuilder().setAction("106")
                .setActionparam("http://127.0.0.1/search?word=").setSugword("新年").build(), "0");
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals("http://127.0.0.1/search?word=%E6%96%B0%E5%B9%B4", page.getStringExtra("url"));
    }

    @Test
    public void searchSuggestionActionsOpenThePluginsAndTheAppRecommendations() throws Exception {
        setDefaultIme();
        CatalogueServer server = CatalogueServer.start();
        // the server's config shows the app recommendations tab
        BlcConfig.putIntValue("110026", 1);
        try {
            CandidateActionHandler.handleCandidateAction(app, null, null, SearchSugProtos.Item.newBuilder()
                    .setAction("104").setBiztype("plugin").build(), null);
            Intent plugins = shadowOf(app).getNextStartedActivity();
            assertEquals(PluginActivity.class.getName(), plugins.getComponent().getClassName());
            // in the keyboard's process, as the manifest gives it
            SettingsHost.process(app.getPackageName());
            Robolectric.buildActivity(PluginActivity.class, plugins).setup().pause().stop().destroy();
            SettingsHost.process("com.iflytek.inputmethod.settings");
            CandidateActionHandler.handleCandidateAction(app, null, null, SearchSugProtos.Item.newBuilder()
                    .setAction("104").setBiztype("app").setActionparam("2").build(), null);
            Activity apps = start(shadowOf(app).getNextStartedActivity()).get();
            assertTrue(await(apps, "Notes").isShown());
        } finally {
            BlcConfig.putIntValue("110026", 0);
            server.stop();
        }
    }

    @Test
    public void customSymbolRowsShowTheGuideAndClearTheSymbols() throws Exception {
        setDefaultIme();
        client().updateConfig("，", "逗", "，然后");
        PreferenceActivity symbols = (PreferenceActivity) start(SettingLauncher.buildIntent(app, null, 2048)).get();
        preference(symbols, R.string.setting_basic_key);
        preference(symbols, R.string.settings_custom_symbol_key);
        preference(symbols, R.string.settings_custom_keyboard_symbol_key);
        Activity guide = start(shadowOf(app).getNextStartedActivity()).get();
        assertTrue(await(guide, app.getResources().getStringArray(R.array.settings_custom_symbol_guide_title_values)[0]).isShown());
        preference(symbols, R.string.settings_custom_symbol_clear_key);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.recover_all_toast), ShadowToast.getTextOfLatestToast());
        // the keyboard's process reads the symbols
        SettingsHost.process(app.getPackageName());
        DataManager data = (DataManager) ServiceManager.acquire(app, 19);
        try {
            // the store clears them on its own thread
            for (int i = 0; i < 50 && data.getDataService().getStore().getSymbols().get("，") != null; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertNull(data.getDataService().getStore().getSymbols().get("，"));
        } finally {
            ServiceManager.release(app, 19);
        }
    }

    @Test
    public void offlineSpeechLearnMoreShowsTheServedResourceAndItsDownloadInstallsIt() throws Exception {
        setDefaultIme();
        // the processes anew (the speech and data services of earlier tests go) with the offline speech service bound:
        // the keyboard installs the engine from its assets (resource sub-version 2), enables it (8212) and starts it
        SettingsHost.destroyAll();
        SettingsHost.process(app.getPackageName());
        ServiceManager.releaseAppService(18, true);
        ServiceManager.releaseAppService(19, true);
        ReflectionHelpers.setStaticField(AsrInputImpl.class, "instance", null);
        SettingsHost.bind(AitalkService.class, "com.iflytek.inputmethod.aitalk");
        SettingsHost.settingsProcess();
        MainServiceClient main = client();
        for (int i = 0; i < 100 && !main.isOpen(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(main.getFlag(8212) && main.isOpen());
        CatalogueServer server = CatalogueServer.start();
        try {
            Activity page = start(SettingLauncher.buildIntent(app, null, 7168)).get();
            await(page, page.getString(R.string.offline_speech));
            page.findViewById(R.id.link).performClick();
            // the served resource (sub-version 3), then the memory and network warnings before its download
            tapInDialog("离线语音资源 3：普通话识别，支持联系人热词", page.getString(R.string.offline_speech_update_confirm));
            tapInDialog(page.getString(R.string.offline_speech_ram_warning), page.getString(R.string.button_text_confirm));
            // the downloads page, open while the bytes arrive
            Activity downloads = start(SettingLauncher.buildIntent(app, null, 7680)).get();
            // the clock moves with the wall's as the package's bytes arrive (the download reports them by it), however long
            // the main thread takes
            ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor();
            clock.scheduleAtFixedRate(() -> SystemClock.sleep(25), 25, 25, TimeUnit.MILLISECONDS);
            // the keyboard opens the page with the downloaded package, which installs it
            Intent install = null;
            try {
                tapInDialog(page.getString(R.string.coutesy_reminder), page.getString(R.string.button_text_confirm));
                for (int i = 0; i < 100 && install == null; i++) {
                    Thread.sleep(50);
                    ShadowLooper.idleMainLooper();
                    install = shadowOf(app).getNextStartedActivity();
                }
            } finally {
                clock.shutdownNow();
            }
            Activity installing = start(install).get();
            await(installing, page.getString(R.string.settings_skin_local_enable));
            assertEquals(3, SpeechHelper.getResourceSubVersion());
            // the download's dialog has closed, its bar having shown the bytes received
            SettingsHost.assertDownloadDialogClosedAfterProgress();
            // and the downloads page has kept the task listed while its bytes arrived
            assertTrue(texts(downloads).toString(), texts(downloads).contains("cnsms_v5.zip"));
        } finally {
            server.stop();
        }
    }

    /** Waits for the dialog that shows {@code text} and taps its {@code button}. */
    private static void tapInDialog(String text, String button) throws InterruptedException {
        for (int i = 0; i < 100 && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void personalisedVoiceRowShowsItsOwnState() throws Exception {
        setDefaultIme();
        int personalised = client().getIntSetting(4138);
        client().setFlag(8210, true);
        client().setIntSetting(4138, 1);
        try {
            Activity page = start(SettingLauncher.buildIntent(app, null, 1840)).get();
            AdapterView<?> list = listOf(await(page, page.getString(R.string.setting_data_backup)));
            list.setSelection(list.getCount() - 1);
            ShadowLooper.idleMainLooper();
            // the row's summary tells of the voice, on and then off
            String on = page.getString(R.string.settings_english_capitalize_enabled_summary);
            assertTrue(on.contains("语音") && await(page, on).isShown());
            click(page, on); // the row by its summary: the section above it has its title
            assertEquals(0, client().getIntSetting(4138));
            String off = page.getString(R.string.settings_english_capitalize_disabled_summary);
            assertTrue(off.contains("语音") && await(page, off).isShown());
        } finally {
            client().setFlag(8210, false);
            client().setIntSetting(4138, personalised);
        }
    }

    @Test
    public void hotWordsAreListedByTheirWordsAndTheirAppsDownload() throws Exception {
        setDefaultIme();
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CatalogueServer server = CatalogueServer.start();
        // the server's config shows the rows that download
        BlcConfig.putIntValue("110105", 1);
        try {
            Activity page = start(SettingLauncher.buildIntent(app, null, 1873)).get();
            click(page, "冬至");
            Intent word = shadowOf(app).getNextStartedActivity();
            assertEquals(MmpActivity.class.getName(), word.getComponent().getClassName());
            assertEquals(LocalCatalogue.baseUrl() + "hotwords/dongzhi.bin", word.getStringExtra("url"));
            assertTrue(downloads(page, "记事本", R.string.setting_list_item_download_action_install, "memo.apk"));
        } finally {
            BlcConfig.putIntValue("110105", 0);
            server.stop();
        }
    }

    @Test
    public void appInstallWithTheStoragePermissionStartsItsDownload() throws Exception {
        setDefaultIme();
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CatalogueServer server = CatalogueServer.start();
        try {
            Activity page = start(SettingLauncher.buildIntent(app, null, 10240)).get();
            assertTrue(downloads(page, "Notes", R.string.plugin_install, "notes.apk"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void threeLineRowReusedForAnotherActionKindGetsThatKindsAction() {
        // row 0's section is of action kind 1 (a download button), row 1's of kind 4 (a check box)
        ThreeLineAdapter rows = new ThreeLineAdapter(app, new TitledSectionSource() {
            public String getSectionTitle(int position) { return "1.2M"; }
            public String getSectionName(int position) { return "0次下载"; }
            public IconItem getIconItem(int position) {
                return new IconItem() {
                    public Drawable getIcon() { return null; }
                    public String getName() { return null; }
                    public int getKey() { return 0; }
                };
            }
            public ItemCounter getSection(final int position) {
                return new ItemCounter() {
                    public int getCount() { return position == 0 ? 1 : 4; }
                    public int getFooterCount() { return 3; }
                };
            }
            public int getCount() { return 2; }
            public String getTitle(int position) { return "Notes"; }
            public Object getItem(int position) { return null; }
            public boolean isEnabled(int position) { return true; }
        });
        View row = rows.getView(1, rows.getView(0, null));
        assertTrue(row.findViewById(5) instanceof CheckBoxAction);
    }

    /** Taps the install button of the row that shows {@code title}: whether the installer is then asked for the app's downloaded file. */
    private static boolean downloads(Activity page, String title, int install, String file) throws InterruptedException {
        View row = await(page, title);
        while (find(row, page.getString(install)) == null) {
            row = (View) row.getParent();
        }
        find(row, page.getString(install)).performClick();
        // the download runs on its own thread; once finished, the main thread hands the file to the installer
        Intent installer = null;
        for (int i = 0; i < 200 && (installer == null || !"application/vnd.android.package-archive".equals(installer.getType())); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return installer != null && new File(DownloadUtils.getDownloadPath(), file).equals(new File(installer.getData().getPath()));
    }

    private static View check(Activity page, int item) {
        return page.findViewById(item).findViewById(R.id.item_check);
    }

    private static int shownChecks(Activity page) {
        int shown = 0;
        for (int id : new int[] {R.id.double_pinyin_input_abc_settings, R.id.double_pinyin_input_soft_settings,
                R.id.double_pinyin_input_jiajia_settings, R.id.double_pinyin_input_xiaohe_settings,
                R.id.double_pinyin_input_purple_settings, R.id.double_pinyin_input_nature_settings,
                R.id.double_pinyin_input_sougou_settings}) {
            shown += check(page, id).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return shown;
    }

    /** Taps a preference row as the list does: its click listener. */
    private static void preference(PreferenceActivity page, int key) {
        Preference row = page.findPreference(page.getString(key));
        row.getOnPreferenceClickListener().onPreferenceClick(row);
        ShadowLooper.idleMainLooper();
    }
}
