package com.iflytek.inputmethod.input.view.balloon;

import static com.iflytek.inputmethod.start.FlyStart.settle;
import static com.iflytek.inputmethod.start.KeyTapper.host;
import static com.iflytek.inputmethod.start.KeyTapper.labels;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.inputmethodservice.InputMethodService;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.iflytek.business.operation.impl.CatalogueServer;
import com.iflytek.inputmethod.FlyIME;
import com.iflytek.inputmethod.input.mode.InputController;
import com.iflytek.inputmethod.input.view.display.candidate.CandidateView;
import com.iflytek.inputmethod.input.view.display.greetings.GreetingsDetailActivity;
import com.iflytek.inputmethod.input.view.grid.BalloonContentView;
import com.iflytek.inputmethod.start.FlyStart;
import com.iflytek.inputmethod.start.KeyTapper;

/** Panels of the shown IME: the menu popup (1), the greetings popup (14), the digit panel (3) and the expanded candidate grid (8). */
@RunWith(RobolectricTestRunner.class)
public class PanelsTest {
    private ServiceController<FlyIME> controller;
    private InputMethodService.InputMethodImpl impl;
    private Activity activity;
    private DefaultInputViewManager views;
    private InputController state;
    private View inputView;

    @Before
    public void bind() throws Exception {
        FlyStart.bindServices(false);
        FlyStart.ShownIme shown = new FlyStart.ShownIme();
        controller = shown.controller;
        impl = shown.impl;
        activity = shown.activity;
        inputView = shown.inputView;
        Object manager = ReflectionHelpers.getField(shown.ime, "imeController");
        views = ReflectionHelpers.getField(manager, "candidateViewManager");
        state = ReflectionHelpers.getField(manager, "inputStateHelper");
    }

    @After
    public void unbind() {
        controller.destroy();
    }

    @Test
    public void menuKeyOpensTheMenuWhoseEditItemOpensItsPanel() throws Exception {
        frame(host(inputView));
        assertTrue(KeyTapper.tap(inputView, "菜单"));
        settle();
        PopupController popups = ReflectionHelpers.getField(views, "dispatcher");
        assertTrue(popups.isShowing());
        View menu = ((PopupWindow) ReflectionHelpers.getField(popups, "popupWindow")).getContentView();
        frame(host(menu));
        List<String> labels = new ArrayList<>();
        labels(host(menu).getContent(), labels);
        assertEquals(List.of("功能", "工具", "全键盘", "九宫格", "笔画", "手写", "编辑", "常用语"), labels);
        assertTrue(KeyTapper.tap(menu, "编辑"));
        settle();
        assertEquals(5, state.getModeValue(8));
    }

    @Test
    public void numberFieldOpensTheDigitPanel() throws Exception {
        EditText number = new EditText(activity);
        number.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
        EditorInfo info = new EditorInfo();
        impl.startInput(focus(number, info), info);
        settle();
        assertEquals(3, state.getModeValue(8));
        frame(host(inputView));
        assertTrue(KeyTapper.tap(inputView, "1"));
        settle();
        assertEquals("1", number.getText().toString());
    }

    @Test
    public void moreCandidatesKeyListsTheCandidatesInRowsOfFour() throws Exception {
        frame(host(inputView));
        assertTrue(KeyTapper.tap(inputView, "n"));
        assertTrue(KeyTapper.tap(inputView, "i"));
        settle();
        assertTrue(KeyTapper.tap(inputView, "▼"));
        settle();
        assertEquals(8, state.getModeValue(8));
        frame(host(inputView));
        CandidateView grid = KeyTapper.find(host(inputView).getContent(), CandidateView.class);
        List<String> labels = new ArrayList<>();
        labels(grid, labels);
        assertEquals(KeyTapper.candidates(inputView).subList(0, 8), labels.subList(0, 8));
        Rect fifth = grid.getChild(4).getBoundsInto(new Rect());
        assertEquals(grid.getChild(0).getBoundsInto(new Rect()).left, fifth.left);
        assertTrue(fifth.top > grid.getChild(3).getBoundsInto(new Rect()).top);
    }

    @Test
    public void greetingsPanelCategoryOpensItsDetailScreen() throws Exception {
        CatalogueServer server = CatalogueServer.start();
        PopupController popups = ReflectionHelpers.getField(views, "dispatcher");
        View row = null;
        try {
            assertTrue(views.showPanel(14));
            // the server's greeting categories
            for (int i = 0; i < 300 && row == null; i++) {
                Thread.sleep(10);
                settle();
                row = find(((PopupWindow) ReflectionHelpers.getField(popups, "popupWindow")).getContentView(), "节日");
            }
        } finally {
            server.stop();
        }
        View item = row;
        while (!(item.getParent() instanceof android.widget.AdapterView)) {
            item = (View) item.getParent();
        }
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) item.getParent();
        int position = list.getPositionForView(item);
        list.performItemClick(item, position, list.getItemIdAtPosition(position));
        settle();
        Intent started = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GreetingsDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("节日", started.getStringExtra("title"));
    }

    private InputConnection focus(EditText edit, EditorInfo info) {
        activity.setContentView(edit);
        edit.requestFocus();
        InputConnection ic = edit.onCreateInputConnection(info);
        info.packageName = activity.getPackageName();
        return ic;
    }

    private static View find(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Draws one frame, which lays out the grid tree. */
    private static void frame(BalloonContentView host) {
        host.draw(new Canvas(Bitmap.createBitmap(host.getWidth(), host.getHeight(), Bitmap.Config.ARGB_8888)));
    }
}
