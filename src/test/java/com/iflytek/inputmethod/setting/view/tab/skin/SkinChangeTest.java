package com.iflytek.inputmethod.setting.view.tab.skin;

import static com.iflytek.inputmethod.setting.SettingsHost.process;
import static com.iflytek.inputmethod.setting.SettingsHost.setDefaultIme;
import static com.iflytek.inputmethod.setting.SettingsHost.settingsProcess;
import static com.iflytek.inputmethod.setting.SettingsHost.start;
import static com.iflytek.inputmethod.setting.SettingsHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.os.Environment;
import android.widget.TextView;

import com.iflytek.business.operation.impl.CatalogueServer;
import com.iflytek.inputmethod.setting.SettingsHost;
import com.iflytek.inputmethod.setting.view.tab.skin.view.SettingSkinChangeActivity;
import com.iflytek.inputmethod.smartisan.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

/** Automatic skin change (SettingSkinChangeActivity, main process): switched on, tried, switched off. */
@RunWith(RobolectricTestRunner.class)
public class SkinChangeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void release() {
        SettingsHost.destroyAll();
    }

    @Test
    public void autoSkinChangeFetchesAppliesAndTurnsOff() throws Exception {
        CatalogueServer server = CatalogueServer.start();
        try {
            setDefaultIme();
            settingsProcess();
            process(app.getPackageName());
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
            // on Wi-Fi, the only network the change fetches skins over by default
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).addNetwork(ShadowNetwork.newInstance(2),
                    ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, State.CONNECTED));
            Activity page = start(new Intent(app, SettingSkinChangeActivity.class)).get();
            TextView button = (TextView) page.findViewById(R.id.skin_change_enable_btn);
            button.performClick();
            String off = page.getString(R.string.skin_change_disable_text);
            for (int i = 0; i < 100 && !off.contentEquals(button.getText()); i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(off, button.getText().toString());
            // the fetched skin is on the keyboard and its try page (8960) opens
            assertTrue(SettingsHost.client().getStringSetting(20496), SettingsHost.client().getStringSetting(20496).startsWith("skin_"));
            Activity tryPage = start(shadowOf(page).getNextStartedActivity()).get();
            assertTrue(texts(tryPage).toString(), texts(tryPage).contains(page.getString(R.string.skin_change_theme_try)));
            button.performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(page.getString(R.string.skin_change_enable_text), button.getText().toString());
        } finally {
            server.stop();
        }
    }
}
