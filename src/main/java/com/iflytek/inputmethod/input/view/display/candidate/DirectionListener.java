/*
 * Receives a swipe direction code and returns whether it was handled.
 */
package com.iflytek.inputmethod.input.view.display.candidate;

public interface DirectionListener {

	boolean onDirection(int direction);
}
