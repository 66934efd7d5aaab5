package com.iflytek.inputmethod.service.data.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.iflytek.common.thread.TaskRunner;
import com.iflytek.common.thread.callback.ResourceType;
import com.iflytek.inputmethod.input.view.display.candidate.CandidateColumn;
import com.iflytek.inputmethod.input.view.display.candidate.KeyAction;
import com.iflytek.inputmethod.input.view.display.candidate.KeyButton;
import com.iflytek.inputmethod.input.view.display.candidate.LayoutArea;
import com.iflytek.inputmethod.input.view.drawable.DrawableAttrs;
import com.iflytek.inputmethod.input.view.drawable.SparseStateDrawable;
import com.iflytek.inputmethod.input.view.drawable.TextDrawable;
import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.grid.LayoutContainer;
import com.iflytek.inputmethod.service.data.DataManager;
import com.iflytek.inputmethod.service.data.ipc.InputCallback;
import com.iflytek.inputmethod.service.data.ipc.StatusCallback;
import com.iflytek.inputmethod.service.data.module.candidatelayout.RootLayout;
import com.iflytek.inputmethod.service.data.skin.SkinDataImpl;
import com.iflytek.inputmethod.servicemanager.ServiceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The layout files of assets/layout as SkinDataImpl loads them for the input view. */
@RunWith(RobolectricTestRunner.class)
public class LayoutFilesTest implements InputCallback, StatusCallback {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Throwable> failures = new ArrayList<>();
    private final List<KeyButton> keys = new ArrayList<>();
    private SkinDataImpl skin;
    private LayoutArea area;
    private Thread.UncaughtExceptionHandler appHandler;

    @After
    public void release() {
        Thread.setDefaultUncaughtExceptionHandler(appHandler);
        ServiceManager.releaseAppService(19, true);
    }

    @Test
    public void everyLayoutOfEverySetLoadsWithLabelledKeys() throws Exception {
        start();
        // the soft keyboards and panels of info.ini's Layout_List; the keyboards in each of its four layout sets
        int[] types = {0, 1, 16, 17, 35, 52, 53, 256, 512, 768, 1024, 1280, 1536, 1792, 2048};
        for (int set = 0; set < 4; set++) {
            skin.switchKeyboard(set, this);
            drain();
            for (int i = 0; i < (set == 0 ? types.length : 7); i++) {
                load(0, types[i], set);
            }
        }
        for (int type : new int[] {0, 512, 1024}) { // hkb_home, hkb_speech, hkb_symbol
            load(1, type, 0);
        }
        assertTrue(failures.toString(), failures.isEmpty());
    }

    @Test
    public void themeKeysTellPressedFromNormalAndTheSecondThemeRecoloursThem() throws Exception {
        start();
        load(0, 1, 0); // py26.ini
        KeyButton q = key("q");
        SparseStateDrawable back = (SparseStateDrawable) q.getBackground();
        assertNotEquals(back.getStateValues().get(0), back.getStateValues().get(1));
        DrawableAttrs label = (DrawableAttrs) q.getDrawables().get(0).second;
        assertNotEquals(label.getColor(new int[] {0}), label.getColor(new int[] {1}));
        assertNotEquals(back.getStateValues().get(0), label.getColor(new int[] {0}));
        assertEquals(113, q.getAction(0).getKeyCode());

        skin.requestEnableTheme("blue", "blue", true, false, this);
        drain();
        load(0, 1, 0);
        label = (DrawableAttrs) key("q").getDrawables().get(0).second;
        assertEquals(0xFFFFFFFF, label.getColor(new int[] {0})); // theme/blue: 602 NM_Color
    }

    @Test
    public void aListsKeyBackgroundGoesToItsKeysNotToTheListItself() throws Exception {
        start();
        load(0, 0, 0); // py9.ini: List1 gives only Key_Back_Style=106
        CandidateColumn list = column(area.getRightArea());
        assertNull(list.getBackground());
        SparseStateDrawable keyBack = (SparseStateDrawable) list.getBackground3();
        assertNotEquals(keyBack.getStateValues().get(0), keyBack.getStateValues().get(1));
    }

    private void start() throws Exception {
        appHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failures.add(e)); // pool threads
        skin = (SkinDataImpl) ((DataManager) ServiceManager.acquire(app, 19)).getDataManager();
        skin.setSkinChangeListener(this);
        drain();
    }

    /** Loads one layout and checks that each key that acts shows a label. */
    private void load(int keyboard, int type, int set) throws Exception {
        keys.clear();
        RootLayout[] result = new RootLayout[1];
        skin.requestSkinData(keyboard, type, false, (k, t, land, layout, source) -> result[0] = layout);
        drain();
        if (result[0] == null) {
            failures.add(new AssertionError("no layout " + keyboard + "/" + type + " set " + set));
            return;
        }
        area = result[0].createView(app, 1f, 1f, 1f, 720, 1f, false, skin.getThemeHolder());
        collect(area.getLeftArea());
        collect(area.getRightArea());
        if (keyboard == 0 && type != 256 && type != 2048 && keys.isEmpty()) {
            failures.add(new AssertionError("no keys in " + type + " set " + set));
        }
        for (KeyButton key : keys) {
            KeyAction tap = key.getAction(0);
            boolean acts = tap != null && (tap.getKeyCode() != 0 || tap.getText() != null);
            if (acts && label(key) == null) {
                failures.add(new AssertionError("unlabelled key " + key.getAction(0).getKeyCode() + " in " + type + " set " + set));
            }
        }
    }

    private static String label(KeyButton key) {
        for (int i = 0; key.getDrawables() != null && i < key.getDrawables().size(); i++) {
            Object drawable = key.getDrawables().get(i).second;
            if (drawable instanceof TextDrawable && ((TextDrawable) drawable).getText() != null
                    && !((TextDrawable) drawable).getText().isEmpty()) {
                return ((TextDrawable) drawable).getText();
            }
        }
        return null;
    }

    private KeyButton key(String label) {
        for (KeyButton key : keys) {
            if (label.equals(label(key))) {
                return key;
            }
        }
        throw new AssertionError("no key " + label);
    }

    private static CandidateColumn column(Grid grid) {
        if (grid instanceof CandidateColumn) {
            return (CandidateColumn) grid;
        }
        for (int i = 0; grid instanceof LayoutContainer && i < ((LayoutContainer) grid).getChildCount(); i++) {
            CandidateColumn found = column(((LayoutContainer) grid).getChild(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void collect(Grid grid) {
        if (grid == null) {
            return;
        }
        if (grid instanceof KeyButton) {
            keys.add((KeyButton) grid);
        }
        for (int i = 0; grid instanceof LayoutContainer && i < ((LayoutContainer) grid).getChildCount(); i++) {
            collect(((LayoutContainer) grid).getChild(i));
        }
    }

    private static void drain() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch done = new CountDownLatch(1);
        TaskRunner.executeSerial(done::countDown, ResourceType.eSkin);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Override public void setEnabledWithMode(boolean enabled, int mode) { }
    @Override public void setEnabled(boolean enabled) { }
    @Override public void notifyResult(String packageName, int errId, String message) { }
    @Override public void onStateChanged(String key, boolean state) { }
    @Override public void onSkinChanged() { }
    @Override public void onResourcesChanged(int[] resourceIds) { }
    @Override public void onThemeReloading() { }
    @Override public void onIconChanged(int normalColor, int pressedColor) { }
    @Override public void onLayoutReloading() { }
}
