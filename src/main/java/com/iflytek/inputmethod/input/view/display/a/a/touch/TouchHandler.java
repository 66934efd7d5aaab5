/*
 * Tracks a finger over an expanded, multi-row candidate list and maps its position to a row and a
 * character offset. Each onTouch reloads the candidates and the window's shared selection array,
 * then makes the coordinates relative to the window bounds. Moves far outside the list are turned
 * into a cancel. Down and move events hit-test the rows, store the new offset in the layout, place
 * the cursor touch rectangle and schedule actions and redraws on the DisplayHost. Up and cancel
 * refresh the layout when the offset differs from the one at touch-down. moveSelection and
 * refreshSelection set the same selection from an absolute offset.
 */
package com.iflytek.inputmethod.input.view.display.a.a.touch;

import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.iflytek.inputmethod.input.view.display.bubble.data.CandidateInfo;
import com.iflytek.inputmethod.input.view.display.item.model.ExpandedItem;
import com.iflytek.inputmethod.input.view.display.host.DisplayHost;
import com.iflytek.inputmethod.input.view.display.host.TouchListener;

import java.util.ArrayList;

public final class TouchHandler implements TouchListener {

    /**
     * Fraction of the list height used as the tolerance band around it before a move counts as a
     * cancel.
     */
    private static final float SCALE_REGION_FACTOR = 0.7F;

    /**
     * Delay in milliseconds before the action scheduled on touch-down fires.
     */
    private static final int ACTION_DELAY = 300;

    private static final int TOP_SPACE_TOUCH = 2;

    private static final int SPACE_TOUCH = 2;

    /**
     * Cursor offset counted in characters from the end of the whole candidate list, as last passed
     * through layout.setOffset.
     */
    private int currentOffset;

    private float downX;

    private float downY;

    private ExpandedItem layout;

    /**
     * Snapshot of currentOffset taken at touch-down, used on up or cancel to decide whether to
     * refresh the layout.
     */
    private int originalOffset;

    /**
     * Value of currentOffset before the latest change, used to decide whether a redraw is needed.
     */
    private int previousOffset;

    private ArrayList<CandidateInfo> candidates;

    /**
     * Array owned by the window: index 0 is the selected row, index 1 is the number of characters
     * after the cursor in that row.
     */
    private int[] selection;

    private DisplayHost window;

    public TouchHandler(ExpandedItem candidateList, DisplayHost wnd) {
        this.layout = candidateList;
        this.window = wnd;
    }

