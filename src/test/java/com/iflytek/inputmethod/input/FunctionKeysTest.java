package com.iflytek.inputmethod.input;

import static com.iflytek.inputmethod.start.FlyStart.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.PopupWindow;

import com.iflytek.inputmethod.input.callback.InputContext;
import com.iflytek.inputmethod.input.controller2.ImeManager;
import com.iflytek.inputmethod.input.mode.InputController;
import com.iflytek.inputmethod.input.view.balloon.PopupController;
import com.iflytek.inputmethod.start.FlyStart;
import com.iflytek.inputmethod.start.KeyTapper;

/** The keyboard's function keys on the shown IME: keyboard switches, 分词/重输, hardware keys while composing, the edit panel. */
@RunWith(RobolectricTestRunner.class)
// the editor lays out its text with real fonts, so that the arrow keys move its cursor
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FunctionKeysTest {
    private FlyStart.ShownIme shown;
    private ImeManager manager;
    private InputController state;
    private InputContext data;

    @Before
    public void bind() throws Exception {
        FlyStart.bindServices(false);
        shown = new FlyStart.ShownIme();
        manager = ReflectionHelpers.getField(shown.ime, "imeController");
        state = ReflectionHelpers.getField(manager, "inputStateHelper");
        data = ReflectionHelpers.getField(manager, "composingManager");
        shown.frame();
    }

    @After
    public void unbind() {
        shown.controller.destroy();
    }

    private void tap(String label) throws Exception {
        assertTrue(label, KeyTapper.tap(shown.inputView, label));
        shown.frame();
    }

    /** Opens the menu (菜单) and taps one of its items, after which the menu no longer covers the keyboard. */
    private void menu(String item) throws Exception {
        tap("菜单");
        PopupController popups = ReflectionHelpers.getField(ReflectionHelpers.getField(manager, "candidateViewManager"), "dispatcher");
        View menu = ((PopupWindow) ReflectionHelpers.getField(popups, "popupWindow")).getContentView();
        KeyTapper.host(menu).draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                menu.getWidth(), menu.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        assertTrue(item, KeyTapper.tap(menu, item));
        shown.frame();
        assertFalse(item, popups.isShowing());
    }

    /** The shown keyboard: the layout id and whether it shows {@code label}. */
    private void assertShown(int layout, String label) {
        assertEquals(layout, state.getCount());
        List<String> labels = new ArrayList<>();
        KeyTapper.labels(KeyTapper.host(shown.inputView).getContent(), labels);
        assertTrue(labels.toString(), labels.contains(label));
    }

    private String composition() {
        return data.getSmartState() == null ? null : data.getSmartState().getPinyin();
    }

    @Test
    public void switchKeysChangeTheShownKeyboard() throws Exception {
        tap("⌨");
        assertShown(0, "abc");
        tap("全键");
        assertShown(1, "q");
        menu("九宫格");
        assertShown(0, "分词");
        menu("全键盘");
        assertShown(1, "q");
        menu("笔画");
        assertShown(35, "丿");
        tap("手写");
        assertShown(52, "半屏");
        tap("半屏");
        assertShown(53, "全屏");
        tap("全屏");
        assertShown(52, "笔画");
        tap("笔画");
        tap("全键");
        assertShown(1, "q");
        menu("手写");
        assertShown(52, "全键");
        // in English the keys keep the language
        tap("全键");
        tap("中/英");
        tap("⌨");
        assertShown(16, "@");
        tap("全键");
        assertShown(17, "shift");
    }

    @Test
    public void nineKeySeparatorAndRetype() throws Exception {
        tap("⌨");
        tap("m");
        tap("i");
        assertEquals("mi", composition());
        tap("分词");
        assertEquals("mi'", composition());
        tap("重输");
        assertTrue(composition() == null || composition().isEmpty());
        assertTrue(KeyTapper.candidates(shown.inputView).isEmpty());
    }

    /** A hardware key as the system hands it: to the input method first, then to the app's window. */
    private boolean hardKey(int code) throws Exception {
        boolean taken = shown.ime.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        if (!taken) {
            shown.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        }
        if (!shown.ime.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code))) {
            shown.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        }
        shown.frame();
        return taken;
    }

    @Test
    public void hardwareKeysWhileComposingAndAfter() throws Exception {
        shown.edit.setText("ab");
        shown.edit.setSelection(2);
        tap("n");
        tap("i");
        tap("h");
        hardKey(KeyEvent.KEYCODE_DEL);
        assertEquals("ni", composition());
        // an arrow acts on the composition, not on the editor's cursor
        assertTrue(hardKey(KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(2, shown.edit.getSelectionStart());
        hardKey(KeyEvent.KEYCODE_BACK);
        assertTrue(composition() == null || composition().isEmpty());
        assertEquals("ab", shown.edit.getText().toString());
        // with nothing composed the arrows and back go on to the editor and the system
        assertFalse(hardKey(KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(1, shown.edit.getSelectionStart());
        assertFalse(manager.onKeyDown(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // Alt+Space while composing on the 9 keys is the soft -1200: the full keyboard, the composition dropped
        tap("⌨");
        tap("m");
        tap("i");
        KeyEvent altSpace = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE, 0,
                KeyEvent.META_ALT_ON | KeyEvent.META_ALT_LEFT_ON);
        assertTrue(shown.ime.onKeyDown(KeyEvent.KEYCODE_SPACE, altSpace));
        shown.ime.onKeyUp(KeyEvent.KEYCODE_SPACE, KeyEvent.changeAction(altSpace, KeyEvent.ACTION_UP));
        shown.frame();
        assertShown(1, "q");
        assertTrue(composition() == null || composition().isEmpty());
        assertEquals("ab", shown.edit.getText().toString());
    }

    @Test
    public void editPanelArrowsMoveAsLabelledAndSelectionsAreCut() throws Exception {
        // the system hands the key events the input method sends on to the editor
        shown.impl.restartInput(new InputConnectionWrapper(shown.ic, true) {
            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                return shown.edit.dispatchKeyEvent(event);
            }
        }, shown.info);
        settle();
        shown.edit.setText("hello");
        shown.edit.setSelection(2);
        tap("✎");
        tap("→");
        assertEquals(3, shown.edit.getSelectionStart());
        tap("←");
        assertEquals(2, shown.edit.getSelectionStart());
        // on the first line up goes to its start
        tap("↑");
        assertEquals(0, shown.edit.getSelectionStart());
        tap("→");
        tap("→");
        tap("选择");
        tap("行尾");
        assertEquals(2, shown.edit.getSelectionStart());
        assertEquals(5, shown.edit.getSelectionEnd());
        tap("剪切");
        assertEquals("he", shown.edit.getText().toString());
        // while selecting, an arrow extends the selection
        tap("选择");
        tap("←");
        tap("←");
        tap("剪切");
        assertEquals("", shown.edit.getText().toString());
    }
}
