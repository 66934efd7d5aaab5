package com.iflytek.inputmethod.service.assist.external.impl;

import static com.iflytek.inputmethod.start.FlyStart.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.view.inputmethod.EditorInfo;

import com.iflytek.inputmethod.service.assist.notice.entity.NoticeItem;
import com.iflytek.inputmethod.service.assist.notice.entity.NoticeType;
import com.iflytek.inputmethod.start.FlyStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The assist service's notice flow at the input method's editor changes. */
@RunWith(RobolectricTestRunner.class)
public class InputNoticeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherFieldOpensTheWaitingLauncherNotice() throws Exception {
        // on Wi-Fi, with a browser installed
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).addNetwork(ShadowNetwork.newInstance(2),
                ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, State.CONNECTED));
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("http");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);

        FlyStart.bindServices(false);
        Intent bind = new Intent(app, AssistService.class);
        ServiceController<AssistService> assist = Robolectric.buildService(AssistService.class, bind).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), assist.get().onBind(bind));
        // a notice for the launcher's field (kind 2000), as the server gives it
        NoticeItem notice = new NoticeItem();
        notice.setType(NoticeType.NOTIFY);
        notice.setShowId(2000);
        notice.setActionId(3001);
        notice.setActionUrl("http://127.0.0.1/notices/welcome.html");
        assist.get().noticeManager.addOrUpdateItem(notice);
        FlyStart.ShownIme shown = new FlyStart.ShownIme();
        try {
            // the keyboard's own field is no launcher's: the notice waits
            assertNull(shadowOf(app).getNextStartedActivity());
            // the user moves to the home screen's search field
            EditorInfo launcher = new EditorInfo();
            launcher.packageName = "com.example.launcher";
            shown.impl.startInput(shown.ic, launcher);
            settle();
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals("http://127.0.0.1/notices/welcome.html", opened.getDataString());
        } finally {
            shown.controller.destroy();
            assist.destroy();
        }
    }
}
