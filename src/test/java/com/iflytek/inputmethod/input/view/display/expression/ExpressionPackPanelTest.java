package com.iflytek.inputmethod.input.view.display.expression;

import static com.iflytek.inputmethod.setting.SettingsHost.destroyAll;
import static com.iflytek.inputmethod.setting.SettingsHost.settingsProcess;
import static com.iflytek.inputmethod.setting.SettingsHost.start;
import static com.iflytek.inputmethod.start.FlyStart.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.iflytek.business.operation.impl.CatalogueServer;
import com.iflytek.inputmethod.input.view.display.expression.emoji.EmojiBottomTabView;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiExpressionSet;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiItem;
import com.iflytek.inputmethod.service.data.module.emoji.ExpressionPaths;
import com.iflytek.inputmethod.setting.SettingLauncher;
import com.iflytek.inputmethod.setting.SettingsHost;
import com.iflytek.inputmethod.smartisan.R;
import com.iflytek.inputmethod.start.FlyStart;
import com.iflytek.inputmethod.start.KeyTapper;
import com.iflytek.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/** Packs downloaded in the expression manager (6656) show as tabs of the keyboard's pack page, opened by its header icon. */
@RunWith(RobolectricTestRunner.class)
public class ExpressionPackPanelTest {
    private final Application app = RuntimeEnvironment.getApplication();
    // the program's path, fixed when its class first loads
    private final File downloads = new File(ExpressionPaths.expressionDownloadPath);
    private static final String[][] PACKS = {{"Smiles", "exp_smiles"}, {"Cats", "exp_cats"}};

    @Test
    public void downloadedPacksShowTheirOwnPicturesInThePackPage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CatalogueServer server = CatalogueServer.start();
        try {
            settingsProcess();
            SettingsHost.setDefaultIme();
            Activity page = start(SettingLauncher.buildIntent(app, null, 6656)).get();
            // the online list shows once the local list has loaded or after five seconds (on the looper's clock)
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            SettingsHost.await(page, PACKS[0][0]);
            ListView list = (ListView) page.findViewById(R.id.expression_manager_show_listview);
            for (String[] named : PACKS) {
                String pack = named[1];
                // the pack's row, scrolled into view (the banners above may take the screen's height); a frame lays it out
                View row = null;
                for (int p = 0; p < list.getCount() && row == null; p++) {
                    list.setSelection(p);
                    ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                    row = SettingsHost.find(page.getWindow().getDecorView(), named[0]);
                }
                while (row.findViewById(R.id.setting_expression_state) == null) {
                    row = (View) row.getParent();
                }
                View state = row.findViewById(R.id.setting_expression_state);
                state.performClick();
                // downloaded, then installed: the row shows the pack in use
                for (int i = 0; i < 150 && state.isEnabled(); i++) {
                    Thread.sleep(100);
                    ShadowLooper.idleMainLooper();
                }
                assertTrue(new File(downloads, pack + ".exp").exists() && !state.isEnabled());
            }
            destroyAll();

            // the keyboard in its own process, in a WeChat chat with WeChat installed: the expression key, then the header's pack icon
            SettingsHost.process(app.getPackageName());
            PackageInfo wechat = new PackageInfo();
            wechat.packageName = "com.tencent.mm";
            shadowOf(app.getPackageManager()).installPackage(wechat);
            FlyStart.bindServices(false);
            FlyStart.ShownIme shown = new FlyStart.ShownIme();
            shown.info.packageName = wechat.packageName;
            shown.impl.startInput(shown.ic, shown.info);
            try {
                assertTrue(KeyTapper.tap(shown.inputView, -1045));
                settle();
                shown.inputView.findViewById(R.id.expression_category_icon).performClick();
                // the page loads its packs 10 ms after it is shown
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                settle();
                List<String> tabs = new ArrayList<>();
                tabs(shown.inputView, tabs);
                ViewGroup bar = ReflectionHelpers.getField(first(shown.inputView, EmojiBottomTabView.class), "tabContainer");
                ViewPager pager = first(shown.inputView, ViewPager.class);
                for (String[] named : PACKS) {
                    String pack = named[1];
                    // each pack's tab shows its own cover, and a tap turns the pager to its page of its own pictures
                    int tab = -1;
                    for (int t = 0; t < tabs.size(); t++) {
                        if (tabs.get(t).endsWith(pack + File.separator + "local")) {
                            tab = t;
                        }
                    }
                    assertTrue(tabs.toString(), tab > 0);
                    bar.getChildAt(2 * tab).performClick();
                    settle();
                    assertEquals(tab, pager.getCurrentItem());
                    List<String> pictures = pictures(pager, pack);
                    assertEquals(pictures.toString(), 2, pictures.size());
                    for (String picture : pictures) {
                        assertTrue(picture, picture.contains(pack + File.separator));
                    }
                }
                // a tapped picture goes to WeChat
                GridView grid = shownGrid(pager);
                View cell = grid.getChildAt(0);
                grid.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cell.getLeft() + 1, cell.getTop() + 1, 0));
                grid.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, cell.getLeft() + 1, cell.getTop() + 1, 0));
                settle();
                Intent sent = shadowOf(app).getNextStartedActivity();
                assertEquals(wechat.packageName, sent.getPackage());
                Uri picture = sent.getParcelableExtra(Intent.EXTRA_STREAM);
                assertTrue(picture.getPath(), picture.getPath().contains("exp_cats" + File.separator) && new File(picture.getPath()).exists());
            } finally {
                shown.controller.destroy();
            }
        } finally {
            // the manager's local list: edit, select all, delete
            settingsProcess();
            Activity local = start(SettingLauncher.buildIntent(app, null, 6656).putExtra("local", true)).get();
            settle();
            local.findViewById(R.id.btn_expression_manager).performClick();
            local.findViewById(R.id.all_select).performClick();
            local.findViewById(R.id.expression_delete).performClick();
            for (int i = 0; i < 50 && downloads.list() != null && downloads.list().length > 0; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            destroyAll();
            server.stop();
        }
        assertFalse(new File(downloads, "exp_cats.exp").exists() || new File(downloads, "exp_smiles.exp").exists());
    }

    /** The pictures that the pager's shown page of {@code pack} holds. */
    private static List<String> pictures(ViewPager pager, String pack) {
        List<String> pictures = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView grid = first(pager.getChildAt(i), GridView.class);
            EmojiExpressionSet set = ReflectionHelpers.getField(grid.getAdapter(), "emojiSet");
            if (grid.isShown() && set != null && pack.equals(set.getFolder())) {
                for (EmojiItem item : set.getItems()) {
                    pictures.add(item.getAlias() + item.getSrc());
                }
            }
        }
        return pictures;
    }

    private static GridView shownGrid(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView grid = first(pager.getChildAt(i), GridView.class);
            if (grid.isShown()) {
                return grid;
            }
        }
        return null;
    }

    private static <T extends View> T first(View view, Class<T> cls) {
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The icon paths of the pack page's bottom tabs (buttons at even places, lines between). */
    private static void tabs(View view, List<String> icons) {
        if (view instanceof EmojiBottomTabView) {
            ViewGroup container = ReflectionHelpers.getField(view, "tabContainer");
            for (int i = 0; i < container.getChildCount(); i += 2) {
                icons.add(ReflectionHelpers.getField(container.getChildAt(i).getTag(), "iconUrl"));
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            tabs(((ViewGroup) view).getChildAt(i), icons);
        }
    }
}
