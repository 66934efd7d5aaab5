package com.iflytek.inputmethod.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.business.operation.impl.CatalogueServer;
import com.iflytek.inputmethod.FlyIME;
import com.iflytek.inputmethod.service.assist.blc.entity.UpdateInfo;
import com.iflytek.inputmethod.service.assist.download.handle.DownloadDirectory;
import com.iflytek.inputmethod.service.assist.external.impl.AssistService;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.main.MainAbilityServiceImpl;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.SettingsHost;
import com.iflytek.inputmethod.setting.container.NormalSettingActivity;
import com.iflytek.inputmethod.smartisan.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class UpdateControllerTest {

    @Test
    public void updateCheckNotifiesAndTheDialogDownloadsAndInstallsTheCatalogueVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // on Wi-Fi, where the update dialog is offered at once
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).addNetwork(ShadowNetwork.newInstance(2),
                ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, State.CONNECTED));
        CatalogueServer server = CatalogueServer.start();
        // one process under Robolectric: the services are reached through their bindings; the IME installs
        for (Class<? extends Service> cls : Arrays.asList(MainAbilityServiceImpl.class, AssistService.class)) {
            Intent intent = new Intent(app, cls);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
                    Robolectric.buildService(cls, intent).create().get().onBind(intent));
        }
        ServiceController<FlyIME> ime = Robolectric.buildService(FlyIME.class).create();
        ExternalAssistManager assist = (ExternalAssistManager) ServiceManager.acquire(app, 48);
        try {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(assist.isConnected());

            UpdateDialogHandler updater = UpdateDialogHandler.create(app, assist,
                    new PluginUpgradeManagerImpl(app, null), 2, true);
            updater.cancelUpdate();
            // the server's answer comes back to the main thread
            for (int i = 0; i < 300 && assist.getStatistics().getStringValue("update_info") == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            updater.unregister();

            UpdateInfo info = UpdateInfo.deserialize(assist.getStatistics().getStringValue("update_info"));
            assertEquals("9.9.9999", info.getVersion());
            assertTrue(info.getDownloadUrl(), info.getDownloadUrl().endsWith("update/flyime.apk"));

            // the notification opens UpdateDialogActivity, whose dialog starts the download
            Notification notice = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                    .getAllNotifications().get(0);
            Intent open = shadowOf(notice.contentIntent).getSavedIntent();
            assertEquals(UpdateDialogActivity.class.getName(), open.getComponent().getClassName());
            UpdateDialogActivity activity = Robolectric.buildActivity(UpdateDialogActivity.class, open).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // the finished download reaches the IME, which asks the system to install it
            Intent install = null;
            for (int i = 0; i < 2000 && install == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
                for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
                    install = "application/vnd.android.package-archive".equals(started.getType()) ? started : install;
                }
            }
            File apk = new File(DownloadDirectory.path, "flyime.apk");
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/catalogue/update/flyime.apk")), Files.readAllBytes(apk.toPath()));
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("file://" + apk.getPath(), install.getDataString());
            activity.finish();
        } finally {
            ServiceManager.release(app, 48);
            ime.destroy();
            server.stop();
        }
    }

    @Test
    public void updateDialogStaysOpenForTheStoragePermissionDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // on Wi-Fi, without the storage permission yet
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).addNetwork(ShadowNetwork.newInstance(2),
                ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, State.CONNECTED));
        CatalogueServer server = CatalogueServer.start();
        Intent bind = new Intent(app, AssistService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(),
                Robolectric.buildService(AssistService.class, bind).create().get().onBind(bind));
        ExternalAssistManager assist = (ExternalAssistManager) ServiceManager.acquire(app, 48);
        try {
            shadowOf(Looper.getMainLooper()).idle();
            UpdateDialogHandler updater = UpdateDialogHandler.create(app, assist, new PluginUpgradeManagerImpl(app, null), 2, true);
            updater.cancelUpdate();
            for (int i = 0; i < 300 && assist.getStatistics().getStringValue("update_info") == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            updater.unregister();
            UpdateDialogActivity activity = Robolectric.buildActivity(UpdateDialogActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
            update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // the permission dialog takes the update dialog's place, and the activity under it stays
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertTrue(ShadowDialog.getLatestDialog() != update && ShadowDialog.getLatestDialog().isShowing());
            assertFalse(activity.isFinishing());
            activity.finish();
        } finally {
            ServiceManager.release(app, 48);
            server.stop();
        }
    }

    @Test
    public void moreTabVersionRowShowsTheCatalogueUpdate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).addNetwork(ShadowNetwork.newInstance(2),
                ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, State.CONNECTED));
        CatalogueServer server = CatalogueServer.start();
        try {
            SettingsHost.setDefaultIme();
            SettingsHost.settingsProcess();
            Activity page = SettingsHost.start(new Intent(app, NormalSettingActivity.class).putExtra("launch_view_type", 1824)).get();
            // the More tab's "check for updates" row, as the user taps it
            ListView more = (ListView) page.findViewById(R.id.more_setting_list);
            String row = page.getString(R.string.setting_version_and_update);
            int position = 0;
            while (!texts(more.getAdapter().getView(position, null, more)).contains(row)) {
                position++;
            }
            more.performItemClick(null, position, 0);
            // the waiting dialog gives way to the update dialog with the catalogue's new version
            List<String> shown = null;
            for (int i = 0; i < 100 && !(shown = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())).contains("Fixes and new skins"); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(shown.toString(), shown.contains("Fixes and new skins"));
            // "update now" downloads the package and asks the system to install it
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Intent install = null;
            for (int i = 0; i < 2000 && install == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
                for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
                    install = "application/vnd.android.package-archive".equals(started.getType()) ? started : install;
                }
            }
            assertTrue(install.getDataString(), install.getDataString().startsWith("file://" + DownloadDirectory.path));
        } finally {
            SettingsHost.destroyAll();
            server.stop();
        }
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
