/*
 * Declares one callback with no arguments, onAction, for implementers to run an action.
 */
package com.iflytek.inputmethod.input.install;

public interface ActionListener {
	void onAction();
}
