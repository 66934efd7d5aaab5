package com.iflytek.inputmethod.service.assist.external.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.iflytek.business.operation.impl.CatalogueServer;
import com.iflytek.business.operation.impl.LocalCatalogue;
import com.iflytek.common.thread.callback.ThreadId;
import com.iflytek.common.thread.pool.ThreadPools;
import com.iflytek.common.util.device.CellInfo;
import com.iflytek.inputmethod.FlyIME;
import com.iflytek.inputmethod.service.assist.download.DownloadObserverInfo;
import com.iflytek.inputmethod.service.assist.download.DownloadUtils;
import com.iflytek.inputmethod.service.assist.blc.entity.BlcConfig;
import com.iflytek.inputmethod.service.assist.blc.entity.DeviceInfo;
import com.iflytek.inputmethod.service.assist.blc.listener.OperationService;
import com.iflytek.inputmethod.service.assist.log.cache.LogFacade;
import com.iflytek.inputmethod.service.assist.log.cache.LogPool;
import com.iflytek.inputmethod.service.assist.log.cache.UploadSettings;
import com.iflytek.inputmethod.service.assist.log.interfaces.FullLogger;
import com.iflytek.inputmethod.service.assist.notice.entity.NoticeItem;
import com.iflytek.inputmethod.service.assist.settings.impl.AssistSettings;
import com.iflytek.inputmethod.multiprocess.AssistReceiver;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.container.LauncherSettingActivity;
import com.iflytek.inputmethod.smartisan.R;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

