package com.iflytek.inputmethod.setting.view;

import static com.iflytek.inputmethod.setting.SettingsHost.await;
import static com.iflytek.inputmethod.setting.SettingsHost.click;
import static com.iflytek.inputmethod.setting.SettingsHost.find;
import static com.iflytek.inputmethod.setting.SettingsHost.texts;
import static com.iflytek.inputmethod.setting.SettingsHost.client;
import static com.iflytek.inputmethod.setting.SettingsHost.destroyAll;
import static com.iflytek.inputmethod.setting.SettingsHost.process;
import static com.iflytek.inputmethod.setting.SettingsHost.setDefaultIme;
import static com.iflytek.inputmethod.setting.SettingsHost.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.business.operation.impl.CatalogueServer;
import com.iflytek.inputmethod.FlyIME;
import com.iflytek.inputmethod.LauncherActivity;
import com.iflytek.inputmethod.service.assist.external.impl.AssistService;
import com.iflytek.inputmethod.service.main.MainAbilityServiceImpl;
import com.iflytek.inputmethod.service.smart.engine.entity.ClassDictInfo;
import com.iflytek.inputmethod.setting.SettingLauncher;
import com.iflytek.inputmethod.setting.container.NormalSettingActivity;
import com.iflytek.inputmethod.smartisan.R;
import com.iflytek.inputmethod.start.ProcessBinder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowLooper;

/** The setting pages of the page stack, each opened by its launch code in the settings process. */
@RunWith(RobolectricTestRunner.class)
public class SettingPagesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ServiceController<? extends Service>> bound = new ArrayList<>();

    /** The services answer from their own processes: through their proxies, on their binder threads. */
    @Before
    public void settingsProcess() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        bind(MainAbilityServiceImpl.class, app.getPackageName());
        bind(AssistService.class, "com.iflytek.inputmethod.assist");
        process(app.getPackageName());
        bound.add(Robolectric.buildService(FlyIME.class).create());
        process("com.iflytek.inputmethod.settings");
    }

    /** Each service ends in its own process, after the screens that hold it. */
    @After
    public void release() {
        destroyAll();
        for (int i = bound.size() - 1; i >= 0; i--) {
            process(i == 1 ? "com.iflytek.inputmethod.assist" : app.getPackageName());
            bound.get(i).destroy();
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void wizardSeesTheInputMethodEnabledThenDefault() throws Exception {
        ActivityController<? extends Activity> wizard = start(SettingLauncher.buildIntent(app, null, 512));
        View step1 = wizard.get().findViewById(R.id.text_step1);
        View step2 = wizard.get().findViewById(R.id.text_step2);
        assertTrue(step1.isEnabled() && !step2.isEnabled());
        step1.performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // the user enables the input method in the system settings and comes back
        InputMethodInfo ime = new InputMethodInfo(app.getPackageName(), FlyIME.class.getName(), "FlyIME", null);
        ShadowInputMethodManager imm = shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.setInputMethodInfoList(Collections.singletonList(ime));
        imm.setEnabledInputMethodInfoList(Collections.singletonList(ime));
        wizard.pause().resume();
        assertTrue(!step1.isEnabled() && step2.isEnabled());
        // then picks it as the default: the wizard hands over to the launcher
        step2.performClick();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime.getId());
        wizard.pause().resume();
        assertTrue(wizard.get().isFinishing());
        assertEquals(LauncherActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void userWordsAreAddedToThePersonalDictionary() throws Exception {
        setDefaultIme();
        Activity page = start(SettingLauncher.buildIntent(app, null, 4608)).get();
        ((EditText) page.findViewById(R.id.userword_content)).setText("a你b好\nxy");
        page.findViewById(R.id.userword_submit).performClick();
        // only the Han characters of each line are kept; the main service answers on its binder thread
        awaitDialog(page.getString(R.string.setting_speech_upload_dict_succeed_tip));
    }

    @Test
    public void classDictionaryDownloadsAndIsEnabled() throws Exception {
        CatalogueServer server = CatalogueServer.start();
        try {
            setDefaultIme();
            Activity page = start(SettingLauncher.buildIntent(app, null, 1874)).get();
            // the catalogue's categories, then the dictionaries of one, each with its download button
            View category = await(page, "Daily life");
            GridView grid = (GridView) category.getParent().getParent();
            grid.performItemClick(category, grid.indexOfChild((View) category.getParent()), 0);
            View row = await(page, "Cooking");
            while (row.findViewById(R.id.install_btn) == null) {
                row = (View) row.getParent();
            }
            row.findViewById(R.id.install_btn).performClick();
            for (int i = 0; i < 100 && !loaded("cooking"); i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(loaded("cooking"));
            // named by the dictionary's own header, and its row no longer offers the install
            assertTrue(client().getDictInfos().stream().anyMatch(d -> d.getName().equals("Cooking")));
            for (int i = 0; i < 50 && row.findViewById(R.id.install_btn).isShown(); i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertFalse(row.findViewById(R.id.install_btn).isShown());
            // back from the category's list to the dictionary tab
            page.onBackPressed();
            ShadowLooper.idleMainLooper();
            assertTrue(await(page, "Daily life").isShown());
        } finally {
            server.stop();
        }
    }

    @Test
    public void dictionaryPageOpenedByItsOwnCodeShowsTheCategoriesWithoutTheWait() throws Exception {
        CatalogueServer server = CatalogueServer.start();
        try {
            setDefaultIme();
            // the page's own code names none of its tabs: the middle one opens
            Activity page = start(new Intent(app, NormalSettingActivity.class).putExtra("launch_view_type", 1872)).get();
            assertTrue(await(page, "Daily life").isShown());
            assertFalse(page.findViewById(R.id.setting_class_dict_wait_layout).isShown());
        } finally {
            server.stop();
        }
    }

    @Test
    public void expressionCategoryListsItsPacks() throws Exception {
        CatalogueServer server = CatalogueServer.start();
        try {
            setDefaultIme();
            // as a notice opens it: the banner's category and title
            Activity page = start(SettingLauncher.buildIntent(app, null, 13056)
                    .putExtra("banner_action_param", "1").putExtra("banner_title", "Text")).get();
            assertTrue(await(page, "Smiles").isShown());
            assertFalse(texts(page).contains("Cats")); // a pack of another category
        } finally {
            server.stop();
        }
    }

    @Test
    public void moreTabOpensThePartnerPluginPage() throws Exception {
        setDefaultIme();
        Activity page = start(new Intent(app, NormalSettingActivity.class).putExtra("launch_view_type", 1824)).get();
        ListView more = (ListView) page.findViewById(R.id.more_setting_list);
        more.setSelection(more.getCount() - 1);
        ShadowLooper.idleMainLooper();
        click(page, page.getString(R.string.tenxun_plugin_name));
        assertTrue(await(page, page.getString(R.string.tenxun_plugin_desc)).isShown());
    }

    private static void awaitDialog(String text) throws InterruptedException {
        for (int i = 0; i < 50 && !texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        List<String> shown = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains(text));
    }

    private boolean loaded(String dictId) {
        List<ClassDictInfo> dicts = client().getDictInfos();
        return dicts != null && dicts.stream().anyMatch(d -> d.getDictId().startsWith(dictId));
    }

    private void bind(Class<? extends Service> cls, String processName) {
        process(processName);
        Intent intent = new Intent(app, cls);
        bound.add(Robolectric.buildService(cls, intent).create());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
                new ProcessBinder(bound.get(bound.size() - 1).get().onBind(intent)));
    }
}
