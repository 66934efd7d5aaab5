package com.iflytek.inputmethod.service.main;

import static org.junit.Assert.assertEquals;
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
        assertTrue(service.prefs.isShowSuggestions());
        assertEquals(42L, service.settings.getUsedTimeTotal());
        assertEquals(5, client.getIntSetting(4104));

        // the same calls from another process go as parcels through the proxy and the stub
        IMainService remote = new MainAbilityProxy(binder);
        remote.setIntValue(4099, 3);
        assertEquals(3, service.prefs.getWriteSensitive());
        assertEquals(3, remote.getCountAt(4099));
        assertTrue(remote.isFeatureSupported(8197));
    }
}
