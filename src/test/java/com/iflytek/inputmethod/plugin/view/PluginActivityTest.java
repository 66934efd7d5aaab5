package com.iflytek.inputmethod.plugin.view;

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
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.iflytek.inputmethod.setting.SettingsHost;
import com.iflytek.inputmethod.plugin.type.paymentplugin.PaymentPluginActivity;

import com.iflytek.business.operation.impl.CatalogueServer;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The plugin manager, its detail page and the pay page, started as the settings start them. */
@RunWith(RobolectricTestRunner.class)
public class PluginActivityTest {

    @After
    public void release() {
        SettingsHost.destroyAll();
    }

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
            assertTrue(shown.toString(), shown.contains("Music keyboard"));

            ListView listView = find(list.getWindow().getDecorView());
            listView.performItemClick(null, 0, 0);
            Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(PluginDetailActivity.class.getName(), detail.getComponent().getClassName());
            Activity page = start(detail).get();
            assertTrue(texts(page).containsAll(List.of("Music keyboard", "Keys play notes", "安装")));
        } finally {
            server.stop();
        }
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
