/*
 * Turns touches on a single line of candidate text into horizontal scrolling and
 * tap-to-place-cursor actions. onTouch feeds every event to a GestureDetector built on this
 * object, and the detector calls back onScroll and onSingleTapUp. onScroll moves the scroll value
 * held in the shared ScrollState, keeping a 20px margin, and then calls the ModeListener's onTap.
 * onSingleTapUp turns the tap's x, corrected by that same scroll, into a count of characters from
 * the end of the text. It then switches the BubbleHost to Mode.SECOND and hands that count to
 * onModeChanged.
 */
package com.iflytek.inputmethod.input.view.display.a.a.touch;

import android.content.Context;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.iflytek.inputmethod.input.view.display.host2.BubbleHost;
import com.iflytek.inputmethod.input.view.display.host2.ModeListener;
import com.iflytek.inputmethod.input.view.display.bubble.data.Mode;
import com.iflytek.inputmethod.input.view.display.item.model.TextItem;
import com.iflytek.inputmethod.input.view.display.host.ScrollState;
import com.iflytek.inputmethod.input.view.display.host.TouchListener;

public final class GestureHandler extends GestureDetector.SimpleOnGestureListener implements TouchListener {
    private TextItem candidateRenderer;

    private BubbleHost state;

    private GestureDetector detector;

    private ModeListener selectionController;
    private ScrollState cursor;

    public GestureHandler(TextItem candidateRenderer, BubbleHost state,
                          ModeListener selectionController, ScrollState cursor, Context context) {
        this.candidateRenderer = candidateRenderer;
        this.state = state;
        this.selectionController = selectionController;
        this.cursor = cursor;
        detector = new GestureDetector(context, this);
    }

    @Override
    public final boolean onTouch(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2,
            float distanceX, float distanceY) {
        boolean scrolled = false;
        float maxWidth = candidateRenderer.getMaxWidth();
        // Width of the rendered text, compared against getMaxWidth() to decide whether the text
        // can scroll at all.
        final int textWidth = candidateRenderer.getTextWidth();
        // Text fits with a 20px margin on both sides: nothing to scroll
        if (textWidth + 20 + 20 <= maxWidth) {
            return false;
        }
        final int sx = cursor.getScroll();
        final int ox = cursor.getOrigStartX();
        // The scroll is skipped when sx + ox is 0 and distanceX is negative, and skipped again
        // below when the right end already sits exactly 20px inside maxWidth and distanceX is
        // positive.
        if (sx + ox != 0 || !(distanceX < 0)) {
            if (Float.compare(ox + textWidth + sx + 20, maxWidth) != 0 || !(distanceX > 0)) {
                // The detector's distance is the previous position minus the current one, so
                // subtracting it moves the text with the finger.
                int s = (int) (sx - distanceX);
                // Clamp the scroll so the text keeps a 20px margin at both ends
                if (ox + s - 20 > 0) {
                    // Example: ox = 10, sx = 0, distanceX = -30 gives s = 30; 10 + 30 - 20 > 0, so
                    // s becomes 10 and the text starts at x = 20.
                    s = 20 - ox;
                }
                // Example: ox = 10, textWidth = 300, maxWidth = 200, s = -200 gives 130 < 200, so
                // s becomes 200 - 10 - 300 - 20 = -130.
                if (ox + textWidth + s + 20 < maxWidth) {
                    s = (int) (maxWidth - ox - textWidth - 20);
                }
                cursor.setScroll(s);
                // Listeners are notified only after the new scroll has been stored.
                selectionController.onTap();
                scrolled = true;
            }
        }

        return scrolled;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        if (candidateRenderer != null) {

            int x = (int) e.getX();
            int y = (int) e.getY();
            // Only taps inside the area bounded by getGravity() horizontally and one line height
            // vertically can move the cursor.
            boolean inKey = x <= candidateRenderer.getGravity()
                    && y <= candidateRenderer.getLineHeight();

            if (inKey && state.getItem().isRightHanded()) {
                float posX = e.getX();
                float posY = e.getY();

                Paint p = candidateRenderer.getTextPaint();
                // The text size is set before measuring so the widths match the drawn text.
                p.setTextSize(candidateRenderer.getTextSize());

                String txt = candidateRenderer.getText();
                int offset = 0;
                // Shifts the tap into unscrolled text coordinates.
                int newX = (int) (posX - cursor.getScroll());
                int tmp = newX;
                int startX = txt.length();
                int w = cursor.getOrigStartX();
                if (txt != null && startX > 0) {
                    int len = txt.length();
                    // Finds the longest prefix whose width plus origStartX lies left of the tap;
                    // if none does, offset stays 0. Example: "abcd" at 10px per character, w = 20,
                    // tap at 45 gives 60, 50, then 40 < 45 at i = 2, so offset = 2.
                    for (int i = txt.length(); i >= 0; i--) {
                        float mw = p.measureText(txt, 0, i) + w;
                        if (mw < tmp) {
                            offset = len - i;
                            break;
                        }
                    }
                }

                state.setMode(Mode.SECOND);
                selectionController.onModeChanged(offset);
            }
        }

        // Every single tap is reported as consumed, whether or not it moved the cursor.
        return true;
    }
}
