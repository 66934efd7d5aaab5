package com.iflytek.inputmethod.plugin.view;

import static com.iflytek.inputmethod.setting.SettingsHost.await;
import static com.iflytek.inputmethod.setting.SettingsHost.process;
import static com.iflytek.inputmethod.setting.SettingsHost.setDefaultIme;
import static com.iflytek.inputmethod.setting.SettingsHost.settingsProcess;
import static com.iflytek.inputmethod.setting.SettingsHost.start;
import static com.iflytek.inputmethod.setting.SettingsHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.view.balloon.PopupController;
import com.iflytek.inputmethod.setting.SettingsHost;
import com.iflytek.inputmethod.start.FlyStart;
import com.iflytek.inputmethod.start.KeyTapper;
import com.iflytek.inputmethod.smartisan.R;
import com.iflytek.inputmethod.plugin.type.paymentplugin.PaymentPluginActivity;

import com.iflytek.business.operation.impl.CatalogueServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/** The plugin manager, its detail page and the pay page, started as the settings start them. */
@RunWith(RobolectricTestRunner.class)
public class PluginActivityTest {

    @After
    public void release() {
        SettingsHost.destroyAll();
    }

    private static final String MUSIC_KEYBOARD = "EFACDBD6-64A1-EF28-47C1-E3AD81B71811";

