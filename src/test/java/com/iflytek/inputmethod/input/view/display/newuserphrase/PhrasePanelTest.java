package com.iflytek.inputmethod.input.view.display.newuserphrase;

import static com.iflytek.inputmethod.start.FlyStart.settle;
import static com.iflytek.inputmethod.start.KeyTapper.host;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.inputmethod.input.view.balloon.PopupController;
import com.iflytek.inputmethod.service.data.DataManager;
import com.iflytek.inputmethod.service.data.ipc.Callback;
import com.iflytek.inputmethod.service.data.ipc.ResourceCallbackManager;
import com.iflytek.inputmethod.service.data.module.userphrase.PhraseGroupList;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.smartisan.R;
import com.iflytek.inputmethod.start.FlyStart;
import com.iflytek.inputmethod.start.KeyTapper;

/** The phrase panel of the shown IME, opened from the menu at the keyboard's size: its first phrase, touched where it shows, is typed; in full screen its settings button opens the manager. */
@RunWith(RobolectricTestRunner.class)
public class PhrasePanelTest {
    private FlyStart.ShownIme shown;

    @Before
    public void bind() throws Exception {
        FlyStart.bindServices(false);
        shown = new FlyStart.ShownIme();
    }

    @After
    public void unbind() {
        shown.controller.destroy();
    }

    @Test
    public void menuPhraseItemOpensThePanelWhosePhraseIsTyped() throws Exception {
        addPhrase("明天见");
        frame(host(shown.inputView));
        View window = openPanel();
        // the panel opens at the keyboard's size: as wide, and no taller
        assertEquals(shown.inputView.getWidth(), window.getWidth());
        assertTrue(window.getHeight() <= shown.inputView.getHeight());
        // a finger on the first phrase: the panel's window hands the touch to whatever lies there
        touch(window, find(window, "明天见"));
        assertEquals("明天见", shown.edit.getText().toString());
        // opened again and made full screen by its strip, its window still holds the settings button, which opens the manager
        window = openPanel();
        touch(window, window.findViewById(R.id.userphrase_btn_fullscreen));
        frame(window);
        touch(window, window.findViewById(R.id.userphrase_btn_setting));
        assertEquals(UserPhraseManagerActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the panel from the menu and lets the user look at it for a moment; its window, once it has drawn a frame with its pager at rest. */
    private View openPanel() throws Exception {
        assertTrue(KeyTapper.tap(shown.inputView, "菜单"));
        settle();
        Object manager = ReflectionHelpers.getField(shown.ime, "imeController");
        PopupController popups = ReflectionHelpers.getField(ReflectionHelpers.getField(manager, "candidateViewManager"), "dispatcher");
        View menu = ((PopupWindow) ReflectionHelpers.getField(popups, "popupWindow")).getContentView();
        frame(host(menu));
        assertTrue(KeyTapper.tap(menu, "常用语"));
        settle();
        PopupWindow panel = ReflectionHelpers.getField(popups, "popupWindow");
        assertTrue(panel.isShowing());
        View window = panel.getContentView().getRootView();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        frame(window);
        settle();
        return window;
    }

    /** A finger on {@code view}, which must lie inside the window: a touch outside it never reaches the window. */
    private static void touch(View window, View view) throws Exception {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        assertTrue(x < window.getWidth() && y < window.getHeight());
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** A phrase in the first group, stored as the phrase screens store it. */
    private void addPhrase(final String text) throws Exception {
        final ResourceCallbackManager phrases = ((DataManager) ServiceManager.acquire(shown.ime, 19)).getResourceCallbackManager();
        final boolean[] saved = {false};
        phrases.requestGroups(new Callback<PhraseGroupList>() {
            @Override
            public void onResult(PhraseGroupList groups) {
                groups.addEntry(0, text);
                phrases.saveGroupsAsync(groups, new Callback<Integer>() {
                    @Override
                    public void onResult(Integer result) {
                        saved[0] = true;
                    }
                });
            }
        });
        for (int i = 0; i < 50 && !saved[0]; i++) {
            settle();
        }
        ServiceManager.release(shown.ime, 19);
        assertTrue(saved[0]);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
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

    /** Draws one frame, which lays out a grid tree and moves a scrolling view on. */
    private static void frame(View view) {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }
}
