package com.iflytek.inputmethod.service.smart.decoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.app.Application;

import com.iflytek.inputmethod.service.data.DataManager;
import com.iflytek.inputmethod.service.data.adapter.InnerPreferences;
import com.iflytek.inputmethod.service.data.adapter.PreferenceSettings;
import com.iflytek.inputmethod.service.smart.candidate.SmartSessionState;
import com.iflytek.inputmethod.service.smart.engine.EntityCache;
import com.iflytek.inputmethod.service.smart.engine.EntityStore;
import com.iflytek.inputmethod.service.smart.local.keystroke.callback.InputEngineControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Pinyin keys through the decoder (the engine natives are ShadowLocalEngine). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DecoderManagerTest {
    private SmartSessionState shown;
    private String committed;

    @Test
    public void nihaoGivesCandidatesAndCommitsTheChosenOne() {
        Application app = RuntimeEnvironment.getApplication();
        SmartEngineProxy proxy = new SmartEngineProxy();
        proxy.context = app;
        proxy.dataManager = new DataManager();
        DecoderManager engine = new DecoderManager(app, new EntityStore(), new EntityCache(), reason -> fail(reason));
        engine.setInputMonitor(new Results());
        engine.setSettings(new SmartEnvironmentImpl(proxy, new PreferenceSettings(app, null), new InnerPreferences(app)));
        engine.setLevelB(1);
        for (char c : "nihao".toCharArray()) {
            engine.onCharShow(c, -1, -1);
        }
        assertFalse(shown.items.isEmpty());
        String first = shown.items.get(0).getText();
        assertEquals(2, first.length());
        engine.onWidthSet(0);
        assertEquals(first, committed);
    }

    private final class Results implements InputEngineControl {
        @Override public void onSettingSet(int key, SmartSessionState state) { shown = state; }
        @Override public void onSettingGet(int key, SmartSessionState state) { }
        @Override public void onWordCommit(int type, int index, String word, String code, int length, boolean confirmed) { committed = word; }
        @Override public void clearInput() { }
        @Override public void onChar(int position, char ch) { }
        @Override public void onIndexChange(int oldIndex, int newIndex) { }
        @Override public void onKey(int keyCode) { }
        @Override public void onRange(int type, int start, int end) { }
        @Override public void onSelect(int index) { }
        @Override public void onTextSet(int type, String text, int cursor) { }
        @Override public void reset() { }
    }
}
