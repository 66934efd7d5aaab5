package com.iflytek.inputmethod.service.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.iflytek.inputmethod.service.data.adapter.InnerPreferences;
import com.iflytek.inputmethod.service.data.adapter.PreferenceSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Settings written by a settings screen through MainServiceClient land in the IME's stores. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainAbilityTest {

    @Test
    public void numberedSettingsReachThePreferenceStores() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainAbilityServiceImpl service = new MainAbilityServiceImpl();
        service.prefs = new PreferenceSettings(app, null);
        service.settings = new InnerPreferences(app);
        MainAbilityCallback binder = new MainAbilityCallback(service);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MainAbilityServiceImpl.class), binder);

        MainServiceClient client = new MainServiceClient(app);
        client.initialize();
        shadowOf(Looper.getMainLooper()).idle();
        client.setIntSetting(4104, 5);
        client.setFlag(8197, true);
        client.setLongSetting(12290, 42L);
        assertEquals(5, service.prefs.getFuzzyRule());
        assertTrue(service.prefs.isShowAssociativeWord()); // 中文联想, as the engine reads it
        assertEquals(42L, service.settings.getUsedTimeTotal());
        assertEquals(5, client.getIntSetting(4104));

        // the same calls from another process go as parcels through the proxy and the stub
        IMainService remote = new MainAbilityProxy(binder);
        remote.setIntValue(4099, 3);
        assertEquals(3, service.prefs.getWriteSensitive());
        assertEquals(3, remote.getCountAt(4099));
        assertTrue(remote.isFeatureSupported(8197));
    }

    @Test
    public void restoredCodesReadBackInTheImeProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainAbilityServiceImpl service = new MainAbilityServiceImpl();
        service.prefs = new PreferenceSettings(app, null);
        service.settings = new InnerPreferences(app);
        IMainService remote = new MainAbilityProxy(new MainAbilityCallback(service));

        remote.setStringValue(20489, "a");
        remote.setStringValue(20501, "b");
        remote.setLongValue(12295, 5L);
        remote.setLongValue(12296, 6L);
        remote.setIntValue(4112, 7);
        remote.setIntValue(4117, 2);
        remote.setIntValue(4111, 1);
        remote.setIntValue(4129, 2);
        remote.setIntValue(4130, 7);
        // each flag to the other side of its stored default; 8228 is only written
        for (int code : new int[] {8216, 8233, 8206, 8208, 8209, 8224, 8226}) {
            remote.setBooleanValue(code, !remote.isFeatureSupported(code));
        }
        remote.setBooleanValue(8228, false);

        // what the IME process reads: the stores' members
        assertEquals("a", service.settings.getString20489());
        assertEquals("b", service.settings.getString20501());
        assertEquals(5L, service.settings.getOperationTimeKey());
        assertEquals(6L, service.settings.getLastOperationAdReqTime());
        assertEquals(7, service.settings.getAutoBackUpInterval());
        assertEquals(2, service.settings.getCurrentLayoutType());
        assertEquals(1, service.prefs.getPVoiceSetting());
        assertEquals(2, service.prefs.getSkinChangeNet());
        assertEquals(7, service.prefs.getSkinChangeInterval());
        assertFalse(service.settings.isTransparentWizard());
        assertFalse(service.settings.isDefaultCaidanSuperscriptGuideShown());
        assertTrue(service.prefs.isNightMode());
        assertTrue(service.prefs.isPersonalizeVoice());
        assertTrue(service.prefs.isAcpVoice());
        assertTrue(service.prefs.isEnDictOn());
        assertTrue(service.prefs.isSkinChangeShake());
        assertFalse(service.prefs.isSearchNotification());
        // and what the settings process reads back
        assertEquals("b", remote.getStringAt(20501));
        assertEquals(6L, remote.getLongValue(12296));
        assertEquals(7, remote.getCountAt(4130));
    }
}