    @Override
    public final boolean onTouch(MotionEvent event) {
        // Both are reloaded on every event, so changes the layout or window made between events
        // are picked up.
        this.candidates = layout.getCandidates();
        this.selection = window.getOffsets();

        int action = event.getAction();
        float posX = event.getX();
        float posY = event.getY();
        Rect wndBounds = window.getBounds();
        posX -= wndBounds.left;
        posY -= wndBounds.top;

        if (MotionEvent.ACTION_MOVE == action) {
            int x = (int) posX;
            int y = (int) posY;

            int[] size = layout.getPadding();
            int height = size[1];
            int width = layout.getGravity();
            candidates = layout.getCandidates();
            int count = candidates.size();
            // Example: height 300 and 3 candidates give 300 * 0.7 / 3 = 70, so a move to y = -71
            // cancels; with 0 or 1 candidates the band is 210. Only the top, bottom and right
            // sides are tested.
            int threshold = (int) ((count > 1) ? ((float) height * SCALE_REGION_FACTOR / (float) count)
                    : ((float) height * SCALE_REGION_FACTOR));

            // A move too far outside the candidate area is handled as a cancel
            boolean outside = (y < -threshold) || (y > height + threshold)
                    || (x > width + threshold);
            if (outside) {
                action = MotionEvent.ACTION_CANCEL;
            }
        }

        switch (action) {
            // Down records its position and offset snapshot, then falls into the move handling so
            // the first hit-test happens at once.
            case MotionEvent.ACTION_DOWN:
                downX = posX;
                downY = posY;
                originalOffset = currentOffset;
                // fall through
            case MotionEvent.ACTION_MOVE:
                boolean startTracing = MotionEvent.ACTION_DOWN == action;

                float diffX = Math.abs(posX - downX);
                float diffY = Math.abs(posY - downY);
                // After touch-down, moves only re-hit-test once the finger has travelled more than
                // 5px from the down point on either axis.
                if (startTracing || diffX > 5 || diffY > 5) {
                    Paint paint = layout.getTextPaint();
                    paint.setTextSize(layout.getTextSize());

                    Paint.FontMetricsInt metrics = layout.getFontMetrics(paint);
                    int unit = metrics.bottom - metrics.top;
                    // Row i spans from 15 + unit * i to 15 + unit * (i + 1). The first row also
                    // takes anything above it and the last row anything below. Example with unit =
                    // 40: row 0 takes y <= 55 and row 1 takes 55 < y <= 95.
                    int firstY = 15 + unit;
                    int lastY = 15;
                    candidates = layout.getCandidates();
                    int count = candidates.size();

                    int newOffset = 0;
                    boolean foundMode = false;
                    if (count > 0) {
                        for (int i = 0; i < count; ++i) {
                            CandidateInfo candidate = candidates.get(i);
                            String text = candidate.getText();
                            int top = lastY + unit * i;
                            int bottom = firstY + unit * i;
                            if (text != null && text.length() > 0) {
                                if ((0 == i && posY <= bottom)
                                        || (i == count - 1 && posY >= top)
                                        || (i > 0 && i < count - 1 && posY <= bottom && posY > top)) {
                                    selection[0] = i;
                                    // The offset is only computed when the finger is left of
                                    // getGravity().
                                    boolean useW = posX < layout.getGravity();

                                    if (useW) {
                                        int n = candidate.getEnd();
                                        // Tries prefixes from the full text down to getEnd()
                                        // characters and keeps the longest whose width plus 20
                                        // lies left of the finger. If none fits, it settles on
                                        // getEnd() when that is above zero. The window position is
                                        // set to the finger's distance past that prefix.
                                        for (int len = text.length(); len >= n; --len) {
                                            float w = paint.measureText(text,
                                                    0, len) + 20;
                                            if (w < posX) {
                                                newOffset = text.length() - len;
                                                selection[1] = newOffset;
                                                window.setPosition((int) (posX - w));
                                                foundMode = true;
                                                break;
                                            } else {
                                                if (len == n && n > 0) {
                                                    newOffset = text.length() - len;
                                                    selection[1] = newOffset;
                                                    window.setPosition((int) (posX - w));
                                                    foundMode = true;
                                                }
                                            }
                                        }
                                    }
                                } else if (foundMode) {
                                    // Rows after the hit row add their whole length, so the offset
                                    // counts to the end of the list. Example: 2 characters after
                                    // the cursor in row 0 plus a 5-character row 1 gives 7.
                                    newOffset += text.length();
                                }
                            }
                        }

                        // currentOffset changes only when a row was actually hit.
                        previousOffset = currentOffset;
                        if (foundMode) {
                            currentOffset = newOffset;
                        }
                    }

                    // The drawn area is widened to cover the old cursor rectangle before it moves,
                    // and widened again afterwards to cover the new one, so both get repainted.
                    window.getDrawnBounds().union(window.getTouchBounds());

                    updateHighlightRect();

                    Rect bounds = window.getDrawnBounds();
                    bounds.union(window.getTouchBounds());

                    // A negative offset during a move cancels the pending action. On touch-down it
                    // is reset to 0 and no action is scheduled.
                    if (currentOffset < 0 && MotionEvent.ACTION_MOVE == action) {
                        window.scheduleAction(false, 0, 0, 0);
                    } else {
                        boolean valid = true;
                        if (MotionEvent.ACTION_DOWN == action
                                && currentOffset < 0) {
                            valid = false;
                            currentOffset = 0;
                        }

                        // The layout may clamp the offset, so the value read back becomes the new
                        // currentOffset. dirty is compared with the offset before clamping.
                        layout.setOffset(currentOffset);
                        int clampedOffset = layout.getOffset();
                        boolean dirty = previousOffset != currentOffset;
                        currentOffset = clampedOffset;
                        if (valid) {
                            if (candidates != null
                                    && selection[0] < candidates.size()) {
                                // Centres the action vertically on the selected row. Example: line
                                // height 40 and row 2 give 40 * 2.5 = 100.
                                posY = (float) (layout.getLineHeight() * (selection[0] + 0.5));
                            }

                            if (MotionEvent.ACTION_DOWN == action
                                    && selection[1] >= 0) {
                                // Touch-down waits ACTION_DELAY ms before the action fires, but
                                // only when a character offset is selected; moves schedule it
                                // immediately.
                                window.scheduleAction(true, ACTION_DELAY, (int) posX, (int) posY);
                            } else if (MotionEvent.ACTION_MOVE == action) {
                                window.scheduleAction(true, 0, (int) posX, (int) posY);
                            }
                        }
                        if (dirty) {
                            window.scheduleUpdate(0, false, true);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Up and cancel do the same three steps and differ only in whether the update or
                // the action cancel is scheduled first.
                if (MotionEvent.ACTION_UP == action) {
                    commitIfChanged();
                    window.scheduleUpdate(0, true, true);
                    window.scheduleAction(false, 0, 0, 0);
                } else {
                    commitIfChanged();
                    window.scheduleAction(false, 0, 0, 0);
                    window.scheduleUpdate(0, true, true);
                }
                break;
            }
            default:
                break;
        }

        return true;
    }

    private void commitIfChanged() {
        if (originalOffset != currentOffset) {
            layout.refresh();
        }
    }

    /**
     * Places the selection from an offset counted from the end of the whole list. When clampOffset
     * is set, the layout's clamped value is used instead, and the touch rectangle and drawn area
     * are updated the same way as in onTouch.
     */
    public final void moveSelection(int offset, boolean refresh, boolean clampOffset) {
        candidates = layout.getCandidates();
        selection = window.getOffsets();
        if (clampOffset) {
            layout.setOffset(offset);
            offset = layout.getOffset();
        }

        if (candidates == null) {
            candidates = layout.getCandidates();
        }
        previousOffset = currentOffset;
        currentOffset = offset;

        int total = 0;
        // Without a match the selection defaults to the last row with 0 characters after the
        // cursor.
        int n = candidates.size();
        int endI = n - 1;
        int endLen = 0;
        int i = n - 1;
        // Walk back from the last candidate until the accumulated length reaches the offset
        while (i >= 0) {
            CandidateInfo candidate = candidates.get(i);
            int len = candidate.getStart();
            total += len;
            if (total < offset) {
                --i;
                continue;
            }
            // total - offset is the number of characters before the cursor in row i. Example:
            // getStart values 5, 4, 6 and offset 8 give 6 < 8 at row 2, then 10 at row 1. So 2
            // characters come before the cursor, and if getEnd() <= 2 the selection becomes row 1
            // with 4 - 2 = 2 characters after the cursor.
            if (total - offset >= candidate.getEnd()) {
                endI = i;
                endLen = len - (total - offset);
            }
            break;
        }

        selection[0] = endI;
        selection[1] = endLen;
        updateHighlightRect();
        window.getDrawnBounds().union(window.getTouchBounds());
        if (refresh) {
            window.scheduleUpdate(0, true, true);
        }
    }

    /**
     * Leaves the rect as it is when selection[0] indexes no candidate, as with an empty list. A
     * cursor offset beyond getStart() is clamped to the line start. The rect is the cursor
     * drawable's width, placed 20px past the text before the cursor, with top at line * unit + 2
     * and height unit - 2.
     */
    private void updateHighlightRect() {
        if (selection[0] < 0 || selection[0] >= candidates.size()) {
            return;
        }
        CandidateInfo candidate = candidates.get(selection[0]);
        int start = candidate.getStart() - selection[1];
        if (start < 0) {
            start = 0;
        }

        Paint paint = layout.getTextPaint();
        // The text size is set before reading metrics so the row height unit matches the drawn
        // rows.
        paint.setTextSize(layout.getTextSize());
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        int unit = metrics.bottom - metrics.top;
        int left = (int) paint.measureText(candidate.getText().substring(0,
                start));
        Rect highlightBounds = window.getTouchBounds();
        highlightBounds.left = left + window.getBounds().left + 20;
        highlightBounds.top = window.getBounds().top + selection[0] * unit + TOP_SPACE_TOUCH;
        highlightBounds.right = highlightBounds.left
                + layout.getCursorDrawable().getIntrinsicWidth();
        highlightBounds.bottom = highlightBounds.top + unit - SPACE_TOUCH;
    }

    /**
     * A negative layout offset cancels the window's pending update; otherwise the selection is
     * rebuilt from that offset with no clamping and no redraw.
     */
    public final void refreshSelection() {
        candidates = layout.getCandidates();
        selection = window.getOffsets();
        int length = layout.getOffset();
        if (length < 0) {
            window.cancelUpdate();
        } else {
            moveSelection(length, false, false);
        }
    }
}
