package com.iflytek.inputmethod.service.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.iflytek.inputmethod.service.data.DataManager;
import com.iflytek.inputmethod.service.data.adapter.InnerPreferences;
import com.iflytek.inputmethod.service.data.adapter.PreferenceSettings;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.SettingsHost;
import com.iflytek.inputmethod.start.FlyStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings written in the settings process through MainServiceClient land in the stores the IME process reads. */
@RunWith(RobolectricTestRunner.class)
public class MainAbilityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void close() {
        SettingsHost.destroyAll();
    }

    @Test
    public void settingsWrittenInTheSettingsProcessReadBackInTheImeProcess() throws Exception {
        // the main service in its own process: the settings screens' calls go as parcels through the proxy and the stub
        FlyStart.bindServices(true);
        SettingsHost.process("com.iflytek.inputmethod.settings");
        MainServiceClient client = SettingsHost.client();
        client.setStringSetting(20489, "a");
        client.setStringSetting(20501, "b");
        client.setLongSetting(12295, 5L);
        client.setLongSetting(12296, 6L);
        client.setIntSetting(4112, 7);
        client.setIntSetting(4117, 2);
        client.setIntSetting(4111, 1);
        client.setIntSetting(4129, 2);
        client.setIntSetting(4130, 7);
        // each flag to the other side of its stored default; 8228 is only written
        for (int code : new int[] {8216, 8233, 8206, 8208, 8209, 8224, 8226}) {
            client.setFlag(code, !client.getFlag(code));
        }
        client.setFlag(8228, false);
        assertEquals("b", client.getStringSetting(20501));
        assertEquals(6L, client.getLongSetting(12296));
        assertEquals(7, client.getIntSetting(4130));

        SettingsHost.process(app.getPackageName());
        DataManager data = (DataManager) ServiceManager.acquire(app, 19);
        try {
            InnerPreferences settings = data.getInnerPreferences();
            PreferenceSettings prefs = data.getPreferenceSettings();
            assertEquals("a", settings.getString20489());
            assertEquals("b", settings.getString20501());
            assertEquals(5L, settings.getOperationTimeKey());
            assertEquals(6L, settings.getLastOperationAdReqTime());
            assertEquals(7, settings.getAutoBackUpInterval());
            assertEquals(2, settings.getCurrentLayoutType());
            assertEquals(1, prefs.getPVoiceSetting());
            assertEquals(2, prefs.getSkinChangeNet());
            assertEquals(7, prefs.getSkinChangeInterval());
            assertFalse(settings.isTransparentWizard());
            assertFalse(settings.isDefaultCaidanSuperscriptGuideShown());
            assertTrue(prefs.isNightMode());
            assertTrue(prefs.isPersonalizeVoice());
            assertTrue(prefs.isAcpVoice());
            assertTrue(prefs.isEnDictOn());
            assertTrue(prefs.isSkinChangeShake());
            assertFalse(prefs.isSearchNotification());
        } finally {
            ServiceManager.release(app, 19);
        }
    }
}
