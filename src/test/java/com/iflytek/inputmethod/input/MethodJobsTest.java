package com.iflytek.inputmethod.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.inputmethod.input.mode.InputController;
import com.iflytek.inputmethod.input.view.display.candidate.PagedGridLayout;
import com.iflytek.inputmethod.service.data.DataManager;
import com.iflytek.inputmethod.service.data.adapter.PreferenceSettings;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.SettingsHost;
import com.iflytek.inputmethod.start.FlyStart;
import com.iflytek.inputmethod.start.KeyTapper;
import com.iflytek.msc.MSC;

/** Handwriting, the symbol panel and 9-key English on FlyIME bound to an EditText with its window shown. */
@RunWith(RobolectricTestRunner.class)
public class MethodJobsTest {
    private FlyStart.ShownIme shown;
    private InputController state;

    @Before
    public void bind() throws Exception {
        FlyStart.bindServices(false);
        shown = new FlyStart.ShownIme();
        state = ReflectionHelpers.getField(ReflectionHelpers.getField(shown.ime, "imeController"), "inputStateHelper");
    }

    @After
    public void unbind() {
        shown.controller.destroy();
    }

    private void tap(String... labels) throws Exception {
        for (String label : labels) {
            assertTrue(label, KeyTapper.tap(shown.inputView, label));
            shown.frame();
        }
    }

    /** A stroke drawn on the input window from (x0, y0) to (x1, y1) in dp, as the system hands on the finger's moves. */
    private void stroke(int x0, int y0, int x1, int y1) throws Exception {
        long start = SystemClock.uptimeMillis();
        float dp = shown.ime.getResources().getDisplayMetrics().density;
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(start, start + i * 20, action,
                    (x0 + (x1 - x0) * i / 10f) * dp, (y0 + (y1 - y0) * i / 10f) * dp, 0);
            shown.inputView.dispatchTouchEvent(event);
            event.recycle();
        }
        FlyStart.settle();
    }

    /** The writer pauses: the strokes so far are recognised. */
    private void pause() throws Exception {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        shown.frame();
    }

    /** On the handwriting keyboard, 十 then 人 written, each offered first once the writer pauses. */
    private void writeShiRen() throws Exception {
        // the handwriting keyboard (method 3, layout 4), as the program's own switch picks it
        assertTrue(state.isSelectionValid(3 << 4 | 4));
        shown.frame();
        stroke(60, 100, 200, 100);
        stroke(130, 50, 130, 170);
        pause();
        assertEquals("十", KeyTapper.candidates(shown.inputView).get(0));
        // 丿 then 丶: writing on commits 十 and offers 人, which a tap commits
        stroke(130, 90, 80, 170);
        stroke(130, 90, 180, 170);
        pause();
        assertEquals("人", KeyTapper.candidates(shown.inputView).get(0));
        tap("人");
        assertEquals("十人", shown.edit.getText().toString());
    }

    @Test
    public void handwritingRecognisesTheDrawnStrokesAndCommitsTheCharacters() throws Exception {
        writeShiRen();
    }

    @Test
    public void cloudHandwritingSendsTheStrokesToTheCloudAndCommitsTheCharactersOnce() throws Exception {
        // FlyIME started again with 云手写 on (on any network), as 手写设置 stores it
        shown.controller.destroy();
        PreferenceSettings prefs = ((DataManager) ServiceManager.acquire(RuntimeEnvironment.getApplication(), 19)).getPreferenceSettings();
        prefs.setHandwriteCloudKey(2);
        int sessions = ReflectionHelpers.getStaticField(MSC.class, "counter");
        try {
            shown = new FlyStart.ShownIme();
            state = ReflectionHelpers.getField(ReflectionHelpers.getField(shown.ime, "imeController"), "inputStateHelper");
            writeShiRen();
            // one cloud handwriting session a character
            assertEquals(sessions + 2, (int) ReflectionHelpers.getStaticField(MSC.class, "counter"));
            // 云手写 turned off in 手写设置 reaches the running keyboard: 一 is written with no session
            SettingsHost.client().setIntSetting(4101, 0);
            stroke(60, 100, 200, 100);
            pause();
            assertEquals("一", KeyTapper.candidates(shown.inputView).get(0));
            assertEquals(sessions + 2, (int) ReflectionHelpers.getStaticField(MSC.class, "counter"));
        } finally {
            prefs.setHandwriteCloudKey(-1);
            ServiceManager.release(RuntimeEnvironment.getApplication(), 19);
        }
    }

    @Test
    public void symbolPanelShowsItsCategoriesAndTypesTheTappedSymbols() throws Exception {
        tap("符");
        List<String> tabs = new ArrayList<>();
        KeyTapper.labels(KeyTapper.find(KeyTapper.host(shown.inputView).getContent(), PagedGridLayout.class), tabs);
        assertEquals(List.of("中文", "英文", "数学"), tabs);
        tap("，", "英文", "?", "数学", "≈");
        assertEquals("，?≈", shown.edit.getText().toString());
    }

    @Test
    public void nineKeyEnglishOffersTheDictionaryWordOfTheDigitsLetters() throws Exception {
        // 9-key English (method 1, layout 0)
        assertTrue(state.isSelectionValid(1 << 4));
        shown.frame();
        tap("ghi", "def", "jkl", "jkl", "mno");
        assertEquals("hello", KeyTapper.candidates(shown.inputView).get(0));
        tap("空格");
        assertEquals("hello", shown.edit.getText().toString());
    }
}
