package com.iflytek.inputmethod.input.view.display.expression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.inputmethodservice.InputMethodService;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.inputmethod.FlyIME;
import com.iflytek.inputmethod.input.handler.InputDispatcher;
import com.iflytek.inputmethod.input.view.balloon.PopupController;
import com.iflytek.inputmethod.input.view.display.candidate.KeyAction;
import com.iflytek.inputmethod.input.view.display.candidate.KeyButton;
import com.iflytek.inputmethod.input.view.display.expression.emoticon.entities.EmoticonAddActivity;
import com.iflytek.inputmethod.input.view.display.expression.emoticon.view.EmoticonGridView;
import com.iflytek.inputmethod.input.view.display.expression.emoticon.view.ViewItem;
import com.iflytek.inputmethod.input.view.grid.BalloonContentView;
import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.grid.LayoutContainer;
import com.iflytek.inputmethod.service.assist.external.impl.AssistService;
import com.iflytek.inputmethod.service.data.module.symbol.SymbolData;
import com.iflytek.inputmethod.service.main.MainAbilityServiceImpl;
import com.iflytek.inputmethod.smartisan.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The candidate bar's expression key opens the expression panel; its emoticon tab types emoticons, lists added ones, deletes and shares. */
@RunWith(RobolectricTestRunner.class)
public class ExpressionPanelTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private EditText edit;
    private ServiceController<FlyIME> ime;

    @After
    public void destroyIme() {
        ime.destroy();
    }

    @Test
    public void emoticonTabTypesTheTappedEmoticon() throws Exception {
        View inputView = openEmoticonTab();
        assertTrue(texts(inputView).containsAll(List.of("开心", "难过", "其他", "自定义")));

        EmoticonGridView grid = firstShown(inputView, EmoticonGridView.class);
        List<?> cells = ReflectionHelpers.getField(grid, "cells");
        ViewItem item = ReflectionHelpers.getField(cells.get(0), "item");
        String emoticon = ((SymbolData) item.getTag()).getContent();
        float x = (item.getLeft() + item.getRight()) / 2f;
        float y = (item.getTop() + item.getBottom()) / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
        assertEquals(emoticon, edit.getText().toString());
    }

    @Test
    public void addedEmoticonShowsInTheCustomTab() throws Exception {
        View inputView = openEmoticonTab();
        // the intent EmoticonActions sends for the custom tab's add button (no key path reaches it yet)
        EmoticonAddActivity add = Robolectric.buildActivity(EmoticonAddActivity.class,
                new Intent(app, EmoticonAddActivity.class)).setup().get();
        ((EditText) add.findViewById(R.id.emoticon_content)).setText("(=^.^=)");
        add.findViewById(R.id.emoticon_btn_save).performClick();
        settle();
        assertTrue(add.isFinishing());
        assertEquals("添加表情成功", ShadowToast.getTextOfLatestToast());

        find(inputView, "自定义").performClick();
        settle();
        // the pager holds the custom page and its neighbour; only the custom group has the new emoticon
        List<String> shown = new ArrayList<>();
        emoticons(inputView, shown);
        assertTrue(shown.toString(), shown.contains("(=^.^=)"));
    }

    @Test
    public void longPressedCustomEmoticonIsDeletedAfterAsking() throws Exception {
        View inputView = openEmoticonTab();
        addEmoticon("(^_^)v");
        find(inputView, "自定义").performClick();
        settle();
        EmoticonGridView grid = holding(inputView, "(^_^)v");
        ViewItem item = item(grid, "(^_^)v");
        float x = (item.getLeft() + item.getRight()) / 2f;
        float y = (item.getTop() + item.getBottom()) / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 600, MotionEvent.ACTION_UP, x, y, 0));
        settle();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("删除表情成功", ShadowToast.getTextOfLatestToast());
        List<String> shown = new ArrayList<>();
        emoticons(inputView, shown);
        assertFalse(shown.toString(), shown.contains("(^_^)v"));
    }

    @Test
    public void emoticonShareSendsTheShareTextToTheChosenApp() throws Exception {
        ComponentName notes = new ComponentName("org.example.notes", "org.example.notes.ShareActivity");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addActivityIfNotPresent(notes);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        packages.addIntentFilterForActivity(notes, filter);
        openEmoticonTab();
        // the emoticon panel's share command (key action 12, command 6, with the picture); no view of the first commit sends it
        Object manager = ReflectionHelpers.getField(ime.get(), "imeController");
        InputDispatcher dispatcher = ReflectionHelpers.getField(manager, "inputViewManager");
        dispatcher.onExpressionInput(KeyAction.obtain(12, 6, 0, Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888)));
        settle();
        PopupController popups = ReflectionHelpers.getField(ReflectionHelpers.getField(manager, "candidateViewManager"), "dispatcher");
        View share = ((PopupWindow) ReflectionHelpers.getField(popups, "popupWindow")).getContentView();
        clickable(find(share, notes.getClassName())).performClick();
        Intent send = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(notes, send.getComponent());
        assertEquals("我在用FlyIME发表情http://www.iflytek.com", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    private void addEmoticon(String text) throws Exception {
        EmoticonAddActivity add = Robolectric.buildActivity(EmoticonAddActivity.class,
                new Intent(app, EmoticonAddActivity.class)).setup().get();
        ((EditText) add.findViewById(R.id.emoticon_content)).setText(text);
        add.findViewById(R.id.emoticon_btn_save).performClick();
        settle();
    }

    private static EmoticonGridView holding(View view, String emoticon) {
        if (view instanceof EmoticonGridView && item((EmoticonGridView) view, emoticon) != null) {
            return (EmoticonGridView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EmoticonGridView found = holding(((ViewGroup) view).getChildAt(i), emoticon);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static ViewItem item(EmoticonGridView grid, String emoticon) {
        for (Object cell : (List<?>) ReflectionHelpers.getField(grid, "cells")) {
            ViewItem item = ReflectionHelpers.getField(cell, "item");
            if (item.getTag() instanceof SymbolData && emoticon.equals(((SymbolData) item.getTag()).getContent())) {
                return item;
            }
        }
        return null;
    }

    private static View clickable(View view) {
        return view.hasOnClickListeners() ? view : clickable((View) view.getParent());
    }

    private View openEmoticonTab() throws Exception {
        View inputView = startIme();
        // the expression key (custom.ini: EMOTICON, key code -1045), then the panel's emoticon tab
        assertTrue(tap(inputView, -1045));
        settle();
        inputView.findViewById(R.id.emotion_category_icon).performClick();
        settle();
        return inputView;
    }

    private static void emoticons(View view, List<String> shown) {
        if (view instanceof EmoticonGridView) {
            for (Object cell : (List<?>) ReflectionHelpers.getField(view, "cells")) {
                Object tag = ((ViewItem) ReflectionHelpers.getField(cell, "item")).getTag();
                if (tag instanceof SymbolData) {
                    shown.add(((SymbolData) tag).getContent());
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            emoticons(((ViewGroup) view).getChildAt(i), shown);
        }
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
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

    private static <T extends View> T firstShown(View view, Class<T> cls) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (cls.isInstance(view) && view.getHeight() > 0) {
            return cls.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = firstShown(((ViewGroup) view).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private View startIme() throws Exception {
        for (Class<? extends Service> cls : List.of(MainAbilityServiceImpl.class, AssistService.class)) {
            Intent intent = new Intent(app, cls);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
                    Robolectric.buildService(cls, intent).create().get().onBind(intent));
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        edit = new EditText(activity);
        activity.setContentView(edit);
        edit.requestFocus();
        EditorInfo info = new EditorInfo();
        InputConnection ic = edit.onCreateInputConnection(info);
        info.packageName = app.getPackageName();
        ime = Robolectric.buildService(FlyIME.class).create();
        InputMethodService.InputMethodImpl impl = (InputMethodService.InputMethodImpl) ime.get().onCreateInputMethodInterface();
        IBinder token = new Binder();
        ReflectionHelpers.setField(ime.get(), "mToken", token);
        ReflectionHelpers.callInstanceMethod(ime.get().getWindow(), "setToken", ClassParameter.from(IBinder.class, token));
        impl.bindInput(new InputBinding(ic, null, Process.myUid(), Process.myPid()));
        impl.startInput(ic, info);
        impl.showSoftInputWithToken(0, null, new Binder(), null);
        View inputView = ime.get().getWindow().getWindow().getDecorView();
        settle();
        return inputView;
    }

    /** Touches the key whose tap sends {@code code}, through the input view's touch path. */
    private static boolean tap(View inputView, int code) {
        BalloonContentView host = host(inputView);
        KeyButton key = find(host.getContent(), code);
        if (key == null) {
            return false;
        }
        float x = key.getAbsoluteLeft() + key.getWidth() / 2f;
        float y = key.getAbsoluteTop() + key.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        host.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        host.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        return true;
    }

    private static KeyButton find(Grid grid, int code) {
        if (grid.getVisibility() != View.VISIBLE) {
            return null;
        }
        KeyAction action = grid instanceof KeyButton ? ((KeyButton) grid).getAction(0) : null;
        if (action != null && action.getKeyCode() == code) {
            return (KeyButton) grid;
        }
        for (int i = 0; grid instanceof LayoutContainer && i < ((LayoutContainer) grid).getChildCount(); i++) {
            KeyButton found = find(((LayoutContainer) grid).getChild(i), code);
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

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
