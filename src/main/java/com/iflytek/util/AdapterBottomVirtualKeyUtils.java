/*
 * Resizes a view so its height tracks the visible display frame of its window, for example when
 * the on-screen navigation keys appear or hide. adapterView attaches a global layout listener. On
 * each layout pass, the listener writes the height and requests layout only when the visible
 * height has changed.
 */
package com.iflytek.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class AdapterBottomVirtualKeyUtils {

    View view;
    /** 设置View的UI布局参数 */
    ViewGroup.LayoutParams layoutParams;
    int lastHeight;

    public static void adapterView(final View view){
        new AdapterBottomVirtualKeyUtils(view);
    }

    private AdapterBottomVirtualKeyUtils(final View view) {
        this.view = view;
        view.getViewTreeObserver().addOnGlobalLayoutListener(
        new ViewTreeObserver.OnGlobalLayoutListener() {
        public void onGlobalLayout() {
            Rect r = new Rect();

            view.getWindowVisibleDisplayFrame(r);
            int visibleHeight = r.bottom - r.top;
            // Without this check, every requestLayout would trigger another layout pass and
            // another write. lastHeight starts at 0, so the first nonzero height is always
            // applied.
            if (visibleHeight != lastHeight) {
                layoutParams.height = visibleHeight;
                view.requestLayout();
                lastHeight = visibleHeight;
            }

        }
    });
        layoutParams = view.getLayoutParams();
    }



}
