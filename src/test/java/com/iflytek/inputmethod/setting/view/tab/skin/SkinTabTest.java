package com.iflytek.inputmethod.setting.view.tab.skin;

import static com.iflytek.inputmethod.setting.SettingsHost.client;
import static com.iflytek.inputmethod.setting.SettingsHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.business.operation.impl.CatalogueServer;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.setting.SettingsHost;
import com.iflytek.inputmethod.setting.container.NormalSettingActivity;
import com.iflytek.inputmethod.setting.view.tab.skin.data.entity.LocalSkinData;
import com.iflytek.inputmethod.setting.view.tab.skin.data.type.SkinResourcePaths;
import com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.UserDefineHelperActivity;
import com.iflytek.inputmethod.smartisan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The skin tab (1808) of the settings process: local skins (apply, delete), the shop (download, classes) and the user-defined skin. */
@RunWith(RobolectricTestRunner.class)
public class SkinTabTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void settingsProcess() {
        SettingsHost.setDefaultIme();
        SettingsHost.settingsProcess();
    }

    @After
    public void release() {
        SettingsHost.destroyAll();
    }

    @Test
    public void applyingALocalSkinChangesTheKeyboardTheme() throws Exception {
        Activity tab = start(new Intent(app, NormalSettingActivity.class).putExtra("launch_view_type", 1808));
        GridView grid = (GridView) tab.findViewById(R.id.setting_skin_theme_gridview);
        int blue = position(grid, "蓝色");
        grid.performItemClick(grid.getChildAt(blue), blue, blue);
        MainServiceClient client = client();
        for (int i = 0; i < 100 && !"blue".equals(client.getStringSetting(20496)); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("blue", client.getStringSetting(20496));
    }

    @Test
    public void aLongPressDeletesAStoredSkin() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // the scan lists this test's storage but reads the skin folder named once per run (SkinResourcePaths)
        File skin = new File(SkinResourcePaths.SKIN_DIR_WITH_SEPARATOR + "theme", "skin_ink.it");
        for (File file : new File[] {new File(Environment.getExternalStorageDirectory(), "iFlyIME/skin/theme/skin_ink.it"), skin}) {
            file.getParentFile().mkdirs();
            Files.copy(new File("stubs/catalogue/skins/ink.it").toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Activity tab = start(new Intent(app, NormalSettingActivity.class).putExtra("launch_view_type", 1808));
        GridView grid = (GridView) tab.findViewById(R.id.setting_skin_theme_gridview);
        for (int i = 0; i < 50 && named(grid, "Ink") < 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // the skin in use is not offered for deletion: another test of this run may have left Ink in use
        client().setStringSetting(20496, "default");
        int ink = named(grid, "Ink");
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(ink), ink, ink);
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 50 && skin.exists(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(-1, named(grid, "Ink"));
        assertFalse(skin.exists());
    }

    @Test
    public void tappingAStoredSkinAppliesThatSkinAndAMissingOneSaysSo() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        File ink = new File(SkinResourcePaths.SKIN_DIR_WITH_SEPARATOR + "theme", "skin_ink.it");
        for (String name : new String[] {"ink", "night"}) {
            for (File file : new File[] {new File(Environment.getExternalStorageDirectory(), "iFlyIME/skin/theme/skin_" + name + ".it"),
                    new File(SkinResourcePaths.SKIN_DIR_WITH_SEPARATOR + "theme", "skin_" + name + ".it")}) {
                file.getParentFile().mkdirs();
                Files.copy(new File("stubs/catalogue/skins/" + name + ".it").toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        Activity tab = start(new Intent(app, NormalSettingActivity.class).putExtra("launch_view_type", 1808));
        GridView grid = (GridView) tab.findViewById(R.id.setting_skin_theme_gridview);
        for (int i = 0; i < 50 && (named(grid, "Ink") < 0 || named(grid, "Night") < 0); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // Night is listed after Ink: the tap must apply Night, not the first skin of its kind
        int night = named(grid, "Night");
        grid.performItemClick(grid.getChildAt(night), night, night);
        MainServiceClient client = client();
        for (int i = 0; i < 100 && !"skin_night".equals(client.getStringSetting(20496)); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("skin_night", client.getStringSetting(20496));
        // Night's apply has ended at the page: its waiting dialog closed (the theme try opens)
        for (int i = 0; i < 50 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Ink's file is gone: the toast tells so, no apply starts (its waiting dialog stays closed) and Night stays
        assertTrue(ink.delete());
        int gone = named(grid, "Ink");
        grid.performItemClick(grid.getChildAt(gone), gone, gone);
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.skin_enable_failed_pkg_not_found), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("skin_night", client.getStringSetting(20496));
    }

    @Test
    public void theClassTabListsTheCatalogueClassesAndOpensOne() throws Exception {
        CatalogueServer server = CatalogueServer.start();
        try {
            Activity tab = start(new Intent(app, NormalSettingActivity.class).putExtra("launch_view_type", 1812));
            GridView classes = null;
            for (int i = 0; i < 50 && (classes = shownGrid(tab.getWindow().getDecorView())) == null; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(texts(tab).toString(), texts(tab).containsAll(Arrays.asList("Classic", "Dark")));
            classes.performItemClick(classes.getChildAt(0), 0, 0);
            for (int i = 0; i < 50 && !texts(tab).contains("Ink"); i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(texts(tab).toString(), texts(tab).containsAll(Arrays.asList("Classic", "Ink")) && !texts(tab).contains("Night"));
            // the skin's preview picture is fetched from the catalogue in place of the placeholder
            for (int i = 0; i < 50 && !showsPicture(tab.getWindow().getDecorView()); i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(showsPicture(tab.getWindow().getDecorView()));
        } finally {
            server.stop();
        }
    }

    private static boolean showsPicture(View view) {
        if (view instanceof ImageView && view.isShown() && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsPicture(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static GridView shownGrid(View view) {
        if (view instanceof GridView && view.isShown() && ((GridView) view).getAdapter() != null
                && ((GridView) view).getAdapter().getCount() > 0) {
            return (GridView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GridView grid = shownGrid(((ViewGroup) view).getChildAt(i));
            if (grid != null) {
                return grid;
            }
        }
        return null;
    }

    private static int typed(GridView grid, int type) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            if (item instanceof LocalSkinData && ((LocalSkinData) item).getType() == type) {
                return i;
            }
        }
        return -1;
    }

    /** The adapter position of the skin called name (the grid lays out only the rows on screen), or -1. */
    private static int named(GridView grid, String name) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            if (item instanceof LocalSkinData && name.equals(((LocalSkinData) item).getName())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void aShopSkinDownloadsInstallsAndApplies() throws Exception {
        CatalogueServer server = CatalogueServer.start();
        try {
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
            Activity tab = start(new Intent(app, NormalSettingActivity.class).putExtra("launch_view_type", 1810));
            GridView grid = (GridView) tab.findViewById(R.id.setting_theme_recommend_grid);
            for (int i = 0; i < 100 && grid.getAdapter() == null; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            int ink = position(grid, "Ink");
            grid.performItemClick(grid.getChildAt(ink), ink, ink);
            ShadowLooper.idleMainLooper();
            View button = tab.findViewById(R.id.theme_manager_btn);
            for (int i = 0; i < 100 && !button.isShown(); i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            button.performClick();
            MainServiceClient client = client();
            for (int i = 0; i < 300 && !"skin_ink".equals(client.getStringSetting(20496)); i++) {
                Thread.sleep(50);
                // the clock moves as the skin's bytes arrive
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            }
            assertEquals("skin_ink", client.getStringSetting(20496));
            // the download's dialog closes once the skin is installed, its bar having shown the bytes received
            SettingsHost.assertDownloadDialogClosedAfterProgress();
            // the applied skin's try screen comes up and says what it is and where to type, with no empty block
            Intent trying = shadowOf(app).getNextStartedActivity();
            for (int i = 0; i < 100 && trying == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
                trying = shadowOf(app).getNextStartedActivity();
            }
            Activity tryPage = start(trying);
            SettingsHost.await(tryPage, "皮肤试用");
            assertEquals(Arrays.asList("皮肤试用", "点击输入框，在键盘上试用效果", "", "分享"), texts(tryPage));
            assertEquals("在这里试用皮肤", String.valueOf(((TextView) tryPage.findViewById(R.id.setting_theme_try_edit)).getHint()));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aUserDefinedSkinFromAPictureApplies() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        Intent pick = new Intent(Intent.ACTION_PICK).setType("image/*");
        ResolveInfo album = new ResolveInfo();
        album.activityInfo = new ActivityInfo();
        album.activityInfo.packageName = "gallery";
        album.activityInfo.name = "Gallery";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(pick, album);
        File picture = new File(app.getCacheDir(), "picture.png");
        Bitmap bitmap = Bitmap.createBitmap(720, 400, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the local tab stays open below: its skin service (33) hears of the new skin by broadcast
        Activity local = start(new Intent(app, NormalSettingActivity.class).putExtra("launch_view_type", 1808));
        GridView grid = (GridView) local.findViewById(R.id.setting_skin_theme_gridview);
        Activity helper = start(new Intent(app, UserDefineHelperActivity.class));
        ShadowActivity.IntentForResult picking = shadowOf(helper).getNextStartedActivityForResult();
        shadowOf(helper).receiveResult(picking.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(app).getNextStartedActivity();
        crop = crop.getComponent() == null ? shadowOf(app).getNextStartedActivity() : crop;
        Activity cropPage = start(crop);
        cropPage.findViewById(R.id.save).performClick();
        Intent skin = null;
        for (int i = 0; i < 100 && (skin == null || skin.getComponent() == null); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            skin = shadowOf(app).getNextStartedActivity();
        }
        Activity skinPage = start(skin);
        // the page reads its key styles on its worker before the skin can be made: its preview then shows the picture
        View preview = skinPage.findViewById(R.id.user_define_img_big);
        for (int i = 0; i < 100 && ReflectionHelpers.getField(preview, "backgroundBitmap") == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        skinPage.findViewById(R.id.user_define_skin_experience).performClick();
        MainServiceClient client = client();
        for (int i = 0; i < 150 && !String.valueOf(client.getStringSetting(20496)).startsWith("user-defined_"); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(client.getStringSetting(20496), client.getStringSetting(20496).startsWith("user-defined_"));
        for (int i = 0; i < 50 && typed(grid, 275) < 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(typed(grid, 275) >= 0);
    }

    private static int position(GridView grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (shows(grid.getChildAt(i), name)) {
                return i;
            }
        }
        throw new AssertionError("no skin " + name);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static Activity start(Intent intent) throws Exception {
        return SettingsHost.start(intent).get();
    }
}
