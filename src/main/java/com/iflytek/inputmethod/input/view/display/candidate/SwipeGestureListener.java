/*
 * Turns a scroll gesture into at most one accepted direction callback per touch. onDown resets the
 * per-gesture state. onScroll ignores moves within 60 by 40 px of the down point, then computes
 * the velocity since the down in px per ms. It locks the gesture when the latest step disagrees
 * with that direction or the speed stays too low, and otherwise reports the first axis that clears
 * its threshold. After an accepted report, later scrolls and the fling return true; after a lock,
 * nothing happens until the next down.
 */
package com.iflytek.inputmethod.input.view.display.candidate;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
	private static final float FLING_HORIZONTAL_VELOCITY_MIN = 0.7f;
	private static final float FLING_VERTICALVELOCITY_MIN = 0.45f;
	private static final float SCROLL_HORIZONTAL_VELOCITY_MIN = 0.3f;
	private static final float SCROLL_VERTICALVELOCITY_MIN = 0.2f;

	private DirectionListener listener;

	private boolean triggered;
	private boolean locked;
	private boolean enabled;

	private long downTime;
	private long lastScrollTime;
	private float minDeltaX = Float.MAX_VALUE;
	private float minDeltaY = Float.MAX_VALUE;

	public SwipeGestureListener(DirectionListener listener) {
		this.listener = listener;
		enabled = true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		minDeltaX = Integer.MAX_VALUE;
		minDeltaY = Integer.MAX_VALUE;
		downTime = e.getEventTime();
		lastScrollTime = downTime;
		locked = false;
		triggered = false;
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (locked) {
			return false;
		}
		if (triggered) {
			return true;
		}
		if (e1 == null || e2 == null) {
			return false;
		}
		if (Math.abs(e1.getX() - e2.getX()) < 60 && Math.abs(e1.getY() - e2.getY()) < 40) {
			return false;
		}

		long eventTime = e2.getEventTime();
		long scrollTime = eventTime - downTime;
		long intervalTime = eventTime - lastScrollTime;
		// Zero times become 1 ms so that the divisions below stay finite.
		if (0 == scrollTime)
			scrollTime = 1;
		if (0 == intervalTime)
			intervalTime = 1;
		float velocityX = (e2.getX() - e1.getX()) / scrollTime;
		float velocityY = (e2.getY() - e1.getY()) / scrollTime;
		// Negating the distance gives the latest step, so each product is positive when the step
		// follows the overall direction. E.g. velocity 1.0 with a 10 px step in 10 ms gives 1.0,
		// and velocity 0.1 with a -2 px step gives -0.02, so 0.98 / 1.02 ≈ 0.96 passes.
		float moveX = velocityX * (-distanceX / intervalTime);
		float moveY = velocityY * (-distanceY / intervalTime);
		float moveTotal = Math.abs(moveX) + Math.abs(moveY);
		float movedPercent = (moveX + moveY) / (moveTotal);
		// 运动方向偏差太大,跳过
		if (movedPercent < 0.8f) {
			locked = true;
			return false;
		}

		float velX = Math.abs(velocityX);
		float velY = Math.abs(velocityY);
		// Tracks the smallest speeds seen during the gesture; once both fall under the scroll
		// minimums, the gesture locks.
		if (velX < minDeltaX) {
			minDeltaX = velX;
		}
		if (velY < minDeltaY) {
			minDeltaY = velY;
		}
		// 速度过慢，跳过
		if (minDeltaX < SCROLL_HORIZONTAL_VELOCITY_MIN && minDeltaY < SCROLL_VERTICALVELOCITY_MIN) {
			locked = true;
			return false;
		}
		// directions: 0 right to left, 1 bottom to top, 2 left to right, 3 top to bottom
		if (velocityX > FLING_HORIZONTAL_VELOCITY_MIN && velY < FLING_VERTICALVELOCITY_MIN) {
			if (enabled) {
				// triggered is set only when the listener accepts, so a refused direction lets
				// later scrolls try again.
				if (listener.onDirection(2)) {
					triggered = true;
				}
			}
		} else if (velocityX < -FLING_HORIZONTAL_VELOCITY_MIN && velY < FLING_VERTICALVELOCITY_MIN) {
			if (enabled) {
				if (listener.onDirection(0)) {
					triggered = true;
				}
			}
		} else if (velocityY > FLING_VERTICALVELOCITY_MIN && velX < FLING_HORIZONTAL_VELOCITY_MIN) {
			if (enabled) {
				if (listener.onDirection(3)) {
					triggered = true;
				}
			}
		} else if (velocityY < -FLING_VERTICALVELOCITY_MIN && velX < FLING_HORIZONTAL_VELOCITY_MIN) {
			if (enabled) {
				if (listener.onDirection(1)) {
					triggered = true;
				}
			}
		}
		lastScrollTime = eventTime;
		return triggered;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Consumes the fling only when a swipe was already accepted.
		return triggered;
	}
}
