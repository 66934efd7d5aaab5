package com.iflytek.inputmethod.service.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.SparseArray;

import com.iflytek.common.thread.TaskRunner;
import com.iflytek.common.thread.callback.ResourceType;
import com.iflytek.inputmethod.input.view.display.candidate.KeyAction;
import com.iflytek.inputmethod.input.view.display.candidate.KeyButton;
import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.grid.LayoutContainer;
import com.iflytek.inputmethod.service.data.ipc.InputCallback;
import com.iflytek.inputmethod.service.data.ipc.StatusCallback;
import com.iflytek.inputmethod.service.data.module.candidatelayout.RootLayout;
import com.iflytek.inputmethod.service.data.module.element.ConstantElement;
import com.iflytek.inputmethod.service.data.module.userphrase.PhraseGroupList;
import com.iflytek.inputmethod.service.data.skin.SkinDataImpl;
import com.iflytek.inputmethod.service.data.source.DataSource;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.util.system.QueuedWork;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DataManager (service 19) as ImeManager acquires it: layouts, themes and stored data from its start. */
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest implements InputCallback, StatusCallback {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> keys = new ArrayList<>();
    private String theme;
    private int switchedTo = -1;
    private PhraseGroupList phrases;
    private SkinDataImpl skin;

    @Before
    public void start() {
        ServiceManager.releaseAppService(19, true); // a DataManager left by another test's application
    }

    @Test
    public void defaultLayoutLoadsAndKeyboardSwitchLandsOnFourteenKeys() throws Exception {
        startSkin();
        skin.requestSkinData(0, 0, false, this::keysOf);
        Object[] parts = new Object[2];
        skin.getBalloonData(0, false, (type, primary, balloon) -> parts[0] = balloon);
        skin.getComposingData(false, (type, primary, composing) -> parts[1] = composing);
        drain(ResourceType.eSkin);
        assertTrue(keys.toString(), keys.contains("a b c") && keys.contains("w x y z")); // py9.ini
        assertNotNull(parts[0]); // global.ini: Balloon
        assertNotNull(parts[1]); // global.ini: Comp

        skin.switchKeyboard(2, this);
        drain(ResourceType.eSkin);
        assertEquals(2, switchedTo);
        keys.clear();
        skin.requestSkinData(0, 0, false, this::keysOf);
        drain(ResourceType.eSkin);
        assertTrue(keys.toString(), keys.contains("q w") && keys.contains("b n")); // py14.ini
        assertFalse(keys.contains("a b c"));
    }

    @Test
    public void secondThemeAppliesAndThemePackageImports() throws Exception {
        startSkin();
        assertEquals("default", skin.getThemeInfo().getDescription());
        assertEquals(0xFFF4F4F4, color());

        skin.requestEnableTheme("blue", "blue", true, false, this);
        drain(ResourceType.eSkin);
        assertEquals("blue", theme);
        assertEquals(0xFF274B78, color());

        skin.requestEnableTheme("skin_ink", new File("stubs/catalogue/skins/ink.it").getAbsolutePath(), false, true, this);
        drain(ResourceType.eSkin);
        assertEquals("skin_ink", theme);
        assertEquals(0xFFEDEDEA, color());
    }

    @Test
    public void userPhraseAndPreferenceAreReadBackAfterARestart() throws Exception {
        DataManager data = (DataManager) ServiceManager.acquire(app, 19);
        data.getResourceCallbackManager().requestGroups(groups -> phrases = groups);
        drain(ResourceType.eDefault);
        phrases.addEntry(0, "see you at nine");
        data.getResourceCallbackManager().saveGroupsAsync(phrases, null);
        data.getPreferenceSettings().setFuzzyRule(5);
        drain(ResourceType.eDefault);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        QueuedWork.singleThreadExecutor().submit(() -> { }).get(); // preferences.xml written

        ServiceManager.releaseAppService(19, true);
        data = (DataManager) ServiceManager.acquire(app, 19);
        data.getResourceCallbackManager().requestGroups(groups -> phrases = groups); // read from user_phrase.db
        drain(ResourceType.eDefault);
        assertEquals("see you at nine", phrases.getEntry(0, 0).getContent());
        assertEquals(5, data.getPreferenceSettings().getFuzzyRule());
    }

    private void startSkin() throws Exception {
        skin = (SkinDataImpl) ((DataManager) ServiceManager.acquire(app, 19)).getDataManager();
        skin.setSkinChangeListener(this);
        drain(ResourceType.eSkin);
    }

    /** Runs the main looper, then waits for the queue's tasks, then delivers their results. */
    private static void drain(ResourceType queue) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch done = new CountDownLatch(1);
        TaskRunner.executeSerial(done::countDown, queue);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int color() {
        return ((ConstantElement) skin.getThemeHolder().getCandidateItemPair(628, -1, -1, -1, false).first).getColorValue();
    }

    /** The keys of the layout's Keyboard group, as the input view builds it (its Cand group is the left area). */
    private void keysOf(int type, int layoutType, boolean land, RootLayout layout, DataSource source) {
        collect(layout.createView(app, 1f, 1f, 1f, 720, 1f, false, skin.getThemeHolder()).getRightArea());
    }

    private void collect(Grid grid) {
        if (grid instanceof KeyButton && ((KeyButton) grid).getActions() != null) {
            SparseArray<KeyAction> actions = ((KeyButton) grid).getActions();
            for (int i = 0; i < actions.size(); i++) {
                keys.add(actions.valueAt(i).getText());
            }
        }
        for (int i = 0; grid instanceof LayoutContainer && i < ((LayoutContainer) grid).getChildCount(); i++) {
            collect(((LayoutContainer) grid).getChild(i));
        }
    }

    @Override public void setEnabledWithMode(boolean enabled, int mode) { switchedTo = enabled ? mode : -1; }
    @Override public void onStateChanged(String key, boolean state) { theme = state ? key : null; }
    @Override public void setEnabled(boolean enabled) { }
    @Override public void notifyResult(String packageName, int errId, String message) { }
    @Override public void onSkinChanged() { }
    @Override public void onResourcesChanged(int[] resourceIds) { }
    @Override public void onThemeReloading() { }
    @Override public void onIconChanged(int normalColor, int pressedColor) { }
    @Override public void onLayoutReloading() { }
}
