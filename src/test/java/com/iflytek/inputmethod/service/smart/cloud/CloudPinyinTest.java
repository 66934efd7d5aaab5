package com.iflytek.inputmethod.service.smart.cloud;

import static com.iflytek.inputmethod.start.FlyStart.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import com.iflytek.business.operation.impl.CatalogueServer;
import com.iflytek.inputmethod.FlyIME;
import com.iflytek.inputmethod.input.view.display.candidate.CandidateArea;
import com.iflytek.inputmethod.service.assist.external.impl.AssistService;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.assist.settings.impl.AssistSettings;
import com.iflytek.inputmethod.service.assist.log.cache.UploadSettings;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.start.FlyStart;
import com.iflytek.inputmethod.start.KeyTapper;

/** Cloud pinyin on the shown IME: the server's address comes with its config, and its word for the typed pinyin is offered and typed. */
@RunWith(RobolectricTestRunner.class)
public class CloudPinyinTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private CatalogueServer server;
    private AssistService assistService;
    private FlyStart.ShownIme shown;

    @Before
    public void bind() throws Exception {
        server = CatalogueServer.start();
        // the input method is enabled and the phone is on Wi-Fi
        InputMethodInfo ime = new InputMethodInfo(app.getPackageName(), FlyIME.class.getName(), "FlyIME", null);
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(imm).setInputMethodInfoList(Collections.singletonList(ime));
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(ime));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).addNetwork(ShadowNetwork.newInstance(2),
                ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, State.CONNECTED));
        FlyStart.bindServices(false);
        // the assist service, kept at hand to hand it the system's broadcasts as Android does
        Intent assist = new Intent(app, AssistService.class);
        assistService = Robolectric.buildService(AssistService.class, assist).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(assist, assist.getComponent(), assistService.onBind(assist));
        shown = new FlyStart.ShownIme();
    }

    @After
    public void unbind() {
        // background traffic allowed is static: withdrawn for the next tests
        ExternalAssistManager assist = (ExternalAssistManager) ServiceManager.acquire(shown.ime, 48);
        assist.setEnabled(false);
        ServiceManager.release(shown.ime, 48);
        shown.controller.destroy();
        server.stop();
        // the upload stamp of the sign-in outlives the test: the next upload is due again
        UploadSettings.setLastUploadSuccTime(0);
    }

    /** The network comes up: the system's broadcast reaches the assist service through its receiver. */
    private void networkChange() throws Exception {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
            assistService.onStartCommand(started, 0, 1);
        }
        settle();
    }

    /** The cloud's word, as the candidate source hands it to the cloud popup. */
    private String cloudWord() {
        CandidateArea area = KeyTapper.find(KeyTapper.host(shown.inputView).getContent(), CandidateArea.class);
        return area.getAccessibilityNode().getInputContext().getSmartState().getStatusText();
    }

    @Test
    public void typedPinyinGetsTheCloudsWordWhichATapTypes() throws Exception {
        // background traffic allowed; the network's arrival signs in and fetches the config with the cloud's address
        ExternalAssistManager assist = (ExternalAssistManager) ServiceManager.acquire(shown.ime, 48);
        assist.setEnabled(true);
        AssistSettings.setLastGetConfigTime(0); // the last config fetch (kept by the static assist store) is long past
        networkChange();
        networkChange();
        ServiceManager.release(shown.ime, 48);
        // 云输入: 始终开启, as its settings screen writes it
        MainServiceClient settings = (MainServiceClient) ServiceManager.acquire(shown.ime, 16);
        settle();
        settings.setIntSetting(4105, 2);
        ServiceManager.release(shown.ime, 16);
        for (char c : "nihaopengyou".toCharArray()) {
            assertTrue(KeyTapper.tap(shown.inputView, String.valueOf(c)));
        }
        settle();
        // the request goes out once typing pauses (300 ms), the answer comes over the loopback
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        Object popups = ReflectionHelpers.getField(ReflectionHelpers.getField(
                ReflectionHelpers.getField(shown.ime, "imeController"), "candidateViewManager"), "dispatcher");
        PopupWindow cloud = ReflectionHelpers.getField(ReflectionHelpers.getField(popups, "balloonPresenter"), "gestureModule");
        for (int i = 0; i < 100 && !"你好朋友".equals(cloudWord()); i++) {
            settle();
            Thread.sleep(20);
        }
        assertEquals(KeyTapper.candidates(shown.inputView).toString(), "你好朋友", cloudWord());
        assertTrue(cloud.isShowing());
        View word = cloud.getContentView();
        long now = SystemClock.uptimeMillis();
        word.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, word.getWidth() / 2f, word.getHeight() / 2f, 0));
        word.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, word.getWidth() / 2f, word.getHeight() / 2f, 0));
        settle();
        assertEquals("你好朋友", shown.edit.getText().toString());
    }
}
