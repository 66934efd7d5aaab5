package com.iflytek.inputmethod.start;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.inputmethod.input.view.display.candidate.KeyAction;
import com.iflytek.inputmethod.input.view.display.candidate.KeyButton;
import com.iflytek.inputmethod.input.view.display.candidate.CandidateArea;
import com.iflytek.inputmethod.input.view.drawable.TextDrawable;
import com.iflytek.inputmethod.input.view.grid.BalloonContentView;
import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.grid.LayoutContainer;
import com.iflytek.inputmethod.input.view.util.Pair2;
import com.iflytek.inputmethod.service.smart.candidate2.CandidateSource;

/** Taps the keys of the IME's input view by their labels, through the view's own touch path. */
public final class KeyTapper {

    /** Touches the key that shows {@code label}; false when the loaded keyboard has none. */
    public static boolean tap(View inputView, String label) {
        BalloonContentView host = host(inputView);
        KeyButton key = find(host.getContent(), label);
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
        CandidateArea area = find(host(inputView).getContent());
        CandidateSource source = area == null ? null
                : area.getAccessibilityNode().getInputContext().getSmartState();
        for (int i = 0; source != null && i < source.getCandidateCount2(); i++) {
            words.add(source.getCandidate(i).getText());
        }
        return words;
    }

    private static CandidateArea find(Grid grid) {
        if (grid instanceof CandidateArea) {
            return (CandidateArea) grid;
        }
        for (int i = 0; grid instanceof LayoutContainer && i < ((LayoutContainer) grid).getChildCount(); i++) {
            CandidateArea found = find(((LayoutContainer) grid).getChild(i));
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
        for (Pair2<Rect, com.iflytek.inputmethod.input.view.drawable.CandidateView> item : key.getDrawables()) {
            if (item.second instanceof TextDrawable && label.equals(((TextDrawable) item.second).getText())) {
                return true;
            }
        }
        KeyAction tap = key.getAction(0);
        return tap != null && (label.equals(tap.getText())
                || tap.getLabels() != null && Arrays.asList(tap.getLabels()).contains(label));
    }

    private static KeyButton find(Grid grid, String label) {
        if (grid.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (grid instanceof KeyButton && labelled((KeyButton) grid, label)) {
            return (KeyButton) grid;
        }
        if (grid instanceof LayoutContainer) {
            LayoutContainer container = (LayoutContainer) grid;
            for (int i = 0; i < container.getChildCount(); i++) {
                KeyButton found = find(container.getChild(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
