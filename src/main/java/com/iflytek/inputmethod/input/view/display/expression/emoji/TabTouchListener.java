package com.iflytek.inputmethod.input.view.display.expression.emoji;

/**
 * 触发Tab Touch事件，主要是长按事件，触屏事件
 * 
 *
 */

public interface TabTouchListener {
	/**
	 * 触发长按事件
	 * @param downX
	 *            按下x坐标，相对Grid
	 * @param downY
	 *            按下Y坐标，相对Grid
	 */
	void onLongPress(int downX, int downY);

	/**
	 * 长按后，滑动
	 * @param moveX 相对Grid x坐标
	 * @param moveY 相对Grid y坐标
	 */
	void onDragMove(int moveX, int moveY);

	/**
	 * 长按后，抬起
	 */
	void onDragEnd();

	/**
	 * 未长按时，抬起
	 * @param upX 相对Grid x坐标
	 * @param upY 相对Grid y坐标
	 */
	void onTouchUp(int upX, int upY);
}
