/*
 * Drives one key's touch gesture. A down shows the popup, selects slot 0, schedules the long-press
 * and auto-repeat tasks on Grid.mainHandler, and dispatches the action. A move, while the key is
 * holding, maps the finger position to a direction slot. An up delivers the current action to the
 * InputCallback, and a cancel drops the gesture. Instances are reused through a static free list
 * of up to three: KeyButton obtains one on a down and recycles it when the gesture ends or the key
 * is detached.
 */
package com.iflytek.inputmethod.input.view.display.candidate;

import android.view.MotionEvent;
import android.view.View;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.handler.InputCallback;
import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.config.RebuildLogger;

public final class KeyTouchHandler {

    private static int sPoolSize = 0;
    private static KeyTouchHandler sPool;
    private static final int MAX_RECYCLED = 3;

    /**
     * Bound by obtain and cleared by recycle; LongPressTask reads it and does nothing once it is
     * null.
     */
    KeyButton keyView;
    /**
     * Set when the long-press task fires and cleared by cancelLongPress; while it is set, moves
     * are ignored.
     */
    boolean longPressTriggered = false;

    /**
     * Position of the down, stored in the action as its press position on the up instead of the up
     * position.
     */
    private float downX;
    private float downY;
    private KeyTouchHandler nextInPool;

    private LongPressTask longPressTask = null;
    private RepeatTask swipeTask = null;

    public static KeyTouchHandler obtain(KeyButton keyView) {
        KeyTouchHandler handler;
        if (sPool != null) {
            handler = sPool;
            sPool = handler.nextInPool;
            handler.nextInPool = null;
            sPoolSize -= 1;
        } else {
            handler = new KeyTouchHandler();
        }
        handler.keyView = keyView;
        return handler;
    }

    /**
     * Both callbacks are removed before keyView is cleared. The task objects stay attached for
     * reuse, and with three handlers already pooled, this one is not linked.
     */
    public final void recycle() {
        cancelLongPress();
        cancelSwipe();

        keyView = null;

        this.longPressTriggered = false;
        this.downX = 0.0F;
        this.downY = 0.0F;
        if (sPoolSize < MAX_RECYCLED) {
            this.nextInPool = sPool;
            sPool = this;
            sPoolSize += 1;
        }
    }

