/*
 * Grid view that, when long press is enabled, turns a touch sequence into either a tap or a long
 * press followed by drag moves, and reports them to a TabTouchListener. A down event records the
 * point and posts a LongPressTask after the system long-press timeout. The task and this view
 * share pressed, longPressTriggered and the down point. Move, up and cancel events read these
 * flags to choose between reporting a drag, cancelling the pending long press, or reporting a tap.
 * Every event is still passed on to GridView's own handling.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoji;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.GridView;

import com.iflytek.common.util.log.DebugLog;

/**
 * GridView，统一表达使用，拥有监听OnTouch的能力
 * 
 */

public class MyGridView extends GridView {
	/**
	 * TAG
	 */
	static final String TAG = MyGridView.class.getSimpleName();
	private Handler longPressHandler;

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private boolean longPressEnabled = false;
	/**
	 * Cleared by a move of more than 20 px, by up and by cancel; LongPressTask checks it before it
	 * acts.
	 */
	boolean pressed = false;
	/**
	 * The down point at first; once a long press has started, the last reported drag point.
	 */
	int downX;
	int downY;
	boolean longPressTriggered = false;
	TabTouchListener touchListener;

	/**
	 *
	 * @param enabled true为开启长按事件，false为不触发长按事件
	 */
	public final void setLongPressEnabled(boolean enabled) {
		this.longPressEnabled = enabled;
	}


	public final void setTouchListener(TabTouchListener touchListener) {
		this.touchListener = touchListener;
	}

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (DebugLog.isEnabled()) {
			DebugLog.debug(TAG,
					"onTouchEvent: ev.getAction()= " + ev.getAction());
		}

		if (this.longPressEnabled) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {

				pressed = true;
				downX = (int) ev.getX();
				downY = (int) ev.getY();

				if (this.longPressHandler == null) {
					this.longPressHandler = new Handler();
				}

				// Drops any task from an earlier down, so only one long press can be pending.
				this.longPressHandler.removeCallbacksAndMessages(null);
				// 启动定时触发长按的runner
				this.longPressHandler.postDelayed(new LongPressTask(this, ev),
						ViewConfiguration.getLongPressTimeout());

			} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				if (longPressTriggered) {
					if (touchListener != null) {
						int moveX = (int) ev.getX();
						int moveY = (int) ev.getY();

						// A drag move is reported only after more than 10 px of travel on either
						// axis from the last reported point, which then becomes the new reference.
						if (Math.abs(moveX - downX) > 10
								|| Math.abs(moveY - downY) > 10) {
							downX = moveX;
							downY = moveY;

							touchListener.onDragMove(downX, downY);
						}
					}

					// Returns here, so GridView does not handle moves during a drag.
					return true;
				} else {
					int moveX = (int) ev.getX();
					int moveY = (int) ev.getY();

					// Moving more than 20 px before the timeout clears pressed. That cancels both
					// the pending long press and the tap report on up. The posted task is not
					// removed here; it checks pressed instead.
					if (Math.abs(moveX - downX) > 20
							|| Math.abs(moveY - downY) > 20) {
						pressed = false;
					}
				}
			} else if (ev.getAction() == MotionEvent.ACTION_UP) {
				if (longPressTriggered) {
					if (touchListener != null) {
						touchListener.onDragEnd();
					}
					this.longPressTriggered = false;
					if (DebugLog.isEnabled()) {
						DebugLog.debug(TAG,
								"onTouchEvent: process up event when long press");
					}
				} else {
					if (touchListener != null && pressed) {
						touchListener.onTouchUp((int) ev.getX(),
								(int) ev.getY());
					}
				}
				// The posted task stays in the handler; with pressed cleared, it does nothing if
				// it runs later.
				pressed = false;

				// Releases the block on parent interception that LongPressTask set.
				requestDisallowInterceptTouchEvent(false);
			} else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
				pressed = false;
				if (longPressTriggered) {
					if (touchListener != null) {
						touchListener.onDragEnd();
					}
					longPressTriggered = false;
					if (DebugLog.isEnabled()) {
						DebugLog.debug(TAG,
								"onTouchEvent: process move event when long press");
					}
				}

				requestDisallowInterceptTouchEvent(false);
			}
		}

		return super.onTouchEvent(ev);
	}

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

}