    @Test
    public void managerListsCatalogueAndOpensDetail() throws Exception {
        CatalogueServer server = CatalogueServer.start();
        try {
            setDefaultIme();
            settingsProcess();
            process(RuntimeEnvironment.getApplication().getPackageName());
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Activity list = start(new Intent(RuntimeEnvironment.getApplication(), PluginActivity.class)).get();
            List<String> shown = null;
            for (int i = 0; i < 50 && !(shown = texts(list)).contains("Music keyboard"); i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(shown.toString(), shown.containsAll(List.of("Music keyboard", "Keys play notes")));

            ListView listView = find(list.getWindow().getDecorView());
            listView.performItemClick(null, 0, 0);
            Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(PluginDetailActivity.class.getName(), detail.getComponent().getClassName());
            Activity page = start(detail).get();
            // the detail's state comes from the keyboard process's plugin store
            for (int i = 0; i < 50 && !texts(page).contains("安装"); i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(texts(page).toString(), texts(page).containsAll(List.of("Music keyboard", "Keys play notes", "安装")));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aPluginRefusedAtInstallIsReportedAsFailed() throws Exception {
        CatalogueServer server = CatalogueServer.start();
        try {
            // the catalogue's plugin is not signed with the app's key, so the keyboard process refuses it
            PluginActivity list = installFromList(false);
            assertTrue(texts(list).toString(), texts(list).containsAll(List.of(
                    list.getString(R.string.message_download_failed), list.getString(R.string.download_item_action_retry))));
            assertNull(list.pluginManager.findPlugin(MUSIC_KEYBOARD));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aPluginRefusedAtInstallOnItsDetailPageShowsTheFailure() throws Exception {
        CatalogueServer server = CatalogueServer.start();
        try {
            PluginActivity list = list(false);
            Activity page = detailOf(list);
            page.findViewById(R.id.pulgin_install_btn).performClick();
            // the catalogue's plugin is not signed with the app's key: not installed, to be tried again
            String retry = page.getString(R.string.donwload_context_menu_retry);
            for (int i = 0; i < 100 && !texts(page).contains(retry); i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(texts(page).toString(), texts(page).containsAll(List.of(page.getString(R.string.not_installed), retry)));
        } finally {
            server.stop();
        }
    }

    @Test
    public void anInstallWhosePermissionPromptIsCancelledKeepsItsDetailPage() throws Exception {
        CatalogueServer server = CatalogueServer.start();
        try {
            PluginActivity list = list(false);
            Activity page = detailOf(list);
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            page.findViewById(R.id.pulgin_install_btn).performClick();
            // the explanation's button asks the system, whose prompt is interrupted: empty results
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
            page.onRequestPermissionsResult(asked.requestCode, new String[0], new int[0]);
            ShadowLooper.idleMainLooper();
            assertFalse(page.isFinishing());
            assertTrue(texts(page).toString(), texts(page).contains(page.getString(R.string.not_installed)));
        } finally {
            server.stop();
        }
    }

    @Test
    // the menu's pager draws (and so lays out) a page only where its scrolled clip meets it
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDownloadedPluginIsEnabledAndTheKeyboardMenuOpensIt() throws Exception {
        CatalogueServer server = CatalogueServer.start();
        PluginActivity list = null;
        try {
            list = installFromList(true);
            // enabled: its page stays open, with the plugin's own setup window (a row of notes)
            Activity page = detailOf(list);
            for (int i = 0; i < 50 && !texts(page).contains("C"); i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertFalse(page.isFinishing());
            assertTrue(texts(page).toString(), texts(page).containsAll(List.of(page.getString(R.string.settings_skin_local_enable), "C", "G")));
            // the keyboard's menu, its tools tab: the plugin, whose tap opens its page with its setup window
            FlyStart.ShownIme shown = new FlyStart.ShownIme();
            assertTrue(KeyTapper.tap(shown.inputView, "菜单"));
            FlyStart.settle();
            assertTrue(KeyTapper.tapShown("工具"));
            assertTrue(KeyTapper.tapShown("Music keyboard"));
            // the menu has closed, and the keyboard types
            PopupController popups = ReflectionHelpers.getField(ReflectionHelpers.getField(
                    ReflectionHelpers.getField(shown.ime, "imeController"), "candidateViewManager"), "dispatcher");
            assertFalse(popups.isShowing());
            assertTrue(KeyTapper.tapShown("a"));
            shown.frame();
            assertTrue(KeyTapper.candidates(shown.inputView).toString(), KeyTapper.candidates(shown.inputView).contains("啊"));
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(PluginDefaultActivity.class.getName(), opened.getComponent().getClassName());
            Activity plugin = start(opened).get();
            assertTrue(texts(plugin).toString(), texts(plugin).containsAll(List.of("C", "D", "E", "F", "G", "A", "B")));
            shown.controller.destroy();
        } finally {
            DebugLog.setDebugLogging(false);
            server.stop();
            // uninstalled again (the manager's delete), as the other tests find the catalogue's plugin not installed
            for (int i = 0; list != null && i < 50 && list.pluginManager.findPlugin(MUSIC_KEYBOARD) != null; i++) {
                if (i == 0) {
                    list.pluginManager.callPlugin(MUSIC_KEYBOARD, null, null);
                }
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
        }
    }

    @Test
    public void anEnabledAppPluginOpensTheActivityItsClasspathNames() throws Exception {
        CatalogueServer server = CatalogueServer.start();
        String id = "org.example.notes";
        ComponentName notes = new ComponentName(id, "org.example.notes.NotesActivity");
        try {
            PluginActivity list = list(false);
            // an app plugin (TYPE with the 0x100 bit) of an installed app, whose CLASSPATH names the app's activity
            shadowOf(list.getPackageManager()).addActivityIfNotPresent(notes);
            File apk = new File(list.getCacheDir(), "notes.apk");
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
                zip.putNextEntry(new ZipEntry("plugin_info.ini"));
                zip.write(("[SUMMARY_INFO]\nID=" + id + "\nNAME=Notes\nVERSION=1\n\n[INTERFACE_INFO]\nCLASSPATH="
                        + notes.getClassName() + "\nTYPE=256\n").getBytes(StandardCharsets.UTF_8));
            }
            list.pluginManager.sendMessage(id, apk.getPath(), null, null);
            for (int i = 0; i < 50 && list.pluginManager.findPlugin(id) == null; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            Activity page = start(new Intent(list, PluginDetailActivity.class).putExtra("ID", id)).get();
            for (int i = 0; i < 50 && !texts(page).contains(page.getString(R.string.settings_skin_local_normal)); i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(texts(page).toString(), texts(page).contains(page.getString(R.string.settings_skin_local_normal)));
            // installed: its button opens the app
            await(page, "打开").performClick();
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(notes, opened.getComponent());
        } finally {
            // the plugin stays in the store but loads no more: the next test's package manager has no such app
            server.stop();
        }
    }

    /** The detail page of the list's first row (the catalogue's plugin), as a tap on the row opens it, once it shows its state. */
    private static Activity detailOf(PluginActivity list) throws Exception {
        find(list.getWindow().getDecorView()).performItemClick(null, 0, 0);
        Activity page = start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).get();
        for (int i = 0; i < 50 && texts(page).contains(page.getString(R.string.setting_waiting_button_text)); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        return page;
    }


    /** The manager's list of {@link #list}; its Music keyboard row's button tapped, and the download awaited. */
    private static PluginActivity installFromList(boolean developerSwitch) throws Exception {
        PluginActivity list = list(developerSwitch);
        list.findViewById(R.id.igv_plugin_uninstall).performClick();
        String failed = list.getString(R.string.message_download_failed);
        // the download ends in a failed row, or in the progress dialog that enabling shows until its answer
        for (int i = 0; i < 100 && !texts(list).contains(failed)
                && (ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog().isShowing()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        return list;
    }

    /**
     * The manager's list in the keyboard's process, once it shows the catalogue's plugin. With {@code developerSwitch},
     * the About page's switch (three long presses) is on, which lets unsigned plugins in.
     */
    private static PluginActivity list(boolean developerSwitch) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        setDefaultIme();
        settingsProcess();
        process(RuntimeEnvironment.getApplication().getPackageName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DebugLog.setDebugLogging(developerSwitch);
        PluginActivity list = (PluginActivity) start(new Intent(RuntimeEnvironment.getApplication(), PluginActivity.class)).get();
        for (int i = 0; i < 50 && !texts(list).contains("Music keyboard"); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        return list;
    }

    @Test
    public void payUrlOpensInBrowserWithoutPaymentPlugin() throws Exception {
        setDefaultIme();
        settingsProcess();
        process(RuntimeEnvironment.getApplication().getPackageName());
        Intent pay = new Intent(Intent.ACTION_VIEW, Uri.parse("flyimepay://pay.example.com/api?out_trade_no=42"))
                .setClass(RuntimeEnvironment.getApplication(), PaymentPluginActivity.class);
        Activity activity = start(pay).get();
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://pay.example.com/api?out_trade_no=42", browser.getDataString());
        assertTrue(activity.isFinishing());
    }

    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
