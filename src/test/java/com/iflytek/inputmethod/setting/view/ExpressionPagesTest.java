package com.iflytek.inputmethod.setting.view;

import static com.iflytek.inputmethod.setting.SettingsHost.await;
import static com.iflytek.inputmethod.setting.SettingsHost.find;
import static com.iflytek.inputmethod.setting.SettingsHost.destroyAll;
import static com.iflytek.inputmethod.setting.SettingsHost.setDefaultIme;
import static com.iflytek.inputmethod.setting.SettingsHost.settingsProcess;
import static com.iflytek.inputmethod.setting.SettingsHost.start;
import static com.iflytek.inputmethod.setting.SettingsHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.app.Application;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.business.operation.impl.CatalogueServer;
import com.iflytek.common.thread.TaskRunner;
import com.iflytek.common.thread.callback.ResourceType;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiConfigItem;
import com.iflytek.inputmethod.service.data.module.emoji.ExpressionPaths;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.SettingLauncher;
import com.iflytek.inputmethod.setting.base.list.dragsortlist.DragSortListView;
import com.iflytek.inputmethod.smartisan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

/** The expression manager (6656) with its local list, the pack detail (6912) and the import (9472), against the catalogue stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ExpressionPagesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    // the program's paths, fixed when their class first loads
    private final File downloads = new File(ExpressionPaths.expressionDownloadPath);
    private CatalogueServer server;

    @Before
    public void host() throws Exception {
        // a main process just started: its data layer has not loaded the packs yet
        ServiceManager.releaseAppService(19, true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        server = CatalogueServer.start();
        settingsProcess();
        setDefaultIme();
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void release() {
        destroyAll();
        server.stop();
    }

    @Test
    public void packsDownloadThenAreReorderedAndDeleted() throws Exception {
        Activity page = openManager();
        // Smiles from its detail page (6912), Cats from its row; each row then shows the pack in use
        View row = row(page, "Smiles");
        ListView list = (ListView) page.findViewById(R.id.expression_manager_show_listview);
        // the list's header (the banners' place) is no pack: a tap on it opens nothing
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        assertTrue(row(page, "Smiles").isShown());
        list.performItemClick(row, list.getPositionForView(row), 0);
        ShadowLooper.idleMainLooper();
        assertTrue(await(page, "Text smileys").isShown());
        TextView install = (TextView) page.findViewById(R.id.expression_install_btn);
        assertEquals(page.getString(R.string.expression_download), install.getText().toString());
        install.performClick();
        // the download's end, then the install, turn the button to the pack in use
        for (int i = 0; i < 150 && !page.getString(R.string.expression_enable).contentEquals(install.getText()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        page.onBackPressed();
        ShadowLooper.idleMainLooper();
        awaitInUse(page, "Smiles", "exp_smiles");
        list.setSelection(list.getCount() - 1);
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); // a frame lays out the rows it scrolled to
        row(page, "Cats").findViewById(R.id.setting_expression_state).performClick();
        awaitInUse(page, "Cats", "exp_cats");
        // manage: the installed packs; edit: drag the second above the first, then back to the list
        page.findViewById(R.id.btn_expression_manager).performClick();
        List<String> packs = packs(page);
        assertEquals(2, packs.size());
        page.findViewById(R.id.btn_expression_manager).performClick();
        ((DragSortListView) page.findViewById(R.id.expression_manager_show_listview)).drop(1, 0);
        page.findViewById(R.id.btn_expression_manager).performClick();
        // the main service saves the order on its serial emoji thread: a task queued after it runs once it is saved
        CountDownLatch saved = new CountDownLatch(1);
        TaskRunner.executeSerial(saved::countDown, ResourceType.eEmoji);
        assertTrue(saved.await(5, TimeUnit.SECONDS));
        ShadowLooper.idleMainLooper();
        // the saved order comes back from the main service when the local list opens again
        destroyAll();
        settingsProcess();
        page = start(SettingLauncher.buildIntent(app, null, 6656).putExtra("local", true)).get();
        await(page, "Smiles");
        assertEquals(List.of(packs.get(1), packs.get(0)), packs(page));
        deleteAll(page);
        assertFalse(texts(page).contains("Cats") || texts(page).contains("Smiles"));
        assertFalse(new File(downloads, "exp_cats.exp").exists() || new File(downloads, "exp_smiles.exp").exists());
    }

    @Test
    public void importConvertsAPackFoundInAnotherAppsFolder() throws Exception {
        // a WeChat emoticon pack: a zip named after its one folder, with an icon and thumbnails
        File wechat = new File(Environment.getExternalStorageDirectory(), "Tencent/MicroMsg/DownLoad");
        wechat.mkdirs();
        String name = "com.tencent.xin.emoticon.cats";
        byte[] png = Files.readAllBytes(Paths.get("stubs/catalogue/expressions/cats.png"));
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(wechat, name)))) {
            zip.putNextEntry(new ZipEntry(name + "/"));
            for (String entry : new String[] {"icon.png", "thumb/cat1.png", "thumb/cat2.png"}) {
                zip.putNextEntry(new ZipEntry(name + "/" + entry));
                zip.write(png);
            }
        }
        Activity page = openManager();
        page.findViewById(R.id.btn_expression_import).performClick();
        ShadowLooper.idleMainLooper();
        await(page, page.getString(R.string.exp_convert_weixin_des));
        page.findViewById(R.id.select_all_btn).performClick();
        assertEquals("导入(1)", ((TextView) page.findViewById(R.id.convert_btn)).getText().toString());
        page.findViewById(R.id.convert_btn).performClick();
        assertTrue(dialogTexts().toString(), dialogTexts().contains("正在导入"));
        String done = "导入完成，共导入1个表情";
        for (int i = 0; i < 100 && !dialogTexts().contains(done); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(dialogTexts().toString(), dialogTexts().contains(done));
        // "watch": the manager's local list with the imported pack, which is then deleted
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(await(page, "微信表情包").isShown());
        // a second import finds the pack already there
        page.findViewById(R.id.btn_expression_import).performClick();
        ShadowLooper.idleMainLooper();
        await(page, page.getString(R.string.exp_convert_no_package));
        page.onBackPressed();
        ShadowLooper.idleMainLooper();
        deleteAll(page);
        assertFalse(new File(downloads, "WX_" + name + ".exp").exists());
    }

    /** Edit, select all, delete: the packs leave the list and the device. */
    private void deleteAll(Activity page) throws InterruptedException {
        page.findViewById(R.id.btn_expression_manager).performClick();
        page.findViewById(R.id.all_select).performClick();
        page.findViewById(R.id.expression_delete).performClick();
        for (int i = 0; i < 50 && downloads.list() != null && downloads.list().length > 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }

    /** Waits until the pack's row shows it in use (installed), its file kept in the downloads. */
    private void awaitInUse(Activity page, String title, String id) throws InterruptedException {
        for (int i = 0; i < 150 && row(page, title).findViewById(R.id.setting_expression_state).isEnabled(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(row(page, title).findViewById(R.id.setting_expression_state).isEnabled());
        assertTrue(new File(downloads, id + ".exp").exists());
    }


    /** The manager's online list, shown once the local list has loaded: before the five seconds' fallback (on the looper's clock). */
    private Activity openManager() throws Exception {
        long opened = SystemClock.uptimeMillis();
        Activity page = start(SettingLauncher.buildIntent(app, null, 6656)).get();
        await(page, "Smiles");
        assertTrue(SystemClock.uptimeMillis() - opened < 5000);
        return page;
    }

    /** The names of the packs the manager's list holds, in its order. */
    private static List<String> packs(Activity page) {
        ListView list = (ListView) page.findViewById(R.id.expression_manager_show_listview);
        List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof EmojiConfigItem) {
                names.add(((EmojiConfigItem) list.getAdapter().getItem(i)).getName());
            }
        }
        return names;
    }

    private static List<String> dialogTexts() {
        List<String> shown = new java.util.ArrayList<>();
        if (ShadowDialog.getLatestDialog() != null) {
            collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), shown);
        }
        return shown;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    private static View row(Activity page, String title) throws InterruptedException {
        View row = await(page, title);
        while (row.findViewById(R.id.setting_expression_state) == null) {
            row = (View) row.getParent();
        }
        return row;
    }
}
