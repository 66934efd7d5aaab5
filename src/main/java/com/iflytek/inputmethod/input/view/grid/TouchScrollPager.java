/*
 * Scrolls laid-out content along one axis by drag and fling, clamping the offset to 0..maxOffset.
 * onTouchEvent tracks a drag once it passes the touch slop, moves the content with offsetBy2,
 * cancels the children's touches and, on release, starts a Scroller fling. onPrepare advances a
 * running fling by feeding the scroller's position through setOffset2, which does the clamping.
 * scrollEnabled is read at each ACTION_DOWN to decide whether the whole gesture is scrolled here
 * or only passed to the children. stopAutoScroll clears it, and setScrollLimit sets it again when
 * the limit is positive.
 */
package com.iflytek.inputmethod.input.view.grid;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.Scroller;

import com.iflytek.inputmethod.input.view.config.DistanceLimit;

public class TouchScrollPager extends LayoutContainer {

    /**
     * Upper clamp for the offset, never negative.
     */
    private int maxOffset;

    private VelocityTracker velocityTracker;
    /**
     * Anchor of the drag, moved on every drag step so that each move scrolls only the newest
     * delta.
     */
    private int downX, downY;
    private boolean isDragging;
    private boolean isTouchHandled;
    private int touchSlop, minFlingVelocity, maxFlingVelocity;

    private Scroller scroller;
    private boolean scrollEnabled = true;
    // 0 = horizontal, 1 = vertical
    private int orientation = 0;

    public TouchScrollPager(Context context) {
        super(context);
        scroller = new Scroller(context);
        touchSlop = DistanceLimit.getInstance(context).getTouchSlop();

        minFlingVelocity = DistanceLimit.getInstance(context).getMinFlingVelocity();
        maxFlingVelocity = DistanceLimit.getInstance(context).getMaxFlingVelocity();
        // Flings are capped at half the platform maximum velocity.
        maxFlingVelocity /= 2;
    }

    /**
     * Only switches to vertical, and resets the drag anchor and velocity history so a half-tracked
     * gesture is not mixed across axes.
     */
    public final void setVerticalOrientation() {
        if (1 != orientation) {
            downX = downY = 0;
            if (velocityTracker != null) {
                velocityTracker.clear();
            }
            orientation = 1;
        }
    }

    /**
     * A negative limit becomes 0. If the current offset is past the new limit, it is reapplied so
     * that setOffset2 clamps it.
     */
    public final void setScrollLimit(int max) {
        maxOffset = max > 0 ? max : 0;
        if (orientation == 0) {
            if (maxOffset < offsetX) {
                setOffset2(offsetX, 0);
            }
        } else {
            if (maxOffset < offsetY) {
                setOffset2(0, offsetY);
            }
        }
        if (maxOffset > 0) {
            scrollEnabled = true;
        }
    }

    public final void stopAutoScroll() {
        this.scrollEnabled = false;
    }

    @Override
    public final void setOffset2(int offsetX, int offsetY) {
        // With no children the offset is left unchanged.
        if (getChildCount() == 0) {
            return;
        }
        if (orientation == 0) {
            if (offsetX <= 0) {
                offsetX = 0;
            }
            super.setOffset2(offsetX > maxOffset ? maxOffset : offsetX, 0);
        } else {
            if (offsetY <= 0) {
                offsetY = 0;
            }
            super.setOffset2(0, offsetY > maxOffset ? maxOffset : offsetY);
        }
    }

    /**
     * Unlike setOffset2, no clamp to 0..maxOffset is applied here.
     */
    protected final void scrollVertical(int distance) {
        super.setOffset2(0, distance);
    }

    @Override
    public final void onPrepare() {
        // computeScrollOffset is true while a fling runs; each step passes through the clamp.
        if (scroller.computeScrollOffset()) {
            setOffset2(scroller.getCurrX(), scroller.getCurrY());
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // An empty pager does not take the gesture.
        if (action == MotionEvent.ACTION_DOWN && getChildCount() == 0) {
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            // The decision to scroll is made once per gesture at ACTION_DOWN.
            this.cancelTouch(event);
            isTouchHandled = scrollEnabled;
        }
        if (isTouchHandled) {
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(event);
            // Children always see the event before scroll handling.
            dispatchTouchEvent(event);
            int distanceX, distanceY;
            switch (action) {
            case MotionEvent.ACTION_DOWN:
                isDragging = false;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                // A touch stops a running fling.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                if (getChildCount() == 0) {
                    return false;
                }
                downX = (int) event.getX();
                downY = (int) event.getY();
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                velocityTracker.clear();
                velocityTracker.addMovement(event);
                break;

            case MotionEvent.ACTION_MOVE:
                int x = (int) event.getX();
                int y = (int) event.getY();
                distanceX = downX - x;
                distanceY = downY - y;
                if (orientation == 0) {
                    // The slop is taken off on the first crossing so the content does not jump;
                    // with slop 8, a 20 pixel move scrolls 12.
                    if (!isDragging && Math.abs(distanceX) > touchSlop) {
                        isDragging = true;
                        if (distanceX > 0) {
                            distanceX -= touchSlop;
                        } else {
                            distanceX += touchSlop;
                        }
                    }
                } else {
                    if (!isDragging && Math.abs(distanceY) > touchSlop) {
                        isDragging = true;
                        if (distanceY > 0) {
                            distanceY -= touchSlop;
                        } else {
                            distanceY += touchSlop;
                        }
                    }
                }
                if (isDragging) {
                    downX = x;
                    downY = y;
                    this.offsetBy2(distanceX, distanceY);
                    // Once dragging, the children get a cancel.
                    this.cancelTouch(event);
                }
                break;

            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    final VelocityTracker tracker = this.velocityTracker;
                    // Velocity in pixels per second, capped at the halved maximum.
                    tracker.computeCurrentVelocity(1000, maxFlingVelocity);

                    final int velocityX = (int) tracker.getXVelocity();
                    final int velocityY = (int) tracker.getYVelocity();

                    if (getChildCount() > 0) {
                        if (orientation == 0) {
                            if (Math.abs(velocityX) > minFlingVelocity) {
                                // The velocity is negated because moving the finger left raises
                                // the offset; the fling stays within 0..maxOffset.
                                scroller.fling(offsetX, offsetY, -velocityX, 0, 0, maxOffset, 0, 0);
                            }
                        } else {
                            if (Math.abs(velocityY) > minFlingVelocity) {
                                scroller.fling(offsetX, offsetY, 0, -velocityY, 0, 0, 0, maxOffset);
                            }
                        }
                        this.invalidate();
                    }
                }
                isDragging = false;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                scroller.abortAnimation();
                break;
            }
            return true;
        } else {
            // The gesture is not scrolled here, so the children's result is returned.
            return dispatchTouchEvent(event);
        }
    }
}
