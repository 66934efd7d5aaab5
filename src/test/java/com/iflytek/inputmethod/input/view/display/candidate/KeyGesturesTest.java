package com.iflytek.inputmethod.input.view.display.candidate;

import static com.iflytek.inputmethod.start.FlyStart.settle;
import static com.iflytek.inputmethod.start.KeyTapper.host;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.iflytek.inputmethod.FlyIME;
import com.iflytek.inputmethod.input.mode.InputController;
import com.iflytek.inputmethod.input.view.grid.BalloonContentView;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.data.DataManager;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.start.FlyStart;
import com.iflytek.inputmethod.start.KeyTapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Gestures on the shown IME's keys and candidate bar: a long press, candidate paging, the composing line. */
@RunWith(RobolectricTestRunner.class)
public class KeyGesturesTest {
    private ServiceController<FlyIME> controller;
    private EditText edit;
    private View inputView;
    private Object manager;
    private InputController state;

    @Before
    public void bind() throws Exception {
        FlyStart.bindServices(false);
        FlyStart.ShownIme shown = new FlyStart.ShownIme();
        controller = shown.controller;
        edit = shown.edit;
        inputView = shown.inputView;
        manager = ReflectionHelpers.getField(shown.ime, "imeController");
        state = ReflectionHelpers.getField(manager, "inputStateHelper");
    }

    @After
    public void unbind() {
        controller.destroy();
    }

    @Test
    public void longPressedSpaceSendsItsSecondCodeTheSpeechKey() throws Exception {
        press(KeyTapper.find(host(inputView).getContent(), -1071), 600);
        // the speech key (-1064) first asks for the declaration
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        try {
            settle();
            assertEquals(2, state.getModeValue(8));
            assertEquals("", edit.getText().toString());
        } finally {
            withdrawDeclaration();
        }
    }

    /** Undoes the accepted declaration (kept by the static data and assist stores) for the next tests. */
    private void withdrawDeclaration() {
        ExternalAssistManager assist = ReflectionHelpers.getField(manager, "assistService");
        assist.getStatistics().setFlag("oem_is_not_show_prompt", false);
        assist.setEnabled(false);
        DataManager data = (DataManager) ServiceManager.acquire(controller.get(), 19);
        data.getPreferenceSettings().setOemNotShowPrompt(false);
        ServiceManager.release(controller.get(), 19);
    }

    @Test
    public void draggedCandidateBarShowsTheNextPageWhoseCandidateIsChosen() throws Exception {
        tap("ni");
        int firstPage = KeyTapper.candidates(inputView).size();
        CandidateArea area = KeyTapper.find(host(inputView).getContent(), CandidateArea.class);
        KeyButton next = null;
        for (int i = 0; next == null && i < 5; i++) {
            drag(area, -150);
            for (int j = 0; j < area.getChildCount(); j++) {
                if ((Integer) area.getChild(j).getTag() >= firstPage) {
                    next = (KeyButton) area.getChild(j);
                    break;
                }
            }
        }
        assertTrue(KeyTapper.candidates(inputView).size() > firstPage);
        String word = KeyTapper.candidates(inputView).get((Integer) next.getTag());
        press(next, 50);
        assertEquals(word, edit.getText().toString());
    }

    @Test
    public void composingLineShowsTheTypedSpelling() throws Exception {
        tap("nihao");
        Object popups = ReflectionHelpers.getField(ReflectionHelpers.getField(manager, "candidateViewManager"), "dispatcher");
        PopupWindow line = ReflectionHelpers.getField(ReflectionHelpers.getField(popups, "balloonPresenter"), "displayModule");
        assertTrue(line.isShowing());
        View bubble = ((ViewGroup) line.getContentView()).getChildAt(0);
        Canvas canvas = new Canvas(Bitmap.createBitmap(bubble.getWidth(), bubble.getHeight(), Bitmap.Config.ARGB_8888));
        bubble.draw(canvas);
        assertEquals("ni'hao", shadowOf(canvas).getDrawnTextEvent(0).text);
    }

    private void tap(String labels) throws Exception {
        for (char c : labels.toCharArray()) {
            assertTrue(KeyTapper.tap(inputView, String.valueOf(c)));
        }
        settle();
        frame();
    }

    /** Holds {@code key} down for {@code millis}, through the input view's touch path. */
    private void press(KeyButton key, long millis) throws Exception {
        BalloonContentView host = host(inputView);
        float x = key.getAbsoluteLeft() + key.getWidth() / 2f;
        float y = key.getAbsoluteTop() + key.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        host.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        host.dispatchTouchEvent(MotionEvent.obtain(now, now + millis, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    private void drag(CandidateArea area, int dx) throws Exception {
        BalloonContentView host = host(inputView);
        float x = area.getAbsoluteLeft() + area.getWidth() - 5;
        float y = area.getAbsoluteTop() + area.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        host.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            host.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 30, MotionEvent.ACTION_MOVE, x + dx * i / 10f, y, 0));
        }
        host.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_UP, x + dx, y, 0));
        settle();
        frame();
    }

    private void frame() throws Exception {
        inputView.draw(new Canvas(Bitmap.createBitmap(inputView.getWidth(), inputView.getHeight(), Bitmap.Config.ARGB_8888)));
        settle();
    }
}
