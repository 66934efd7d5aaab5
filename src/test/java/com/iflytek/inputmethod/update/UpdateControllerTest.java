package com.iflytek.inputmethod.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.iflytek.inputmethod.service.assist.blc.entity.UpdateInfo;
import com.iflytek.inputmethod.service.assist.external.impl.AssistService;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.servicemanager.ServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateControllerTest {

    @Test
    public void updateCheckFindsTheCatalogueVersion() {
        Application app = RuntimeEnvironment.getApplication();
        // one process under Robolectric: the assist service is reached through its binding
        AssistService service = Robolectric.setupService(AssistService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AssistService.class),
                service.onBind(new Intent(app, AssistService.class)));
        ExternalAssistManager assist = (ExternalAssistManager) ServiceManager.acquire(app, 48);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(assist.isConnected());

        UpdateDialogHandler updater = UpdateDialogHandler.create(app, assist,
                new PluginUpgradeManagerImpl(app, null), 2, true);
        updater.cancelUpdate();
        shadowOf(Looper.getMainLooper()).idle();

        UpdateInfo info = UpdateInfo.deserialize(assist.getStatistics().getStringValue("update_info"));
        assertEquals("9.9.9999", info.getVersion());
        assertTrue(info.hasUpdate());
        assertTrue(info.getDownloadUrl(), info.getDownloadUrl().endsWith("update/flyime.apk"));
        updater.unregister();
        ServiceManager.release(app, 48);
    }
}
