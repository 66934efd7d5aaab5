/*
 * A no-argument callback fired when an operation finishes, such as the tab scroll in the guide
 * flow.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoticon.view;

public interface OnCompleteListener {

	void onComplete();
	
}
