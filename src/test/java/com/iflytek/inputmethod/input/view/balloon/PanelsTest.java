package com.iflytek.inputmethod.input.view.balloon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.inputmethodservice.InputMethodService;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.iflytek.inputmethod.FlyIME;
import com.iflytek.inputmethod.input.mode.InputController;
import com.iflytek.inputmethod.input.view.display.candidate.CandidateView;
import com.iflytek.inputmethod.input.view.display.candidate.KeyButton;
import com.iflytek.inputmethod.input.view.display.greetings.GreetingsDetailActivity;
import com.iflytek.inputmethod.input.view.drawable.TextDrawable;
import com.iflytek.inputmethod.input.view.grid.BalloonContentView;
import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.grid.LayoutContainer;
import com.iflytek.inputmethod.input.view.util.Pair2;
import com.iflytek.inputmethod.service.assist.external.impl.AssistService;
import com.iflytek.inputmethod.service.data.DataManager;
import com.iflytek.inputmethod.service.main.MainAbilityServiceImpl;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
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
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditorInfo info = new EditorInfo();
        InputConnection ic = focus(new EditText(activity), info);
        for (Class<? extends Service> cls : List.of(MainAbilityServiceImpl.class, AssistService.class)) {
            Intent intent = new Intent(activity, cls);
            shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
                    intent.getComponent(), Robolectric.buildService(cls, intent).create().get().onBind(intent));
        }
        ((DataManager) ServiceManager.acquire(activity, 19)).getInnerPreferences().setInputModeLayout(0, 1, false);
        ServiceManager.release(activity, 19);
        controller = Robolectric.buildService(FlyIME.class).create();
        FlyIME ime = controller.get();
        impl = (InputMethodService.InputMethodImpl) ime.onCreateInputMethodInterface();
        IBinder token = new Binder();
        ReflectionHelpers.setField(ime, "mToken", token);
        ReflectionHelpers.callInstanceMethod(ime.getWindow(), "setToken", ClassParameter.from(IBinder.class, token));
        impl.bindInput(new InputBinding(ic, null, Process.myUid(), Process.myPid()));
        impl.startInput(ic, info);
        impl.showSoftInputWithToken(0, null, new Binder(), null);
        settle();
        inputView = ime.getWindow().getWindow().getDecorView();
        Object manager = ReflectionHelpers.getField(ime, "imeController");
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
        assertEquals(List.of("功能", "全键盘", "九宫格", "笔画", "手写", "编辑"), labels);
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
        CandidateView grid = grid(host(inputView).getContent());
        List<String> labels = new ArrayList<>();
        labels(grid, labels);
        assertEquals(KeyTapper.candidates(inputView).subList(0, 8), labels.subList(0, 8));
        Rect fifth = grid.getChild(4).getBoundsInto(new Rect());
        assertEquals(grid.getChild(0).getBoundsInto(new Rect()).left, fifth.left);
        assertTrue(fifth.top > grid.getChild(3).getBoundsInto(new Rect()).top);
    }

    @Test
    public void greetingsPanelCategoryOpensItsDetailScreen() throws Exception {
        assertTrue(views.showPanel(14));
        settle();
        PopupController popups = ReflectionHelpers.getField(views, "dispatcher");
        View row = find(((PopupWindow) ReflectionHelpers.getField(popups, "popupWindow")).getContentView(), "节日");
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

    private static void labels(Grid grid, List<String> out) {
        if (grid instanceof KeyButton) {
            for (Pair2<Rect, com.iflytek.inputmethod.input.view.drawable.CandidateView> item : ((KeyButton) grid).getDrawables()) {
                if (item.second instanceof TextDrawable) {
                    out.add(((TextDrawable) item.second).getText());
                }
            }
        }
        for (int i = 0; grid instanceof LayoutContainer && i < ((LayoutContainer) grid).getChildCount(); i++) {
            labels(((LayoutContainer) grid).getChild(i), out);
        }
    }

    private static CandidateView grid(Grid grid) {
        if (grid instanceof CandidateView) {
            return (CandidateView) grid;
        }
        for (int i = 0; grid instanceof LayoutContainer && i < ((LayoutContainer) grid).getChildCount(); i++) {
            CandidateView found = grid(((LayoutContainer) grid).getChild(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static BalloonContentView host(View view) {
        if (view instanceof BalloonContentView) {
            return (BalloonContentView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            BalloonContentView found = host(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void settle() throws InterruptedException {
        for (int quiet = 0, i = 0; quiet < 4 && i < 200; i++) {
            boolean idle = true;
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                idle &= shadowOf(looper).isIdle();
                shadowOf(looper).idle();
            }
            Thread.sleep(10);
            quiet = idle ? quiet + 1 : 0;
        }
    }
}
