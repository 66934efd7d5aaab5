package com.iflytek.inputmethod.input.view.display.tempfloating;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import com.iflytek.inputmethod.FlyIME;
import com.iflytek.inputmethod.service.assist.external.impl.AssistService;
import com.iflytek.inputmethod.service.data.DataManager;
import com.iflytek.inputmethod.service.main.MainAbilityServiceImpl;
import com.iflytek.inputmethod.servicemanager.ServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/** The web popup's switch reaches the running keyboard, which stores whether the floating window shows. */
@RunWith(RobolectricTestRunner.class)
public class SwitchReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void switchBroadcastStoresTheFloatWindowChoice() {
        for (Class<? extends Service> cls : List.of(MainAbilityServiceImpl.class, AssistService.class)) {
            Intent intent = new Intent(app, cls);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
                    Robolectric.buildService(cls, intent).create().get().onBind(intent));
        }
        ServiceController<FlyIME> ime = Robolectric.buildService(FlyIME.class).create();
        DataManager data = (DataManager) ServiceManager.acquire(app, 19);
        try {
            // what MmpPopupActivity's switch sends
            app.sendBroadcast(new Intent("action_switch_show_fixed_view").putExtra("extra_switch", true));
            ShadowLooper.idleMainLooper();
            assertTrue(data.getPreferenceSettings().isRingDiyFloatWindow());
            app.sendBroadcast(new Intent("action_switch_show_fixed_view").putExtra("extra_switch", false));
            ShadowLooper.idleMainLooper();
            assertFalse(data.getPreferenceSettings().isRingDiyFloatWindow());
        } finally {
            ServiceManager.release(app, 19);
            ime.destroy();
        }
    }
}
