package com.iflytek.viafly.mmp;

import static com.iflytek.inputmethod.setting.SettingsHost.client;
import static com.iflytek.inputmethod.setting.SettingsHost.find;
import static com.iflytek.inputmethod.setting.SettingsHost.process;
import static com.iflytek.inputmethod.setting.SettingsHost.settingsProcess;
import static com.iflytek.inputmethod.setting.SettingsHost.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.iflytek.business.operation.impl.CatalogueServer;
import com.iflytek.business.operation.impl.LocalCatalogue;
import com.iflytek.inputmethod.service.assist.download.handle.DownloadDirectory;
import com.iflytek.inputmethod.setting.SettingsHost;
import com.iflytek.inputmethod.setting.view.tab.backup.UserCenterView;
import com.iflytek.inputmethod.share.FriendShareActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

/** A page in MmpActivity calls the app through the bridge its BrowserCore sets: prompt("iflytek:[service, action]", args). */
@RunWith(RobolectricTestRunner.class)
public class MmpActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void release() {
        SettingsHost.destroyAll();
    }

    @Test
    public void shareOpensFriendShare() throws Exception {
        MmpActivity page = open();
        assertEquals("{\"code\":\"OK\",\"message\":\"\"}",
                call(page, "imeExtendComponents", "shareAction", "[\"FlyIME\",\"A keyboard\",\" for all\"]"));
        // the share screen opens once the share image (none here) is loaded on the loader's thread
        for (int i = 0; i < 300 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(FriendShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("FlyIME", share.getStringExtra("wx_friend_share_title"));
        assertEquals("A keyboard for all", share.getStringExtra("friend_share_content"));
    }

    @Test
    public void openClientTabLaunchesSettings() throws Exception {
        MmpActivity page = open();
        call(page, "imeExtendComponents", "openClientTabPage", "[1808]");
        Intent tab = shadowOf(app).getNextStartedActivity();
        assertEquals(1808, tab.getIntExtra("launch_view_type", 0));
        assertEquals(app.getPackageName(), tab.getComponent().getPackageName());
    }

    @Test
    public void startDownloadFetchesThroughAssist() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        CatalogueServer server = CatalogueServer.start();
        try {
            MmpActivity page = open();
            call(page, "BrowserControl", "startDownload",
                    "[\"" + LocalCatalogue.baseUrl() + "apps/notes.apk\",\"Notes\",\"A note pad\"]");
            byte[] notes = Files.readAllBytes(Paths.get("stubs/catalogue/apps/notes.apk"));
            File file = new File(DownloadDirectory.path, "notes.apk");
            for (int i = 0; i < 2000 && !(file.exists() && Arrays.equals(notes, Files.readAllBytes(file.toPath()))); i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            assertArrayEquals(notes, Files.readAllBytes(file.toPath()));
        } finally {
            server.stop();
        }
    }

    @Test
    public void goBackReturnsThenCloses() throws Exception {
        MmpActivity page = open();
        WebView core = page.browserContainer.getBrowserCore();
        shadowOf(core).pushEntryToHistory(core.getUrl());
        core.loadUrl("file:///android_asset/mmpdefault/index1.html");
        shadowOf(core).pushEntryToHistory(core.getUrl());
        call(page, "imeExtendComponents", "go_back", null);
        assertEquals("file:///android_asset/mmpdefault/index0.html", core.getOriginalUrl());
        assertFalse(page.isFinishing());
        call(page, "imeExtendComponents", "go_back", null);
        assertTrue(page.isFinishing());
    }

    @Test
    public void pageGetsTheLocationOnlyAsTheUserAnswers() throws Exception {
        MmpActivity page = open();
        WebView core = page.browserContainer.getBrowserCore();
        List<Boolean> answers = new ArrayList<>();
        shadowOf(core).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://pages.example",
                (origin, allow, retain) -> answers.add(allow));
        ShadowLooper.idleMainLooper();
        assertTrue(answers.isEmpty());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(false), answers);
    }

    @Test
    public void loginPageAnswerReachesTheUserCentre() throws Exception {
        settingsProcess();
        // the user centre, not logged in, on a settings screen
        Activity screen = start(new Intent(app, Activity.class)).get();
        UserCenterView centre = new UserCenterView(screen);
        screen.setContentView(centre);
        ShadowLooper.idleMainLooper();
        View login = find(centre, "登录");
        while (!login.hasOnClickListeners()) {
            login = (View) login.getParent();
        }
        login.performClick();
        Intent loginPage = shadowOf(app).getNextStartedActivity();
        assertEquals(MmpActivity.class.getName(), loginPage.getComponent().getClassName());

        // a page that keeps values but no login leaves the user logged out
        process("com.iflytek.inputmethod.mmp");
        ActivityController<MmpActivity> page = Robolectric.buildActivity(MmpActivity.class, loginPage).setup();
        String storage = "com.iflytek.mmp.components.database.SharedPreferencesComponents";
        call(page.get(), storage, "putString", "[\"prefs\",\"theme\",\"dark\"]");
        page.pause().stop().destroy();
        process("com.iflytek.inputmethod.settings");
        ShadowLooper.idleMainLooper();
        assertFalse(client().getFlag(8210));

        // the web login page keeps its answer in the storage component, then closes
        process("com.iflytek.inputmethod.mmp");
        page = Robolectric.buildActivity(MmpActivity.class, loginPage).setup();
        call(page.get(), storage, "putString", "[\"login\",\"userid\",\"1001\"]");
        call(page.get(), storage, "putString", "[\"login\",\"nickname\",\"小明\"]");
        page.pause().stop().destroy();
        process("com.iflytek.inputmethod.settings");
        ShadowLooper.idleMainLooper();

        assertTrue(client().getFlag(8210));
        assertEquals("小明", client().getStringSetting(20486));
    }

    @Test
    public void pageOfAnotherSiteThatTheOpenedPageLinksGetsNoAnswer() throws Exception {
        settingsProcess();
        process("com.iflytek.inputmethod.mmp");
        MmpActivity page = (MmpActivity) start(new Intent(app, MmpActivity.class)
                .putExtra("url", "https://pages.example/home")).get();
        call(page, "imeExtendComponents", "openClientTabPage", "[1808]");
        assertEquals(1808, shadowOf(app).getNextStartedActivity().getIntExtra("launch_view_type", 0));
        page.browserContainer.getBrowserCore().loadUrl("https://other.example/"); // a link the page follows
        assertEquals(null, call(page, "imeExtendComponents", "openClientTabPage", "[1808]"));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    /** A component that a package in the app's folder brings (loaded by name, not a Components of the app). */
    public static class PackagedComponent {
        public static class Result {
            String code = "OK";
            String message = "played";
        }

        public void init(Context context, Object manager) {
        }

        public Result exec(String action, String params) {
            return new Result();
        }
    }

    @Test
    public void componentOfThePackageInTheAppFolderRuns() throws Exception {
        MmpActivity page = open();
        File apk = new File(page.getFilesDir(), "iflytekmmp/test.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[0]);
        assertEquals("{\"code\":\"OK\",\"message\":\"played\"}", call(page, PackagedComponent.class.getName(), "play", "[]"));
    }

    private MmpActivity open() throws Exception {
        settingsProcess();
        process("com.iflytek.inputmethod.mmp");
        return (MmpActivity) start(new Intent(app, MmpActivity.class)
                .putExtra("url", "file:///android_asset/mmpdefault/index0.html")).get();
    }

    /** What the page's prompt() reaches: the chrome client BrowserCore set, answering with the component's result. */
    private static String call(MmpActivity page, String service, String action, String args) {
        WebView core = page.browserContainer.getBrowserCore();
        JsPromptResult result = new JsPromptResult(r -> { });
        shadowOf(core).getWebChromeClient().onJsPrompt(core, core.getUrl(),
                "iflytek:[\"" + service + "\",\"" + action + "\"]", args, result);
        ShadowLooper.idleMainLooper();
        return result.getStringResult();
    }
}
