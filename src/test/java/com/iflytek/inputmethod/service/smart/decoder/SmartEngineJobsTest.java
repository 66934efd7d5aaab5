package com.iflytek.inputmethod.service.smart.decoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.iflytek.inputmethod.plugin.type.customphrase.CustomPhrasePlugin;
import com.iflytek.inputmethod.service.data.DataManager;
import com.iflytek.inputmethod.service.main.MainAbilityServiceImpl;
import com.iflytek.inputmethod.service.main.MainServiceClient;

import com.iflytek.inputmethod.service.smart.candidate2.Candidate;
import com.iflytek.inputmethod.service.smart.candidate2.CandidateSource;
import com.iflytek.inputmethod.service.smart.candidate2.EditorActions;
import com.iflytek.inputmethod.service.smart.local.keystroke.callback.WordSource;
import com.iflytek.inputmethod.servicemanager.ServiceManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The decoder (service 17) as ImeManager acquires it: keys, settings and strokes in, candidates and commits out. */
@RunWith(RobolectricTestRunner.class)
public class SmartEngineJobsTest implements EditorActions {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> committed = new ArrayList<>();
    private SmartEngineProxy engine;

    @Before
    public void start() {
        // a new process: the service and its static engine, whose decode thread an earlier class may have left behind
        ServiceManager.releaseAppService(17, true);
        SmartEngineProxy.engine = null;
        engine = (SmartEngineProxy) ServiceManager.acquire(app, 17);
        engine.init();
        engine.onKeyboardSet(this);
    }

    @After
    public void stop() {
        engine.onReset(); // as the IME ends its input session: the static engine outlives the test
        sync();
        ServiceManager.release(app, 17);
    }

    private void type(String keys) {
        for (char c : keys.toCharArray()) engine.onCharShow(c, -1, -1);
        sync();
    }

    /** Waits for the engine thread (a synchronous query queues behind the keys), then delivers its results. */
    private void sync() {
        engine.getState();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> candidates() {
        CandidateSource source = engine.getCandidateSource();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < source.getCandidateCount2(); i++) {
            Candidate c = source.getCandidate(i);
            out.add(c.getText());
        }
        return out;
    }

    @Test
    public void associationFollowsACommitAndEnglishKeysDecode() {
        DataManager data = (DataManager) ServiceManager.acquire(app, 19);
        data.getPreferenceSettings().setShowAssociativeWord(true);
        try {
            engine.setLevelB(1);
            type("ni");
            assertEquals("你", candidates().get(0));
            engine.onWidthSet(0);
            sync();
            assertEquals(List.of("你"), committed);
            assertTrue(candidates().toString(), candidates().containsAll(List.of("好", "们"))); // follow-ups of 你
        } finally {
            data.getPreferenceSettings().setShowAssociativeWord(false);
            ServiceManager.release(app, 19);
        }
        engine.onReset();
        engine.setLevelB(4);
        type("hello");
        assertEquals("hello", candidates().get(0));
    }

    @Test
    public void userWordComesFirstAndTraditionalSettingConverts() {
        engine.setLevelB(1);
        assertTrue(engine.matchAt("你号".toCharArray(), 1));
        type("nihao");
        assertEquals(List.of("你号", "你好"), candidates().subList(0, 2));
        engine.onReset();
        engine.setFlagA(true);
        type("guojia");
        assertEquals("國家", candidates().get(0));
        engine.setFlagA(false);
        engine.onReset();
        type("guojia");
        assertEquals("国家", candidates().get(0));
    }

    @Test
    public void fuzzyPinyinSetOnTheSettingsScreenReachesTheEngine() {
        engine.setLevelB(1);
        type("zong");
        assertFalse(candidates().contains("中"));
        engine.onReset();
        // the fuzzy pinyin screen: clearMode sends the rules to the engine, then the setting is stored
        ServiceController<MainAbilityServiceImpl> main = Robolectric.buildService(MainAbilityServiceImpl.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MainAbilityServiceImpl.class), main.get().onBind(null));
        MainServiceClient client = new MainServiceClient(app);
        client.initialize();
        shadowOf(Looper.getMainLooper()).idle();
        try {
            client.clearMode(0x3); // z=zh
            client.setIntSetting(4104, 0x3);
            type("zong");
            assertTrue(candidates().toString(), candidates().contains("中"));
            engine.setLevelB(4);
            engine.setLevelB(1); // a mode switch applies the stored rules again
            type("zong");
            assertTrue(candidates().contains("中"));
        } finally {
            main.destroy();
        }
    }

    @Test
    public void backspaceInsideACompositionDropsOneKey() {
        engine.setLevelB(1);
        type("nihao");
        // the delete key as InputDispatcher and InputKeyHandler send it: down, the key (-1007), up
        engine.onHeightSet(1);
        engine.onSizeSet(-1007);
        engine.onHeightSet(2);
        sync();
        assertEquals("ni'ha", ((WordSource) engine.getCandidateSource()).getPinyin());
        assertTrue(candidates().toString(), candidates().get(0).startsWith("你"));
    }

    @Test
    public void strokeKeysNarrowTheCharacters() {
        engine.setLevelB(2);
        type("1");
        assertEquals("一", candidates().get(0));
        type("2");
        assertEquals(List.of("十", "下", "木"), candidates());
    }

    @Test
    public void customPhraseAddedByThePluginComesUpForItsCode() {
        CustomPhrasePlugin plugin = new CustomPhrasePlugin(app); // as PluginDataImpl hands it to the phrase plugin
        try {
            engine.setLevelB(1);
            assertTrue(plugin.addToEngine("gs".toCharArray(), "公司地址".toCharArray(), 0));
            type("gs");
            assertEquals(List.of("公司地址"), candidates());
            engine.onReset();
            assertTrue(plugin.delFromEngine("gs".toCharArray(), "公司地址".toCharArray()));
            type("gs");
            assertFalse(candidates().contains("公司地址"));
        } finally {
            plugin.release();
        }
    }

    @Test
    public void handwrittenStrokeGivesCandidates() {
        engine.onPosShow(10, 50, 0);
        engine.onPosShow(60, 50, 0);
        engine.onPosShow(110, 50, 1); // pen up: recognition runs after the write delay
        sync();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        sync();
        assertEquals("一", candidates().get(0));
    }

    @Override public void commitText(int start, int end, String text, String extra, int flags, boolean enabled) { committed.add(text); }
    @Override public void onCharInput(int code, char ch) { }
    @Override public void deleteText(int count) { }
    @Override public void notifyEvent(int type, String text, int value) { }
    @Override public void onResult(int mode) { }
    @Override public void setCursor(int position) { }
    @Override public void moveCursor(int from, int to) { }
    @Override public void onDelete(int start, int end, int flags) { }
    @Override public void onHcrTimeout() { }
}