/** The assist service as the IME process reaches it: bound through ExternalAssistManager (id 48). */
@RunWith(RobolectricTestRunner.class)
public class AssistServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AssistService service;
    private ExternalAssistManager assist;
    private CatalogueServer server;

    @Before
    public void bind() throws Exception {
        server = CatalogueServer.start();
        LogPool.clear(); // a new process: the log pool is static and keeps the first database it is given
        service = Robolectric.setupService(AssistService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AssistService.class),
                service.onBind(new Intent(app, AssistService.class)));
        assist = (ExternalAssistManager) ServiceManager.acquire(app, 48);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        shadowOf(app).clearStartedServices(); // the binding's intent
        // a fresh install: the settings are static and outlive a test
        AssistSettings.setTerminalUid("");
        AssistSettings.setLastAnonLoginTime(0);
        AssistSettings.setLastGetConfigTime(0);
    }

    @After
    public void release() {
        assist.setEnabled(false); // background traffic allowed is static: withdrawn for the next tests
        ServiceManager.release(app, 48);
        server.stop();
        BlcConfig.clearStringConfig(); // the addresses of this server, static as they are in a process
    }

    private interface Check {
        boolean done();
    }

    /** Runs the main looper until the server's answers have come back and the check holds. */
    private static void await(Check check) throws InterruptedException {
        for (int i = 0; i < 300 && !check.done(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(check.done());
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The device on Wi-Fi with the input method enabled (not default), background traffic allowed. */
    private void online() {
        InputMethodInfo ime = new InputMethodInfo(app.getPackageName(), FlyIME.class.getName(), "FlyIME", null);
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(imm).setInputMethodInfoList(Collections.singletonList(ime));
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(ime));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).addNetwork(ShadowNetwork.newInstance(2),
                ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, State.CONNECTED));
        assist.setEnabled(true);
    }

    @Test
    public void networkChangeFetchesTheServersConfigWithItsAddresses() throws Exception {
        online();
        networkChange(); // no uid yet: anonymous login, then the config
        await(new Check() {
            public boolean done() {
                return LocalCatalogue.baseUrl().equals(assist.getStringSetting("base"));
            }
        });

        List<String> asked = new ArrayList<>();
        for (CatalogueServer.Request request : server.requests()) {
            asked.add(request.params.get("type") + ":" + request.params.get("kinds"));
        }
        // the login first, then the config (the client info may go out beside them)
        assertTrue(asked.toString(), asked.contains("49:null") && asked.indexOf("49:null") < asked.indexOf("36:0"));
        assertEquals(1, assist.getIntSetting("110105")); // the config's values, merged into BlcConfig
        // the addresses the pages read: the server's own, and pages on it
        assertEquals(LocalCatalogue.baseUrl() + "pages/login.html", assist.getStringSetting("login"));
        assertEquals(LocalCatalogue.baseUrl() + "pages/home.html", assist.getStringSetting("websiteaddr"));
    }

    @Test
    public void networkChangeOnWifiFetchesTheNoticeItShows() throws Exception {
        online();
        AssistSettings.setLastGetNotifyTime(0); // the first two hours after install are over
        networkChange(); // anonymous login
        await(new Check() {
            public boolean done() {
                return !TextUtils.isEmpty(AssistSettings.getTerminalUid());
            }
        });
        networkChange(); // the notice
        await(new Check() {
            public boolean done() {
                ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS); // shown a minute after it arrives
                return !notifications().isEmpty();
            }
        });

        Notification notice = notifications().get(0);
        assertEquals("Welcome", notice.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New skins and dictionaries are in the shop", notice.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void clientInfoNamingAnInstalledAppGetsItsSuggestion() throws Exception {
        PackageInfo notes = new PackageInfo();
        notes.packageName = "org.example.notes";
        notes.versionName = "1.0";
        notes.applicationInfo = new ApplicationInfo();
        notes.applicationInfo.packageName = notes.packageName;
        shadowOf(app.getPackageManager()).installPackage(notes);
        online();
        try {
            // the app-use collection, on the log thread, takes answers five seconds after it starts
            shadowOf(ThreadPools.getHandlerThread(ThreadId.BACKGROUND_LOG_THREAD.getId(), null, 0).getLooper()).idleFor(5, TimeUnit.SECONDS);
            networkChange(); // the login, the config, and after it the client info with the installed apps
            await(new Check() {
                public boolean done() {
                    // the notices in force (kind 2002), as the keyboard asks for them
                    assist.getNoticeManager().getCount();
                    List<NoticeItem> notices = assist.getNoticeManager().getNotices(2002);
                    return notices != null && notices.get(0).getMsgType() == 1011 && "Notes".equals(notices.get(0).getTitle());
                }
            });
        } finally {
            assist.setEnabled(false);
        }
    }

    @Test
    public void networkChangeStartsTheServiceOnce() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(AssistService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void loginThatReachesNoServerLeavesTheDeviceWithoutUid() throws Exception {
        online();
        server.stop(); // nothing listens
        networkChange();
        await(new Check() {
            public boolean done() {
                return AssistSettings.getLastAnonLoginTime() > 0; // tried
            }
        });
        assertTrue(TextUtils.isEmpty(AssistSettings.getTerminalUid()));
    }

    @Test
    public void broadcastWhileTheImeIsNotEnabledPostsTheEnableTip() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(0, started.getIntExtra("TAG_INTENT_SDCARD_REOMOVE", -1));
        service.onStartCommand(started, 0, 1);

        // the tip opens, through the service, the screen that asks to enable the input method
        Intent tip = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        service.onStartCommand(tip, 0, 2);
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(LauncherSettingActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals(7, screen.getIntExtra("TAG_IS_PER_ENABLE_MSG", 0)); // first tip, fewer than 3 so far
    }

    @Test
    public void cdmaCellIsReportedAsCdma() {
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(phone).setSimOperator("46003");
        CdmaCellLocation cell = new CdmaCellLocation();
        cell.setCellLocationData(20, 0, 0, 7, 10); // base station 20, network 10
        shadowOf(phone).setCellLocation(cell);
        CellInfo info = new DeviceInfo(app).getCarrierInfo();
        assertEquals(1, info.cellType); // 0 is a GSM cell's lac and cid
        assertEquals(10, info.lac);
        assertEquals(20, info.cid);
    }

    @Test
    public void cardEjectedUnderTheInstalledImePostsTheSdcardGuideThatOpensAppDetails() throws Exception {
        // installed on the card, so the input method is gone with it
        PackageInfo pkg = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        pkg.applicationInfo.flags |= ApplicationInfo.FLAG_EXTERNAL_STORAGE;
        shadowOf(app.getPackageManager()).installPackage(pkg);
        // the intent the system sends the manifest receiver (Robolectric does not match file data for it)
        new AssistReceiver().onReceive(app, new Intent(Intent.ACTION_MEDIA_EJECT, Uri.parse("file:///mnt/sdcard")));
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        try {
            Notification guide = notifications().get(0);
            assertEquals(app.getString(R.string.setting_sdcard_install_guide_title), guide.extras.getString(Notification.EXTRA_TITLE));
            service.onStartCommand(shadowOf(guide.contentIntent).getSavedIntent(), 0, 2);
            Intent details = shadowOf(app).getNextStartedActivity();
            assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
            assertEquals("package:" + app.getPackageName(), details.getDataString());
            assertEquals(1, AssistSettings.getLastNoticeTipCount());
        } finally {
            // the settings outlive the test: the next tip is due again
            AssistSettings.setLastNoticeTime(0);
            AssistSettings.setLastNoticeTipCount(0);
        }
    }

    @Test
    public void cancelledQueryLeavesTheNextQueryAsItWas() throws Exception {
        OperationService client = assist.getUploadConfig();
        // the app recommendations' categories, cancelled as the page is left; then a page of its apps
        client.setLastUpdateTime(client.queryVersion());
        client.queryByRange(1, 20, null, null);
        await(new Check() {
            public boolean done() {
                return server.requests().stream().anyMatch(request -> "52".equals(request.params.get("type")));
            }
        });
        for (CatalogueServer.Request request : server.requests()) {
            assertNull(request.params.toString(), request.params.get("timestamp"));
        }
    }

    @Test
    public void telemetryRecordedThroughTheLoggerIsUploadedToTheServerAndThenDropped() throws Exception {
        assist.setEnabled(true); // background traffic allowed
        assist.getLogger().recordMap(1, Collections.singletonMap("opcode", "FT001"));
        String stored = null;
        for (int i = 0; i < 200 && stored == null; i++) {
            Thread.sleep(10);
            LogPool.flushIfNeeded();
            stored = LogPool.getFirstLog(1);
        }
        assertTrue(stored, stored.contains("FT001"));

        UploadSettings.setLastUploadSuccTime(0); // none in the last minutes
        assist.getLogger().setEnabled(true); // upload now
        await(new Check() {
            public boolean done() {
                return LogPool.getFirstLog(1) == null;
            }
        });
        CatalogueServer.Request upload = server.requests().get(0);
        assertEquals("33", upload.params.get("type"));
        String body = new String(upload.uploads.get("log"), "UTF-8");
        assertTrue(body, body.contains("\"opcode\":\"FT001\""));
    }

    @Test
    public void downloadFromTheCatalogueShowsProgressThenFinished() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // the download manager's thread takes one message at a time, so each notification can be seen
        ShadowLooper downloads = shadowOf(ThreadPools.getHandlerThread(ThreadId.INVALID_THREAD_ID.getId(), null, 0).getLooper());
        downloads.pause();
        try {
            assist.getDownloadController().addTask(8, "Notes", "A plain note pad",
                    LocalCatalogue.baseUrl() + "apps/notes.apk", DownloadUtils.getDownloadPath(), 262155);
            String running = app.getString(R.string.download_notification_download_running, 1) + "(Notes)";
            String finished = app.getString(R.string.download_notification_download_finished, 1) + "(Notes)";
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < 500 && !titles.contains(finished); i++) {
                if (downloads.isIdle()) {
                    Thread.sleep(10);
                } else {
                    downloads.runOneTask();
                }
                for (Notification n : notifications()) {
                    if (!titles.contains(n.extras.getString(Notification.EXTRA_TITLE))) {
                        titles.add(n.extras.getString(Notification.EXTRA_TITLE));
                    }
                }
            }
            ShadowLooper.idleMainLooper();
            assertEquals(Arrays.asList(running, finished), titles);
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/catalogue/apps/notes.apk")),
                    Files.readAllBytes(Paths.get(DownloadUtils.getDownloadPath(), "notes.apk")));
        } finally {
            downloads.unPause();
        }
    }

    @Test
    public void logReporterReachesTheServiceBoundAgainAfterItsProcessDied() {
        List<Map> reported = new ArrayList<>();
        assist.getLogReporter(); // the keyboard's first report, through the first binder
        ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);
        ComponentName name = new ComponentName(app, AssistService.class);
        connection.onServiceDisconnected(name); // the assist process dies
        service.onDestroy();
        AssistService restarted = Robolectric.setupService(AssistService.class);
        restarted.logSender = new LogFacade((FullLogger) Proxy.newProxyInstance(FullLogger.class.getClassLoader(),
                new Class<?>[] {FullLogger.class}, (proxy, method, args) -> {
                    if (method.getName().equals("recordMapEntry")) {
                        reported.add((Map) args[0]);
                    }
                    return null;
                }));
        connection.onServiceConnected(name, restarted.onBind(new Intent(app, AssistService.class)));

        Map<String, String> log = Collections.singletonMap("opcode", "FT001");
        assist.getLogReporter().recordMapEntry(log, true);
        assertEquals(Collections.singletonList(log), reported);
        restarted.onDestroy();
    }

    @Test
    public void addedTaskWhoseFileIsAlreadyWholeShowsNoPendingToast() throws Exception {
        File file = new File(app.getFilesDir(), "notes.apk");
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        // a finished download's entry, which an observer is handed when the same download is added again
        DownloadObserverInfo info = new DownloadObserverInfo();
        info.setStatus(4);
        info.setFilePath(file.getPath());
        info.setTotalLength(3);
        assertNull(DownloadUtils.showTaskToast(app, info, null));
    }

    /** The broadcast, and the service starts the receiver asks for. */
    private void networkChange() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ConnectivityManager.CONNECTIVITY_ACTION, started.getAction());
        for (; started != null; started = shadowOf(app).getNextStartedService()) {
            service.onStartCommand(started, 0, 1);
        }
        ShadowLooper.idleMainLooper();
    }
}
