/*
 * Callback the guide panel's buttons use to ask their host to close.
 */
package com.iflytek.inputmethod.input.view.display.guide;

public interface CloseListener {
	public void close();
}
