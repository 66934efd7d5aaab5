package com.iflytek.inputmethod.input.install;

import static com.iflytek.inputmethod.start.FlyStart.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.os.Looper;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.iflytek.business.operation.impl.CatalogueServer;
import com.iflytek.business.operation.impl.LocalCatalogue;
import com.iflytek.inputmethod.FlyIME;
import com.iflytek.inputmethod.service.assist.external.impl.AssistService;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.assist.log.cache.UploadSettings;
import com.iflytek.inputmethod.service.assist.settings.impl.AssistSettings;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.start.FlyStart;

/** The notice DefaultAlertManager shows when an input session ends: one the catalogue gives (show id 2003). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-port-xxhdpi")
public class NoticePromptTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void catalogueNoticeIsShownAtTheNextFieldAndItsConfirmOpensItsPage() throws Exception {
        // the input method is enabled, the device is on Wi-Fi and a browser is installed
        InputMethodInfo imi = new InputMethodInfo(app.getPackageName(), FlyIME.class.getName(), "FlyIME", null);
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(imm).setInputMethodInfoList(Collections.singletonList(imi));
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(imi));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).addNetwork(ShadowNetwork.newInstance(2),
                ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, State.CONNECTED));
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_BROWSABLE);
        web.addDataScheme("http");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);

        // the assist service the IME binds, kept to take the intents its receiver starts it with
        FlyStart.bindServices(false);
        Intent bind = new Intent(app, AssistService.class);
        ServiceController<AssistService> assistService = Robolectric.buildService(AssistService.class, bind).create();
        AssistService service = assistService.get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), service.onBind(bind));
        FlyStart.ShownIme shown = new FlyStart.ShownIme();
        ExternalAssistManager assist = (ExternalAssistManager) ServiceManager.acquire(app, 48);
        long logsUploaded = UploadSettings.getLastUploadSuccTime();
        CatalogueServer server = CatalogueServer.start();
        try {
            settle(); // bound
            assist.setEnabled(true); // background traffic allowed
            AssistSettings.setLastGetNotifyTime(0); // the first two hours after install are over
            networkChange(service); // no uid yet: anonymous login
            await(() -> !TextUtils.isEmpty(AssistSettings.getTerminalUid()));
            networkChange(service); // notice fetch: the notice is kept for the session's end
            await(() -> assist.getNoticeManager().isFeatureEnabled());

            // the user moves on to the next field: the host ends the session, then the prompt's delay passes
            shown.impl.startInput(shown.ic, shown.info);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            settle();
            AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(notice.isShowing());
            assertEquals("Football words", shadowOf(notice).getTitle().toString());
            assertEquals("The football dictionary is in the shop", shadowOf(notice).getMessage().toString());
            notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(LocalCatalogue.baseUrl() + "notices/welcome.html", opened.getDataString());
        } finally {
            // the session's end uploads the logs: the next upload waits three minutes from then
            UploadSettings.setLastUploadSuccTime(logsUploaded);
            assist.setEnabled(false); // background traffic allowed is static: withdrawn for the next tests
            ServiceManager.release(app, 48);
            shown.controller.destroy();
            assistService.destroy();
            server.stop();
        }
    }

    /** Runs the loopers until the server's answer has come back and the check holds. */
    private static void await(BooleanSupplier check) throws Exception {
        for (int i = 0; i < 100 && !check.getAsBoolean(); i++) {
            settle();
        }
        assertTrue(check.getAsBoolean());
    }

    /** The broadcast, and the assist service's starts that its receiver asks for. */
    private void networkChange(AssistService service) throws Exception {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (AssistService.class.getName().equals(started.getComponent().getClassName())) {
                service.onStartCommand(started, 0, 1);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11)); // a change before the server addresses are loaded is retried then
        settle();
    }
}
