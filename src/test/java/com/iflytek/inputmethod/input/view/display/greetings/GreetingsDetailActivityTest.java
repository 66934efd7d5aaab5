package com.iflytek.inputmethod.input.view.display.greetings;

import static com.iflytek.inputmethod.start.FlyStart.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Proxy;
import java.util.List;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.iflytek.business.operation.impl.CatalogueServer;
import com.iflytek.inputmethod.service.assist.blc.entity.SmsCategoryInfo;
import com.iflytek.inputmethod.service.assist.blc.listener.OperationService;
import com.iflytek.inputmethod.service.assist.external.remote.AssistManager;
import com.iflytek.inputmethod.service.main.MainAbilityServiceImpl;
import com.iflytek.inputmethod.setting.SettingsHost;
import com.iflytek.inputmethod.smartisan.R;
import com.iflytek.inputmethod.start.FlyStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A greetings category lists the server's greetings; inserting one types it into the editor the keyboard serves; the
 * category panel stops waiting when no category can come. */
@RunWith(RobolectricTestRunner.class)
public class GreetingsDetailActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void insertedGreetingReachesTheEditor() throws Exception {
        FlyStart.bindServices(false);
        FlyStart.ShownIme shown = new FlyStart.ShownIme();

        // the extras the greetings panel's ItemClickListener sends for a category
        Intent intent = new Intent(app, GreetingsDetailActivity.class).putExtra("classId", 1)
                .putExtra("title", "节日").putExtra("key_editorinfo_filedid", shown.info.fieldId);
        CatalogueServer server = CatalogueServer.start();
        ActivityController<GreetingsDetailActivity> screen = Robolectric.buildActivity(GreetingsDetailActivity.class, intent).setup();
        GreetingsDetailActivity detail = screen.get();
        List<String> greetings = List.of("节日", "冬至到了，记得吃饺子。", "新年快乐，万事如意！");
        for (int i = 0; i < 300 && !SettingsHost.texts(detail).containsAll(greetings); i++) {
            Thread.sleep(10);
            settle();
        }
        server.stop();
        assertTrue(SettingsHost.texts(detail).containsAll(greetings));

        // the server's newest greeting is listed first
        detail.listView.expandGroup(0);
        settle();
        detail.findViewById(R.id.insert).performClick();
        assertTrue(detail.isFinishing());
        settle();
        // back in the editor, the keyboard starts on it again and types the greeting
        shown.impl.startInput(shown.ic, shown.info);
        settle();
        assertEquals("新年快乐，万事如意！", shown.edit.getText().toString());
        screen.pause().stop().destroy();
        shown.controller.destroy();
    }

    @Test
    public void panelStopsWaitingWithoutTheAssistService() throws Exception {
        GreetingsPanel panel = panel(false);
        settle();
        assertEquals(View.GONE, panel.waitView.getVisibility());
        assertEquals(View.VISIBLE, panel.emptyView.getVisibility());
    }

    @Test
    public void detailScreenStopsWaitingWithoutTheAssistService() throws Exception {
        // the data layer runs, the assist service has not come up
        Intent service = new Intent(app, MainAbilityServiceImpl.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service, service.getComponent(),
                Robolectric.buildService(MainAbilityServiceImpl.class, service).create().get().onBind(service));
        Intent intent = new Intent(app, GreetingsDetailActivity.class).putExtra("classId", 1).putExtra("title", "节日");
        ActivityController<GreetingsDetailActivity> screen = Robolectric.buildActivity(GreetingsDetailActivity.class, intent).setup();
        View empty = screen.get().findViewById(R.id.userphrase_detail_nocontentview);
        for (int i = 0; i < 300 && empty.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            settle();
        }
        assertEquals(View.VISIBLE, empty.getVisibility());
        screen.pause().stop().destroy();
    }

    @Test
    public void panelStopsWaitingOnAnEmptyCategoryList() throws Exception {
        GreetingsPanel panel = panel(true);
        settle();
        assertEquals(View.VISIBLE, panel.waitView.getVisibility());
        // the server answers successfully with no category
        SmsCategoryInfo empty = new SmsCategoryInfo();
        empty.setSuccess(true);
        panel.onBasicInfo(0, empty, 1, 0);
        settle();
        assertEquals(View.GONE, panel.waitView.getVisibility());
        assertEquals(View.VISIBLE, panel.emptyView.getVisibility());
    }

    /** A greetings panel on an assist service that is connected (its queries go nowhere) or not yet. */
    private GreetingsPanel panel(boolean connected) {
        Object operations = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {OperationService.class},
                (proxy, method, args) -> method.getReturnType() == long.class ? 1L : null);
        AssistManager assist = (AssistManager) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {AssistManager.class},
                (proxy, method, args) -> connected && method.getName().equals("getUploadConfig") ? operations : null);
        return new GreetingsPanel(app, assist);
    }
}