    public final boolean onTouchEvent(MotionEvent event) {

        KeyButton view = null;
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        view = keyView;
        // An inactive key consumes every event; the only effect is hiding a shown popup on an up.
        if (!view.isActive()) {
            if (event.getAction() == MotionEvent.ACTION_UP
                    && view.isPopupVisible()) {
                view.setPopupVisible(false);
            }
            return true;
        }

        InputCallback inputListener = view.getInputListener();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            if (DebugLog.isDebugging())
                RebuildLogger.logRebuild("Key", "Key_Down_Start",
                        System.nanoTime(), "current key id: " + view.getState());

            downX = x;
            downY = y;
            view.setPopupVisible(true);
            view.setSelectedIndex(0);
            // The long press is scheduled only if slot 1 has an action, and auto-repeat only if
            // the key is selected and slot 0 has an action.
            onLongPress(view);
            onAutoRepeat(view);
            if (view.getCurrentAction() != null && inputListener != null) {
                int keyCode = view.getCurrentAction().getKeyCode();
                inputListener.onSelectionChanged(keyCode, view.getState());

            }
            view.dispatchAction();
            if (DebugLog.isDebugging()) {
                RebuildLogger.logRebuild("Key", "Key_Down_End",
                        System.nanoTime(), "current key id: " + view.getState());
            }
            break;
        case MotionEvent.ACTION_MOVE:
            // Moves are ignored after the popup has been hidden or once the long press has fired.
            if (!view.isPopupVisible() || longPressTriggered)
                break;
            if (!view.isHolding()) {
                // For a key that is not holding, a move to y at or below zero hides the popup and
                // sends style 0, so a later up delivers nothing; any y above zero keeps the
                // gesture.
                if (y > 0)
                    break;
                view.setPopupVisible(false);
                view.notifyState(0);
                break;
            }
            // The box reaches half the key's width or height past each side. Example: left 100 and
            // width 40 give a box left of 80.
            float left = view.getLeft() - view.getWidth() * 1.0F
                    * 0.5F;
            float top = view.getTop() - view.getHeight() * 1.0F
                    * 0.5F;
            float right = view.getRight() + view.getWidth() * 1.0F
                    * 0.5F;
            float bottom = view.getBottom() + view.getHeight() * 1.0F
                    * 0.5F;
            view.getSelectedIndex();

            // direction slid toward: 0 inside, 2 left, 3 above, 4 right, 5 below
            int lastIndex = 3;
            // Past a corner, the larger overshoot decides the slot. Example: box left 80, top 0, x
            // 70, y -20 gives overshoots of 10 and 20, so the slot stays 3; x 60, y -5 gives 20
            // and 5, so the slot becomes 2.
            if (x < left) {
                if (!(y < top) || !(left - x < top - y)) {
                    if (y > bottom && left - x < y - bottom) {
                        lastIndex = 5;
                    } else {
                        lastIndex = 2;
                    }
                }
            } else if (x > right) {
                if (!(y < top) || !(top - y > x - right)) {
                    if (y > bottom && x - right < y - bottom) {
                        lastIndex = 5;
                    } else {
                        lastIndex = 4;
                    }
                }
            } else if (!(y < top)) {
                if (y > bottom) {
                    lastIndex = 5;
                } else {
                    lastIndex = 0;
                }
            }

            view.setSelectedIndex(lastIndex);

            // Leaving the box cancels both pending tasks, and coming back to slot 0 does not
            // schedule them again.
            if (lastIndex != 0) {
                cancelLongPress();
                cancelSwipe();
            }

            view.dispatchAction();
            break;
        case MotionEvent.ACTION_UP:
            if (DebugLog.isDebugging())
                RebuildLogger.logRebuild("Key", "Key_Up_Start",
                        System.nanoTime(), "current key id: " + view.getState());

            cancelLongPress();
            cancelSwipe();
            // Style 100 is sent on every active up, before it is known whether an action is
            // delivered.
            view.notifyState(100);
            // Only a gesture whose popup is still shown and whose view is visible delivers its
            // action: first onDisplayEvent, then onActionDone with its key code.
            if (view.isPopupVisible()) {
                view.setPopupVisible(false);
                if (view.getVisibility() == View.VISIBLE) {
                    if (inputListener != null) {
                        KeyAction currentAction = view.getCurrentAction();

                        if (currentAction != null) {
                            currentAction.setPressPosition(downX, downY);
                            inputListener.onDisplayEvent(currentAction);
                            inputListener.onActionDone(currentAction.getKeyCode());
                        }
                    }

                    if (DebugLog.isDebugging()) {
                        RebuildLogger.logRebuild(
                                "Key",
                                "Key_Up_End",
                                System.nanoTime(),
                                "current key id: " + view.getState());
                    }
                }
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            // The popup is hidden so no action is delivered, and style 0 is sent to the listener.
            view.setPopupVisible(false);
            cancelLongPress();
            cancelSwipe();
            view.notifyState(0);
            break;
        default:
            break;
        }
        return true;
    }

    private void onLongPress(KeyButton view) {
        cancelLongPress();
        KeyAction action = view.getAction(1);
        if (action == null)
            return;
        if (longPressTask == null)
            longPressTask = new LongPressTask(this, (byte) 0);
        Grid.mainHandler.postDelayed(
                longPressTask, 500L);
    }

    public final void cancelSwipe() {
        // Unlike cancelLongPress, this resets no flag; it only removes the pending callback.
        if (swipeTask != null)
            Grid.mainHandler.removeCallbacks(swipeTask);
    }

    private void onAutoRepeat(KeyButton view) {
        cancelSwipe();
        if ((view.isSelected()) && (view.getAction(0) != null)) {
            if (swipeTask == null) {
                swipeTask = new RepeatTask(this, (byte) 0);
            }
            // Repeat starts 800 ms after the down, 300 ms later than the long press.
            Grid.mainHandler.postDelayed(swipeTask, 800L);
        }
    }

    public final void cancelLongPress() {
        // Clearing the flag here means every cancel, including the ones in recycle and on an up,
        // re-enables move handling.
        longPressTriggered = false;
        if (longPressTask != null) {
            Grid.mainHandler.removeCallbacks(longPressTask);
        }
    }
}
