package com.iflytek.inputmethod.start;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import com.iflytek.inputmethod.input.view.display.candidate.KeyAction;
import com.iflytek.inputmethod.input.view.display.candidate.KeyButton;
import com.iflytek.inputmethod.input.view.display.candidate.CandidateArea;
import com.iflytek.inputmethod.input.view.drawable.TextDrawable;
import com.iflytek.inputmethod.input.view.grid.BalloonContentView;
import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.grid.LayoutContainer;
import com.iflytek.inputmethod.input.view.util.MutablePair;
import com.iflytek.inputmethod.service.smart.candidate2.CandidateSource;

/** Taps the keys of the IME's input view by their labels, through the view's own touch path. */
public final class KeyTapper {

    /** Touches the key that shows {@code label}; false when the loaded keyboard has none. */
    public static boolean tap(View inputView, String label) {
        return tap(host(inputView), find(host(inputView).getContent(), label));
    }

    /** Touches the key that shows {@code label} in the topmost window that has one: a popup's, else the input view's. */
    public static boolean tapShown(String label) throws InterruptedException {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View window = windows.get(i);
            if (window.isShown() && window.getWidth() > 0 && window.getHeight() > 0 && host(window) != null) {
                // a popup lays out its keys while it is drawn
                window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
                if (tap(window, label)) {
                    // what the tap set moving (a pager turned to another tab) runs a frame at a time until it rests
                    for (int frame = 0, last = -1; frame < 100 && host(window) != null
                            && last != positions(host(window).getContent()); frame++) {
                        last = positions(host(window).getContent());
                        ShadowSystemClock.advanceBy(Duration.ofMillis(16));
                        FlyStart.settle();
                        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /** Holds {@code key} of the input view down for 800 ms on the looper's clock (a long press), then lets it go. */
    public static void hold(View inputView, Grid key) {
        float x = key.getAbsoluteLeft() + key.getWidth() / 2f;
        float y = key.getAbsoluteTop() + key.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        host(inputView).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        host(inputView).dispatchTouchEvent(MotionEvent.obtain(now, now + 800, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A sum of the shown keys' places, which changes while they move. */
    private static int positions(Grid grid) {
        int sum = grid instanceof KeyButton ? 31 * ((KeyButton) grid).getAbsoluteLeft() + ((KeyButton) grid).getAbsoluteTop() : 0;
        for (int i = 0; grid instanceof LayoutContainer && i < ((LayoutContainer) grid).getChildCount(); i++) {
            sum = 31 * sum + positions(((LayoutContainer) grid).getChild(i));
        }
        return sum;
    }

    /** Touches the key whose tap sends {@code code}; false when the loaded keyboard has none. */
    public static boolean tap(View inputView, int code) {
        return tap(host(inputView), find(host(inputView).getContent(), code));
    }

    private static boolean tap(BalloonContentView host, KeyButton key) {
        if (key == null) {
            return false;
        }
        float x = key.getAbsoluteLeft() + key.getWidth() / 2f;
        float y = key.getAbsoluteTop() + key.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        host.dispatchTouchEvent(down);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        host.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        return true;
    }

    /** The words the candidate area shows, read from the candidate source it draws from. */
    public static List<String> candidates(View inputView) {
        List<String> words = new ArrayList<>();
        // none while a panel of Android views (the expressions) takes the input view's place
        CandidateArea area = host(inputView) == null ? null : find(host(inputView).getContent(), CandidateArea.class);
        CandidateSource source = area == null ? null
                : area.getAccessibilityNode().getInputContext().getSmartState();
        for (int i = 0; source != null && i < source.getCandidateCount2(); i++) {
            words.add(source.getCandidate(i).getText());
        }
        return words;
    }

    /** The first grid of {@code type} in the tree below {@code grid}, itself included. */
    public static <T extends Grid> T find(Grid grid, Class<T> type) {
        if (type.isInstance(grid)) {
            return type.cast(grid);
        }
        for (int i = 0; grid instanceof LayoutContainer && i < ((LayoutContainer) grid).getChildCount(); i++) {
            T found = find(((LayoutContainer) grid).getChild(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view that holds the grid tree of the input view or of a popup. */
    public static BalloonContentView host(View view) {
        if (view instanceof BalloonContentView) {
            return (BalloonContentView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                BalloonContentView found = host(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A key's label: the text it draws, else the text or labels of its tap action. */
    private static boolean labelled(KeyButton key, String label) {
        List<String> texts = new ArrayList<>();
        labels(key, texts);
        KeyAction tap = key.getAction(0);
        return texts.contains(label) || tap != null && (label.equals(tap.getText())
                || tap.getLabels() != null && Arrays.asList(tap.getLabels()).contains(label));
    }

    /** The texts that the keys in the tree below {@code grid} draw. */
    public static void labels(Grid grid, List<String> out) {
        if (grid instanceof KeyButton) {
            for (MutablePair<Rect, com.iflytek.inputmethod.input.view.drawable.CandidateView> item : ((KeyButton) grid).getDrawables()) {
                if (item.second instanceof TextDrawable) {
                    out.add(((TextDrawable) item.second).getText());
                }
            }
        }
        for (int i = 0; grid instanceof LayoutContainer && i < ((LayoutContainer) grid).getChildCount(); i++) {
            labels(((LayoutContainer) grid).getChild(i), out);
        }
    }

    private static KeyButton find(Grid grid, String label) {
        return find(grid, key -> labelled(key, label));
    }

    /** The shown key whose tap sends {@code code}. */
    public static KeyButton find(Grid grid, int code) {
        return find(grid, key -> key.getAction(0) != null && key.getAction(0).getKeyCode() == code);
    }

    private static KeyButton find(Grid grid, Predicate<KeyButton> wanted) {
        if (grid.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (grid instanceof KeyButton && wanted.test((KeyButton) grid)) {
            return (KeyButton) grid;
        }
        for (int i = 0; grid instanceof LayoutContainer && i < ((LayoutContainer) grid).getChildCount(); i++) {
            KeyButton found = find(((LayoutContainer) grid).getChild(i), wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
